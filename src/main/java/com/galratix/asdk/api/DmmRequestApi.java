/*
 * Builds request objects without sending them. Each method creates a fresh request bound to this
 * API instance and gives it the consumer from DmmSdkCore.newDefaultConsumerForRequestApi(). It
 * then fills in the target fields (guid, selector, app ID, IDs or a payload object), sets an HTTP
 * method where one is set, and returns the request. No state is kept between calls, so every
 * returned request is independent of the others. Most values come from the caller or from fixed
 * strings such as "@me" and "@app". postActivity reads DmmSdk.getSettings() and postMakeRequest
 * reads DmmSdkCore.getSettings().
 */
package com.galratix.asdk.api;

import com.galratix.asdk.api.request.DmmActivityRequest;
import com.galratix.asdk.api.request.DmmIgnorelistRequest;
import com.galratix.asdk.api.request.DmmInspectionRequest;
import com.galratix.asdk.api.request.DmmMakeRequest;
import com.galratix.asdk.api.request.DmmMessageRequest;
import com.galratix.asdk.api.request.DmmPaymentRequest;
import com.galratix.asdk.api.request.DmmPeopleRequest;
import com.galratix.asdk.api.request.DmmThumbnailRequest;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * リクエスト要求APIへアクセスするためのAPI群.
 */
public class DmmRequestApi extends DmmApi {
    /**
     * プロフィールの取得.
     *
     * @return リクエスト
     */
    public DmmPeopleRequest requestProfile() {
        // Differs from requestFriends only in the selector: "@self" here, "@friends" there.
        DmmPeopleRequest request = new DmmPeopleRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setGuid("@me");
        request.setSelector("@self");
        return request;
    }

    /**
     * 指定したユーザの情報を取得する.
     *
     * @param pid 公開用DMM ID
     * @return リクエスト
     */
    public DmmPeopleRequest requestPerson(String pid) {
        DmmPeopleRequest request = new DmmPeopleRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setGuid("@me");
        request.setSelector("@friends");
        // Same guid and selector as requestFriends; the pid set here is the only difference.
        request.setPid(pid);
        return request;
    }

    /**
     * フレンドの一覧を取得する.
     *
     * @return リクエスト
     */
    public DmmPeopleRequest requestFriends() {
        DmmPeopleRequest request = new DmmPeopleRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setGuid("@me");
        request.setSelector("@friends");
        return request;
    }

    /**
     * アクティビティを登録する.
     *
     * @param title 登録するアクティビティのタイトル
     * @param url アクティビティの PC 用リンク先
     * @param mobileUrl アクティビティのモバイル用リンク先
     * @param touchUrl アクティビティの touch 用リンク先
     * @return リクエスト
     */
    public DmmActivityRequest postActivity(String title, String url, String mobileUrl, String touchUrl) {
        DmmActivityRequest request = new DmmActivityRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("POST");
        // The four links are copied into the activity exactly as given, with no null or format
        // check at this point.
        DmmActivity activity = new DmmActivity();
        activity.setTitle(title);
        activity.setUrl(url);
        activity.setMobileUrl(mobileUrl);
        activity.setTouchUrl(touchUrl);
        request.setActivity(activity);
        // Unlike the other methods, which use the literal "@app", the app ID here comes from
        // DmmSdk.getSettings(). That call throws DmmSdkNotInitializedException if
        // DmmSdk.initialize has not run.
        request.setAppId(DmmSdk.getSettings().getAppId());
        return request;
    }

    /**
     * メッセージを登録する.
     *
     * @param title メッセージのタイトル
     * @param body メッセージの本文
     * @param recipients 対象者のリスト
     * @param urls 含まれるURLのリスト
     * @return リクエスト
     */
    public DmmMessageRequest postMessage(String title, String body, List<String> recipients, List<DmmUrl> urls) {
        DmmMessageRequest request = new DmmMessageRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("POST");
        // Title, body, recipient list and URL list go into one DmmMessage, which becomes the
        // request payload. This request gets no app ID, guid or selector, unlike postActivity and
        // postPayment.
        DmmMessage message = new DmmMessage();
        message.setBody(body);
        message.setTitle(title);
        message.setRecipients(recipients);
        message.setUrls(urls);
        request.setMessage(message);
        return request;
    }

    /**
     * 支払いを登録する.
     *
     * @param payment 提供価値
     * @return リクエスト
     */
    public DmmPaymentRequest postPayment(DmmPayment payment) {
        DmmPaymentRequest request = new DmmPaymentRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("POST");
        // The payment is attached as given under "@me", "@self" and "@app"; only its target is set
        // here.
        request.setGuid("@me");
        request.setSelector("@self");
        request.setAppId("@app");
        request.setPayment(payment);
        return request;
    }

    /**
     * DMMアプリ要求APIを利用してリクエストを送る.
     *
     * @param path リクエストのURL
     * @param postData リクエストに含めるパラメータ
     * @return リクエスト
     */
    public DmmMakeRequest postMakeRequest(String path, HashMap<String, String> postData) {
        DmmMakeRequest request = new DmmMakeRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("POST");
        // The path argument is stored as the callback URL, and the parameter map is attached as
        // given.
        request.setCallbackUrl(path);
        request.setPostData(postData);
        // The st value is taken from DmmSdkCore's settings, not from DmmSdk.getSettings(), at the
        // moment this request is built.
        request.setSt(DmmSdkCore.getSettings().getSt());
        return request;
    }

    /**
     * 無視しているユーザの情報を取得する.
     *
     * @return リクエスト
     */
    public DmmIgnorelistRequest requestIgnorelist(int startIndex, int count) {
        // Pages the "@all" selection for guid "@me". startIndex and count are not checked here, so
        // zero or negative values are passed on to the request.
        DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setGuid("@me");
        request.setSelector("@all");
        request.setStartIndex(startIndex);
        request.setCount(count);
        request.setMethod("GET");
        return request;
    }

    /**
     * 指定したユーザが無視されているユーザなのか判定する.
     *
     * @param pId 判定するユーザのpId
     */
    public DmmIgnorelistRequest checkIgnoredUser(String pId) {
        DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setGuid("@me");
        request.setSelector("@all");
        // Sets a pid instead of startIndex and count; the paging fields are not touched by this
        // method.
        request.setPid(pId);
        request.setMethod("GET");
        return request;
    }

    /**
     * 投稿済みのテキスト情報及びステータスを取得する.
     *
     * @param textId テキストID
     */
    public DmmInspectionRequest requestUserText(String textId) {
        // The four user-text methods all use "@app" and differ by HTTP method and fields. GET and
        // DELETE carry only textId, POST carries only text, and PUT carries both.
        DmmInspectionRequest request = new DmmInspectionRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("GET");
        request.setTextId(textId);
        request.setAppId("@app");
        return request;
    }

    /**
     * 投稿済みのテキスト情報を更新する.
     *
     * @param textId テキストID
     * @param text ユーザーに表示されるテキスト
     */
    public DmmInspectionRequest updateUserText(String textId, String text) {
        DmmInspectionRequest request = new DmmInspectionRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("PUT");
        request.setAppId("@app");
        request.setText(text);
        request.setTextId(textId);
        return request;
    }

    /**
     * ユーザー依頼テキスト機能を利用して、ユーザーが入力するテキストを新規で登録する.
     *
     * @param text ユーザーに表示されるテキスト
     */
    public DmmInspectionRequest postUserText(String text) {
        DmmInspectionRequest request = new DmmInspectionRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("POST");
        request.setAppId("@app");
        request.setText(text);
        return request;
    }

    /**
     * 投稿済みのテキスト情報を削除する.
     *
     * @param textId 削除するテキストID
     */
    public DmmInspectionRequest deleteUserText(String textId) {
        DmmInspectionRequest request = new DmmInspectionRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("DELETE");
        request.setTextId(textId);
        request.setAppId("@app");
        return request;
    }

    /**
     * 投稿済みサムネイルデータを取得する.
     *
     * @param pId 対象ユーザのpId
     * @param thumbnailSize サムネイルのサイズ
     * @param adjustVga VGAサイズに調整するか
     * @return リクエスト
     */
    public DmmThumbnailRequest requestThumbnail(String pId, String thumbnailSize, boolean adjustVga) {
        DmmThumbnailRequest request = new DmmThumbnailRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setAppId("@app");
        // The request takes a list of IDs, so the single pid is wrapped in a one-element list and
        // each call asks about exactly one user.
        List<String> pIdList = new ArrayList<String>();
        pIdList.add(pId);
        request.setPid(pIdList);
        request.setSize(thumbnailSize);
        request.setAdjustVga(adjustVga);
        return request;
    }

    /**
     * 無視しているユーザの情報を取得する.
     *
     * @param guid 対象ユーザのguid
     * @param startIndex 取得開始位置
     * @param count 取得件数
     * @return リクエスト
     */
    public DmmIgnorelistRequest requestIgnorelist(String guid, int startIndex, int count) {
        // Same as requestIgnorelist(int, int) except that the guid comes from the caller instead
        // of "@me". A null guid is not rejected here.
        DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
        request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
        request.setMethod("GET");
        request.setGuid(guid);
        request.setSelector("@all");
        request.setStartIndex(startIndex);
        request.setCount(count);
        return request;
    }
}
