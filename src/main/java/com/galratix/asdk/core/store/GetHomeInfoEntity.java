/*
 * Holds the parsed home-screen response. Gson fills the private fields of these classes from the
 * JSON keys named in their SerializedName annotations, starting at the "data" object and going
 * down into lists of banners and app entries. Callers reach everything through getData() and the
 * getters below. Only Banner.setWhere and FreeApplication.getImageUrl change state after parsing.
 * A few getters turn raw string codes into booleans or an enum instead of returning the strings.
 * The class extends ApiResult, so the same object also carries the fields ApiResult declares.
 */
package com.galratix.asdk.core.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Smartphone API 「ホーム画面情報取得用」クラス。
 */
public class GetHomeInfoEntity extends ApiResult {
    /**
     * 返却データ。
     */
    @SerializedName("data")
    private Data data;

    /**
     * 返却データ詳細。
     */
    public class Data {
        /**
         * おすすめアプリ情報。
         */
        @SerializedName("recommended")
        private Recommended recommended;

        /**
         * トップ画面のバナー群。
         */
        @SerializedName("top_banners")
        private List<TopBanner> topBaners;

        /**
         * 無料おすすめアプリ情報。
         */
        @SerializedName("recommended_free")
        private FreeRecommended freeRecommended;

        /**
         * 広告枠。
         */
        @SerializedName("bottom_banners")
        private List<Banner> bottomBaners;

        /**
         * PUP。
         */
        @SerializedName("pickup_banners")
        private List<Banner> pickupBaners;

        /**
         * before情報。
         */
        @SerializedName("before")
        private ArrayList<Before> before;

        /**
         * 無料おすすめアプリ情報を取得。
         * @return 無料おすすめアプリ情報
         */
        public FreeRecommended getFreeRecommended() {
            return freeRecommended;
        }

        /**
         * おすすめアプリ情報を取得。
         * @return おすすめアプリ情報
         */
        public Recommended getRecommended() {
            return recommended;
        }

        /**
         * トップ画面のバナー群を取得。
         * @return トップ画面のバナー群。
         */
        public List<TopBanner> getTopBaners() {
            return topBaners;
        }

        /**
         * 広告枠を取得。
         * @return 広告枠
         */
        public List<Banner> getBottomBaners() {
            return bottomBaners;
        }

        /**
         * PUPを取得。
         * @return PUP
         */
        public List<Banner> getPickupBaners() {
            return pickupBaners;
        }

        /**
         * Returns the parsed "before" list itself, not a copy, so a caller's changes alter this
         * entity. It is null when the JSON has no "before" key, because Gson leaves unmatched
         * fields unset.
         */
        public ArrayList<Before> getBefore() {
            return before;
        }
    }

    /**
     * おすすめアプリ情報。
     */
    public class Recommended {
        /**
         * 返却Listデータ。
         */
        @SerializedName("list")
        private List<Application> list;

        /**
         * リストを取得。
         * @return おすすめアプリリスト
         */
        public List<Application> getList() {
            return list;
        }
    }

    /**
     * One entry of the "before" list. Each field is the raw string from its JSON key, and no
     * getter converts or checks it, so any of them may be null when its key is absent.
     */
    public class Before implements Serializable {

        private static final long serialVersionUID = 2009207818653962679L;

        @SerializedName("app_id")
        private String appId;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        @SerializedName("ico")
        private String ico;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("link")
        private String link;

        @SerializedName("top_disp")
        private String topDisp;

        public String getAppId() {
            return appId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIco() {
            return ico;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }

        public String getTopDisp() {
            return topDisp;
        }
    }

    /**
     * Free-app block: the entry list plus one separately named key app and its visual URL, all
     * taken as they are from the "recommended_free" object.
     */
    public class FreeRecommended {
        /**
         * リスト。
         */
        @SerializedName("list")
        private List<FreeApplication> list;

        /**
         * キービジュアルURL。
         */
        @SerializedName("key_visual_url")
        private String keyVisualUrl;

        /**
         * キーアプリケーション。
         */
        @SerializedName("key_app")
        private FreeApplication keyApplication;

        /**
         * リストを取得。
         * @return リスト
         */
        public List<FreeApplication> getList() {
            return list;
        }

        /**
         * key_visual_urlを取得。
         * @return key_visual_url
         */
        public String getKeyVisualUrl() {
            return keyVisualUrl;
        }

        /**
         * key_appを取得。
         * @return キーアプリケーション
         */
        public FreeApplication getKeyApplication() {
            return keyApplication;
        }
    }

    /**
     * Free-app entry whose string flags are read only through the boolean helpers below, and whose
     * image URL is switched to https when read.
     */
    public class FreeApplication {
        /**
         * アプリケーションID。
         */
        @SerializedName("app_id")
        private String appId;

        /**
         * 画像URL。
         */
        @SerializedName("image_url")
        private String imageUrl;

        /**
         * 新着。
         */
        @SerializedName("is_new")
        private String isNew;

        /**
         * アプリ種別<br>
         * 0:Android<br>
         * 1:ブラウザゲーム
         */
        @SerializedName("app_type")
        private String appType;

        /**
         * 名前。
         */
        @SerializedName("title")
        private String title;

        /**
         * アプリケーションIDを取得。
         * @return アプリケーションID
         */
        public String getAppId() {
            return appId;
        }

        /**
         * タイトルを取得。
         * @return タイトル
         */
        public String getTitle() {
            return title;
        }

        /**
         * 画像URLを取得。
         * @return 画像URL
         */
        public String getImageUrl() {
            // A missing image_url key leaves the field null, and returning early here keeps the
            // startsWith calls below from throwing.
            if (imageUrl == null) {
                return null;
            }

            if (!imageUrl.startsWith("https") && imageUrl.startsWith("http")) {
                imageUrl = imageUrl.replaceFirst("http", "https");
            }

            return imageUrl;
        }

        /**
         * 最新か否かを確認する。
         * @return true:最新。false:新着でない。
         */
        public boolean isNew() {
            // Only the exact string "1" counts as new. "0", null or any other value gives false,
            // and calling equals on the literal avoids a null dereference.
            return ("1".equals(isNew));
        }

        /**
         * 0 の場合はandroid版。
         * @return true:android版。
         *         false:android版でない。
         */
        public boolean isAndroidApp() {
            // The Android and browser-game checks test the same field against "0" and "1", so at
            // most one of them is true. A null or unknown app_type makes both false.
            return ("0".equals(appType));
        }

        /**
         * 1 の場合はブラウザゲーム。
         * @return true:ブラウザゲーム。
         *         false:ブラウザゲームでない。
         */
        public boolean isBrowserGame() {
            return ("1".equals(appType));
        }

    }

    /**
     * アプリケーション。
     */
    public class Application {
        /**
         * コンテントID。
         */
        @SerializedName("content_id")
        private String contentId;

        /**
         * 名前。
         */
        @SerializedName("title")
        private String title;

        /**
         * 値段。
         */
        @SerializedName("price")
        private String price;

        /**
         * 画像URL。
         */
        @SerializedName("image_url")
        private String imageUrl;

        /**
         * コンテントIDを取得。
         * @return コンテントID
         */
        public String getContentId() {
            return contentId;
        }

        /**
         * タイトルを取得。
         * @return タイトル
         */
        public String getTitle() {
            return title;
        }

        /**
         * 値段を取得。
         * @return 値段
         */
        public String getPrice() {
            return price;
        }

        /**
         * 画像URLを取得。
         * @return 画像URL
         */
        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * バナー群。
     */
    public static class Banner {

        /**
         * 表示位置 (JSON対象外)。
         */
        private int where;

        /**
         * 画像URL。
         */
        @SerializedName("image_url")
        private String imageUrl;

        /**
         * 種別。
         */
        @SerializedName("type")
        private String type;

        /**
         * ID。
         */
        @SerializedName("id")
        private String id;

        /**
         * 単語。
         */
        @SerializedName("word")
        private String word;

        /**
         * 画像URLを取得。
         * @return 画像URL
         */
        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * typeを変換し取得。
         * @return タイプ
         */
        public Type getType() {
            // Maps the raw type string to Type by exact, case-sensitive match. For example, "URL"
            // or "App" would not match and would fall through to null.
            if ("url".equals(type)) {
                return Banner.Type.URL;
            } else if ("app".equals(type)) {
                return Banner.Type.APP;
            } else if ("maker".equals(type)) {
                return Banner.Type.MAKER;
            } else if ("keyword".equals(type)) {
                // The server value "keyword" maps to GENRE, the one constant whose name differs
                // from its string.
                return Banner.Type.GENRE;
            } else if ("author".equals(type)) {
                return Banner.Type.AUTHOR;
            } else if ("series".equals(type)) {
                return Banner.Type.SERIES;
            } else if ("freeapp".equals(type)) {
                return Banner.Type.FREEAPP;
            } else if ("freeapp_maker".equals(type)) {
                return Banner.Type.FREEAPP_MAKER;
            } else {
                // An unknown or missing type gives null rather than an exception, so callers must
                // check the result before switching on it.
                return null;
            }
        }

        /**
         * IDを取得。
         * @return ID
         */
        public String getId() {
            return id;
        }

        /**
         * 単語を取得。
         * @return 単語
         */
        public String getWord() {
            return word;
        }

        /**
         * whereを設定。
         * @param where where
         */
        public void setWhere(final int where) {
            // where has no SerializedName annotation. It starts at 0 and holds only what a caller
            // stores here, apart from the annotated JSON fields.
            this.where = where;
        }

        /**
         * whereを取得。
         * @return where
         */
        public int getWhere() {
            return where;
        }

        /**
         * タイプ。
         */
        public enum Type {

            URL,
            APP,
            MAKER,
            GENRE,
            AUTHOR,
            SERIES,
            FREEAPP,
            FREEAPP_MAKER
        }
    }

    /**
     * トップバナー群。
     */
    public class TopBanner implements Serializable {
        /**
         * シリアルバージョンNo.
         */
        private static final long serialVersionUID = 4103457633194088532L;

        /**
         * 画像URL。
         */
        @SerializedName("image_url")
        private String imageUrl;

        /**
         * サムネイルURL。
         */
        @SerializedName("thumbnail_url")
        private String thumbnailUrl;

        /**
         * アプリID。
         */
        @SerializedName("app_id")
        private String appId;

        /**
         * URL。
         */
        @SerializedName("url")
        private String url;

        /**
         * 画像URLを取得。
         * @return 画像URL
         */
        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * サムネイルURLを取得。
         * @return サムネイルURL
         */
        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        /**
         * アプリIDを取得。
         * @return アプリID
         */
        public String getAppId() {
            return appId;
        }

        /**
         * URLを取得。
         * @return URL
         */
        public String getUrl() {
            return url;
        }
    }

    /**
     * Dataを取得。
     * @return データ
     */
    public Data getData() {
        // Returns the top-level "data" object. It is null when the response lacks that key, so
        // callers must check it before using its getters.
        return data;
    }
}
