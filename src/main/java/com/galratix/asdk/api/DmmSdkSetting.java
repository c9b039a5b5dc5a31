/*
 * Turns the SDK's XML configuration into a settings object. The package-private constructor
 * flattens the XML into a key-to-text map with parseXml and picks the development mode. It reads
 * the app ID and consumer credentials under the key names that mode selects, then the remaining
 * options. Any required entry that is missing or invalid throws DmmSdkInitializationException. The
 * static flag set by enableIsNotUseNativeImplementation decides which options are read, so it must
 * be set before construction. getUserId and isAdult are not stored here; they forward to
 * DmmSdkCore's settings.
 */
package com.galratix.asdk.api;

import android.graphics.drawable.Drawable;

import com.galratix.asdk.core.DmmSdkCore;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SDK初期化に必要なパラメータ.
 */
public class DmmSdkSetting implements Serializable {
    /**
     * A fixed id keeps serialized forms compatible; the Drawable field is not Serializable, so it
     * is transient and not kept.
     */
    private static final long serialVersionUID = -5368523387209623424L;

    /**
     * guestOrientation and stringTypeGuestBackground are filled only when the static flag is true
     * at construction; otherwise they stay 0 and null until setGuestOrientation is called.
     */
    private int guestOrientation;
    private String environment;
    private String guestColor;
    private transient Drawable drawableTypeGuestBackground;
    private String stringTypeGuestBackground;

    /**
     * 区切り文字
     */
    private static final String DELIMITER = ",";

    /**
     * 本番環境.
     */
    public static final String ENVIRONMENT_PRODUCTION = "prod";

    /**
     * 検証環境.
     */
    public static final String ENVIRONMENT_STAGING = "stg";

    /**
     * 開発環境.
     */
    public static final String ENVIRONMENT_DEVELOP = "dev";

    /**
     * ゲスト画面背景色(ブルー).
     */
    public static final String GUESTCOLOR_BLUE = "blue";

    /**
     * ゲスト画面背景色(イエロー).
     */
    public static final String GUESTCOLOR_YELLOW = "yellow";

    /**
     * ゲスト画面背景色(グリーン).
     */
    public static final String GUESTCOLOR_GREEN = "green";

    /**
     * ゲスト画面背景色(ピンク).
     */
    public static final String GUESTCOLOR_PINK = "pink";


    /**
     * 開発モード: サンドボックス
     */
    public static final String DEVELOPMENT_MODE_SANDBOX = "sandbox";

    /**
     * 開発モード: リリース
     */
    public static final String DEVELOPMENT_MODE_RELEASE = "release";
    /**
     * 開発モード: ゲストサンドボックス
     */
    public static final String DEVELOPMENT_MODE_GUEST_SANDBOX = "guest_sandbox";

    /**
     * 開発モード: ゲストリリース
     */
    public static final String DEVELOPMENT_MODE_GUEST_RELEASE = "guest_release";
    /**
     * ゲスト画面表示向き: 横向き
     */
    public static final int GUEST_ORIENTATION_LANDSCAPE = 36865;
    /**
     * ゲスト画面表示向き: 縦向き
     */
    public static final int GUEST_ORIENTATION_PORTRAIT = 36864;
    /**
     * 設定XMLで指定されたイベントIDのリスト.
     */
    private List<Long> firstBootEventIds = new ArrayList<Long>();
    /**
     * The constructor replaces these initial lists with splitIdList results, which are empty
     * rather than null when a key is absent.
     */
    private List<Long> bootEventIds = new ArrayList<Long>();
    private List<Long> signUpEventIds = new ArrayList<Long>();
    private List<Long> spendEventIds = new ArrayList<Long>();

    /**
     * True only when all four event ID lists are non-empty; a single absent or empty list makes it
     * false.
     */
    private boolean isSetEventId = false;

    /**
     * Never UNKNOWN after construction, because the constructor throws on that value.
     */
    private DevelopmentMode developmentMode;
    // Development mode as written in the XML, lower-cased.
    private String developmentModeValue;

    // ゲーム名.
    private String gameName;

    // アプリID.
    private String appId;

    // DMMアプリ要求APIのConsumerKey.
    private String consumerKey;

    // DMMアプリ要求APIのConsumerSecret.
    private String consumerSecret;

    // DMMアプリ要求APIのSignatureに使用するPublicKey.
    private String oauthSignaturePublicKey;

    // WebView表示のタイムアウト値.
    private Long webViewTimeoutValue;

    // ゲームのMainActivityクラス名.
    private String mainClassName;

    // テーマカラー(黒・白).
    private int themeColor;

    // メニューアイコンを表示するかどうか.
    private boolean isUIWidget;


    /**
     * ネイティブ実装を使用しない場合のフラグ
     */
    private static boolean isNotUseNativeImplementation;

    /**
     * 設定XMLを読み込んで初期化する.
     */
    DmmSdkSetting(final XmlPullParser parser) {
        Map<String, String> settingValues;
        try {
            // Any exception raised while reading the XML is wrapped in
            // DmmSdkInitializationException, so callers see one exception type for parse failures.
            settingValues = parseXml(parser);
        } catch (Exception e) {
            throw new DmmSdkInitializationException(e);
        }


        String developmentModeStr = settingValues.get("developmentMode");
        if (developmentModeStr == null) {
            throw new DmmSdkInitializationException("developmentMode is not found in dmm_asdk_configuration.xml.");
        }
        // Matching ignores case and accepts the guest variants, so "Guest_Sandbox" maps to
        // SANDBOX. Only null or an unlisted string gives UNKNOWN.
        this.developmentMode = DevelopmentMode.valueFrom(developmentModeStr);
        if (this.developmentMode == DevelopmentMode.UNKNOWN) {
            throw new DmmSdkInitializationException("developmentMode must be 'sandbox' or 'release' or 'guest_sandbox' or 'guest_release'.");
        }
        // The raw string is kept in lower case, so getDevelopmentMode still reports a guest
        // variant. For example, "GUEST_RELEASE" selects RELEASE keys but the getter returns
        // "guest_release". Locale.ROOT keeps the lower-casing independent of the device locale.
        this.developmentModeValue = developmentModeStr.toLowerCase(java.util.Locale.ROOT);


        {
            // SANDBOX reads appIdSandbox, consumerKeySandbox and consumerSecretSandbox, while
            // RELEASE reads the names without the suffix. All three must be present or
            // construction fails.
            ApplicationKeyNames applicationKeyNames = this.developmentMode.keyNames;
            this.appId = settingValues.get(applicationKeyNames.appIdKeyName);
            this.consumerKey = settingValues.get(applicationKeyNames.consumerKeyKeyName);
            this.consumerSecret = settingValues.get(applicationKeyNames.consumerSecretKeyName);

            if (this.appId == null ||
                    this.consumerKey == null ||
                    this.consumerSecret == null) {
                throw new DmmSdkInitializationException("appId is not found in dmm_asdk_configuration.xml.");
            }

        }


        // The static flag picks one branch. When it is false, mainActivity is required and
        // themeColor is never read. When it is true, themeColor is read and mainClassName stays
        // null.
        if (isNotUseNativeImplementation == false) {

            // 以下、isNotUseNativeImplementation=falseの場合

            String mainActivityClassName = settingValues.get("mainActivity");
            if (mainActivityClassName == null) {
                throw new DmmSdkInitializationException("mainActivity is not found in dmm_asdk_configuration.xml.");
            }
            this.mainClassName = mainActivityClassName;

        } else {
            // isNotUseNativeImplementation=trueの場合
            {
                String strThemeColor = settingValues.get("themeColor");
                // An absent themeColor means white; any value other than white or black, ignoring
                // case, fails initialization.
                int themeColor = THEMECOLOR_WHITE;
                if (strThemeColor != null) {
                    if (strThemeColor.equalsIgnoreCase(THEMECOLOR_WHITE_STR)) {
                        themeColor = THEMECOLOR_WHITE;
                    } else if (strThemeColor.equalsIgnoreCase(THEMECOLOR_BLACK_STR)) {
                        themeColor = THEMECOLOR_BLACK;
                    } else {
                        // 色の記載誤り
                        throw new DmmSdkInitializationException("themeColor must be 'black' or 'white'.");
                    }
                }

                this.themeColor = themeColor;
            }
        }


        // gameName is required in both branches. environment and guestColor are optional, stay
        // null when absent, and are not compared with the ENVIRONMENT or GUESTCOLOR constants.
        String gameName = settingValues.get("gameName");
        if (gameName == null) {
            throw new DmmSdkInitializationException("gameName is not found in dmm_asdk_configuration.xml.");
        }
        this.gameName = gameName;
        this.environment = settingValues.get("environment");
        this.guestColor = settingValues.get("guestColor");


        String isUIWidgetStr = settingValues.get("isDMMUIWidget");
        // parseBoolean gives true only for "true" in any case; an absent key or any other text
        // gives false.
        this.isUIWidget = Boolean.parseBoolean(isUIWidgetStr);


        // Optional and null when absent; getPublicKey returns this same value.
        this.oauthSignaturePublicKey = settingValues.get("oauthSignaturePublicKey");


        // A repeated tag arrives here already comma-joined by parseXml. For example, two
        // bootEventId entries 10 and 20 become "10,20" and then [10, 20]. A non-numeric ID throws
        // NumberFormatException, which this constructor does not wrap.
        this.firstBootEventIds = splitIdList(settingValues.get("firstBootEventId"), DELIMITER);
        this.bootEventIds = splitIdList(settingValues.get("bootEventId"), DELIMITER);
        this.signUpEventIds = splitIdList(settingValues.get("signUpEventId"), DELIMITER);
        this.spendEventIds = splitIdList(settingValues.get("spendEventId"), DELIMITER);

        this.isSetEventId = false ==this.firstBootEventIds.isEmpty() &&
        false == this.bootEventIds.isEmpty() &&
        false == this.signUpEventIds.isEmpty() &&
        false == this.spendEventIds.isEmpty()
        ;

        String webViewTimeout = settingValues.get("webViewTimeoutValue");
        // An absent or non-numeric timeout falls back to 0. The parse error is only printed and
        // does not stop initialization, unlike a bad event ID.
        if(webViewTimeout == null){
            this.webViewTimeoutValue = 0L;
        } else {
            try {
                this.webViewTimeoutValue = Long.parseLong(webViewTimeout);
            } catch (NumberFormatException e)  {
                e.printStackTrace();
                this.webViewTimeoutValue = 0L;
            }
        }

        if (isNotUseNativeImplementation) {
            String guestOrientationStr = settingValues.get("guestOrientation");
            // Only "landscape", ignoring case, selects landscape; an absent or any other value
            // gives portrait together with the matching background resource name.
            if (guestOrientationStr != null && guestOrientationStr.equalsIgnoreCase("landscape")) {
                this.stringTypeGuestBackground = "guest_bg_land";
                this.guestOrientation = GUEST_ORIENTATION_LANDSCAPE;
            } else {
                this.stringTypeGuestBackground = "guest_bg_port";
                this.guestOrientation = GUEST_ORIENTATION_PORTRAIT;
            }
        }

    }

    /**
     * ネイティブ実装を使用しないモードを有効にする.<br/>
     * SDKの初期化前に呼び出すこと.
     */
    public static void enableIsNotUseNativeImplementation() {
        // Affects every DmmSdkSetting built afterwards, since the constructor reads this static
        // flag. Fields of an existing instance keep their values, though
        // isNotUseNativeImplementation() reports the new flag. Nothing in this class sets it back
        // to false.
        isNotUseNativeImplementation = true;
    }

    public String getGameName() {
        return gameName;
    }

    public String getDevelopmentMode() {
        return developmentModeValue;
    }

    public String getEnvironment(){
        return environment;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * ゲスト画面背景色を取得.
     * @return ゲスト画面背景色
     */
    public String getGuestColor() {
        return guestColor;
    }

    /**
     * ユーザIDを取得.
     * @return ユーザID
     */
    public String getUserId() {
        // Each call reads DmmSdkCore's current settings; no copy is kept in this object.
        return DmmSdkCore.getSettings().getUserId();
    }

    /**
     * 年齢認証済みか否かを取得.
     * @return 年齢認証済みか
     */
    public boolean isAdult() {
        return DmmSdkCore.getSettings().isAdult();
    }

    /**
     * メニューアイコンを表示する設定になっているか否かを取得します.
     * @return メニューアイコンを表示する場合はtrue
     */
    public boolean isUIWidget() {
        return isUIWidget;
    }

    /**
     * メニューアイコンのカラーを取得します.
     * @return メニューアイコンのカラー
     */
    public int getThemeColor() {
        // Stays 0, the white code, unless the non-native branch read "black", which gives 1.
        return themeColor;
    }

    /**
     * ゲスト画面背景Drawableを取得.
     * @return ゲスト画面背景Drawable.
     */
    public Drawable getDrawableTypeGuestBackground() {
        return drawableTypeGuestBackground;
    }
    /**
     * ゲスト画面背景String(リソース名の文字列指定)を取得.
     * @return ゲスト画面背景のリソース名.
     */
    public String getStringTypeGuestBackground() { return stringTypeGuestBackground; }

    /**
     * ゲスト画面のカスタム背景をDrawableによって設定.
     * @param guestBackground ゲスト画面背景Drawable
     */
    public void setDrawableTypeGuestBackground(Drawable guestBackground) {
        this.drawableTypeGuestBackground = guestBackground;
    }

    /**
     * ゲスト画面のカスタム背景をString(リソース名の文字列指定)によって設定<br/>
     * ※非対応メソッド。例外を発生.
     * @param guestBackground ゲスト画面背景
     */
    public void setStringTypeGuestBackground(Drawable guestBackground) {
        throw new UnsupportedOperationException();
    }

    /**
     * ゲスト画面の表示向きを取得
     * @return ゲスト画面の表示向きを指定する値
     */
    public int getGuestOrientation() {
        return guestOrientation;
    }

    /**
     * ゲスト画面の表示向きを設定
     * @param guestOrientation ゲスト画面の表示向きを指定する値
     */
    public void setGuestOrientation(int guestOrientation) {
        this.guestOrientation = guestOrientation;
    }

    /**
     * 初回起動時イベントIDを取得します。
     */
    public List<Long> getFirstBootEventIds() {
        return firstBootEventIds;
    }

    /**
     * 消費時イベントIDを取得します。
     */
    public List<Long> getSpendEventIds() {
        return spendEventIds;
    }
    /**
     * 起動時イベントIDを取得します。
     */
    public List<Long> getBootEventIds() {
        return bootEventIds;
    }
    /**
     * 新規登録時イベントIDを取得します。
     */
    public List<Long> getSignUpEventIds() {
        return signUpEventIds;
    }


    public boolean isSetAiadEventId(){
        return this.isSetEventId;
    }

    /**
     * OAuth署名用公開鍵を取得します。
     *
     * @return OAuth署名用公開鍵
     */
    public String getOauthSignaturePublicKey() {
        return oauthSignaturePublicKey;
    }

    /**
     * @return consumerKey
     */
    public String getConsumerKey() {
        return consumerKey;
    }

    /**
     * @return consumerSecret
     */
    public String getConsumerSecret() {
        return consumerSecret;
    }

    /**
     * @return timeoutValue
     */
    public Long getWebViewTimeoutValue() {
        return webViewTimeoutValue;
    }

    public boolean isNotUseNativeImplementation() {
        return isNotUseNativeImplementation;
    }

    /**
     * 設定XMLを読み込む. 同じキーの値が複数ある場合はカンマ区切りで連結する.
     *
     * @param parser 設定XMLのパーサ
     * @return キーと値のマップ
     * @throws XmlPullParserException XMLの解析に失敗した場合
     * @throws IOException 読み込みに失敗した場合
     */
    private static Map<String, String> parseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, String> map = new HashMap<String, String>();
        String key = "";
        int depth = -1;
        // depth starts at -1 and becomes 0 at START_DOCUMENT, before any tag is counted.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // すでに同じkeyで値が入っている場合、カンマ区切りの文字にする
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    depth = 0;
                    break;
                case XmlPullParser.START_TAG:
                    // depth counts open tags: the root element is 1 and its direct children are 2,
                    // so only a child's tag name becomes the key. Text nested deeper is still
                    // filed under the most recent such child name.
                    if (++depth == 2) {
                        key = parser.getName();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    depth = depth - 1;
                    break;
                case XmlPullParser.TEXT:
                    // A repeated key is appended after DELIMITER instead of being overwritten, so
                    // texts "1" then "2" under one key are stored as "1,2".
                    if (!map.containsKey(key)) {
                        map.put(key, parser.getText());
                    } else {
                        map.put(key, map.get(key) + DELIMITER + parser.getText());
                    }
                    break;
                case XmlPullParser.END_DOCUMENT:
                    depth = -1;
                    break;
            }

            eventType = parser.next();
        }
        return map;
    }

    /**
     * 区切り文字で分割したIDをLongのリストにする. 空の要素は無視する.
     *
     * @param value 区切り文字で連結されたID
     * @param delimiter 区切り文字
     * @return IDのリスト
     * @throws NumberFormatException IDが数値でない場合
     */
    private static ArrayList<Long> splitIdList(String value, String delimiter) {
        ArrayList<Long> val = new ArrayList<Long>();
        if (value == null) {
            return val;
        }

        // split treats the delimiter as a regular expression and drops trailing empty strings. The
        // length check skips inner empties, so "10,,20" yields [10, 20] and an empty value yields
        // an empty list.
        String[] ids = value.split(delimiter);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].length() > 0) {
                // Spaces are not trimmed, so "10, 20" throws NumberFormatException on " 20".
                val.add(Long.parseLong(ids[i]));
            }
        }
        return val;
    }

    /**
     * @return アプリのメイン画面を担うActivityクラス名
     */
    public String getMainClassName(){
        return mainClassName;
    }


    public String getPublicKey() {
        return this.oauthSignaturePublicKey;
    }

    /**
     * Each mode carries the XML key set it reads, a primary selecting string and its guest
     * variant. UNKNOWN carries none of these and is what valueFrom returns when nothing matches.
     */
    public enum DevelopmentMode {
        SANDBOX(
                ApplicationKeyNames.SANDBOX,
                DEVELOPMENT_MODE_SANDBOX,
                DEVELOPMENT_MODE_GUEST_SANDBOX),
        RELEASE(
                ApplicationKeyNames.RELEASE,
                DEVELOPMENT_MODE_RELEASE,
                DEVELOPMENT_MODE_GUEST_RELEASE),
        /**
         * The explicit (String[]) null makes secondaryValue null instead of an empty varargs
         * array, which is why valueFrom checks for null before looping.
         */
        UNKNOWN(null, null, (String[])null)
        ;


        private final ApplicationKeyNames keyNames;
        private final String settingValue;

        private final String[] secondaryValue;

        DevelopmentMode(
                final ApplicationKeyNames keyNames,
                final String settingValue,
                final String... secondaryValue) {

            this.keyNames = keyNames;
            this.settingValue = settingValue;
            this.secondaryValue = secondaryValue;
        }
        public static DevelopmentMode valueFrom(String selectString) {
            if (selectString == null) {
                return UNKNOWN;
            }

            // Modes are tried in declaration order. UNKNOWN's null settingValue never matches,
            // because equalsIgnoreCase(null) is false, so only a listed string, ignoring case,
            // returns SANDBOX or RELEASE.
            for (DevelopmentMode developmentMode : DevelopmentMode.values()) {
                if (selectString.equalsIgnoreCase(developmentMode.settingValue)) {
                    return developmentMode;
                }
                if (developmentMode.secondaryValue == null) {
                    continue;
                }
                for (String secondary : developmentMode.secondaryValue) {
                    if (!selectString.equalsIgnoreCase(secondary)) {
                        continue;
                    }
                    return developmentMode;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Maps a mode to the three XML tag names holding its app ID, consumer key and consumer secret.
     */
    private static enum ApplicationKeyNames {
        RELEASE(
                "appId",
                "consumerKey",
                "consumerSecret"
        ),
        SANDBOX(
                "appIdSandbox",
                "consumerKeySandbox",
                "consumerSecretSandbox"
        )
        ;

        private final String appIdKeyName;
        private final String consumerKeyKeyName;
        private final String consumerSecretKeyName;

        ApplicationKeyNames(
                final String appIdKeyName,
                final String consumerKeyKeyName,
                final String consumerSecretKeyName
        ) {

            this.appIdKeyName = appIdKeyName;
            this.consumerKeyKeyName = consumerKeyKeyName;
            this.consumerSecretKeyName = consumerSecretKeyName;
        }
    }


    /**
     * Codes returned by getThemeColor; white is 0, the same as the field's default when themeColor
     * is never read.
     */
    private static final int THEMECOLOR_BLACK = 1;
    private static final int THEMECOLOR_WHITE = 0;

    /**
     * Compared, ignoring case, against the themeColor entry in the non-native branch.
     */
    private static final String THEMECOLOR_BLACK_STR = "black";
    private static final String THEMECOLOR_WHITE_STR = "white";
}
