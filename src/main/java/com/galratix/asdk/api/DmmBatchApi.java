/*
 * Each factory method creates a typed request bound to this API instance. It fills in fields such
 * as the user guid, a selector like "@self", "@friends" or "@all", and the "@app" app id, then
 * returns the request without sending it. Callers then run it with execute or executeAsync from
 * DmmRequest, which uses this instance to build the HTTP request and reach its client. Where no
 * method is set here, the request keeps whatever its class sets, and DmmRequest starts from "GET".
 */
package com.galratix.asdk.api;

import com.galratix.asdk.api.request.DmmIgnorelistRequest;
import com.galratix.asdk.api.request.DmmInspectionRequest;
import com.galratix.asdk.api.request.DmmMessageRequest;
import com.galratix.asdk.api.request.DmmPaymentRequest;
import com.galratix.asdk.api.request.DmmPeopleRequest;
import com.galratix.asdk.api.request.DmmThumbnailRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch API
 * 
 */
public class DmmBatchApi extends DmmApi {
    /**
     * ユーザ情報取得APIリクエスト  
     * @param guid
     * @return APIリクエストオブジェクト
     */
    public DmmPeopleRequest requestPerson(String guid){
        // Passing this ties the request to this API's HTTP client and its newHttpRequest.
        DmmPeopleRequest request = new DmmPeopleRequest(this); 
        request.setGuid(guid);
        // requestPerson and requestFriends build the same request type and differ only in this
        // selector: "@self" here, "@friends" there.
        request.setSelector("@self");
        return request;
    }
    
    /**
     * フレンド情報取得APIリクエスト  
     * @param guid
     * @return APIリクエストオブジェクト
     */
    public DmmPeopleRequest requestFriends(String guid){
        DmmPeopleRequest request = new DmmPeopleRequest(this); 
        request.setGuid(guid);
        request.setSelector("@friends");
        return request;
    }
    
    /**
     * 決済履歴検索APIリクエスト
     * @param guid
     * @param paymentId
     * @return APIリクエストオブジェクト
     */
    public DmmPaymentRequest requestPayment(String guid, String paymentId){
        DmmPaymentRequest request = new DmmPaymentRequest(this);
        // The case of "GET" does not matter, since both DmmRequest and newHttpRequest compare
        // methods case-insensitively.
        request.setMethod("GET");
        request.setGuid(guid);
        request.setSelector("@self");
        request.setAppId("@app");
        request.setPaymentId(paymentId);
        return request;
    }
    
    /**
     * テキスト検索APIリクエスト
     * @param textId
     * @return APIリクエストオブジェクト
     */
    public DmmInspectionRequest requestUserText(String textId){
        DmmInspectionRequest request = new DmmInspectionRequest(this);
        request.setMethod("GET");
        request.setTextId(textId);
        request.setAppId("@app");
        return request;
    }
    
    /**
     * 全てのブロック済ユーザID検索APIリクエスト
     * @param guid
     * @param startIndex
     * @param count
     * @return APIリクエストオブジェクト
     */
    public DmmIgnorelistRequest requestIgnorelist(String guid, int startIndex, int count){
        // startIndex and count are passed through as given, with no range check here.
        DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
        request.setMethod("GET");
        request.setGuid(guid);
        request.setSelector("@all");
        request.setStartIndex(startIndex);
        request.setCount(count);
        return request;
    }
    
    /**
     * 個別ブロック状態確認APIリクエスト
     * @param guid
     * @param pid ブロックチェック対象のユーザポータルID
     * @return APIリクエストオブジェクト
     */
    public DmmIgnorelistRequest checkIgnoredUserBy(String guid, String pid) {
        // Uses the same request type and "@all" selector as requestIgnorelist, but narrows by pid
        // instead of paging; startIndex and count are left unset.
        DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
        request.setMethod("GET");
        request.setGuid(guid);
        request.setSelector("@all");
        request.setPid(pid);
        return request;
    }
    
    /**
     * APIユーザサムネイル画像の取得APIリクエスト
     * @param pid サムネイルを取得したい対象のユーザポータルID
     * @param size 画像サイズ
     * @param adjustVga 短辺サイズ
     * @return APIリクエストオブジェクト
     */
    public DmmThumbnailRequest requestThumbnail(String pid, String size, boolean adjustVga) {
        DmmThumbnailRequest request = new DmmThumbnailRequest(this);
        request.setAppId("@app");
        // The request takes a list of pids, so the single pid is wrapped in a new one-element
        // list.
        List<String> pidList = new ArrayList<String>();
        pidList.add(pid);
        request.setPid(pidList);
        request.setSize(size);
        request.setAdjustVga(adjustVga);
        return request;
    }


    /**
     * メッセージ送信
     * @param title タイトル
     * @param body メッセージ本文
     * @param recipients 受信者のリスト
     * @param urls アプリURLのリスト
     * @return APIリクエストオブジェクト
     */
    public DmmMessageRequest postMessage(String title, String body, List<String> recipients, List<DmmUrl> urls) {
    	DmmMessageRequest request = new DmmMessageRequest(this);
    	// With POST, DmmRequest.execute adds no query parameters and instead sends its parameter
    	// map as a JSON body.
    	request.setMethod("POST");

    	// Title, body, recipients and urls are set as given, without checks for null or empty
    	// values.
    	DmmMessage message = new DmmMessage();
    	message.setBody(body);
    	message.setTitle(title);
    	message.setRecipients(recipients);
    	message.setUrls(urls);
    	request.setMessage(message);
    	
    	return request;
    }
}
