/*
 * Message-send request: the DmmMessage given to setMessage is encoded as the JSON body and sent to
 * messages/{guid}/{messageCollectionId}. By default that is messages/@me/@outbox. An IOException
 * from building DmmMessageResponse is rethrown as a RuntimeException.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmMessage;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmMessageResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * メッセージ送信のリクエスト
 */
public class DmmMessageRequest extends DmmRequest<DmmMessageResponse> {

    /**
     * Both segments are appended with appendEncodedPath, so any value set here is inserted without
     * further encoding.
     */
    private String guid = "@me";
    private String messageCollectionId = "@outbox";

    private DmmMessage message;

    public DmmMessageRequest(DmmApi api) {
        super(api);
    }

    @Override
    protected String getJson() {
        // This encodes whatever message is set at call time, so setMessage has to run before the
        // request is sent.
        return getJsonEncoder().format(message);
    }

    @Override
    protected DmmMessageResponse getDmmResponse(IHttpResponse response, Context context) {
        try {
            return new DmmMessageResponse(this, response, context);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void buildEndpoint(Uri.Builder builder) {
        builder.appendPath("messages");
        builder.appendEncodedPath(guid);
        // Unlike the activity, ignorelist, inspection and payment requests, this path has no
        // optional trailing segment.
        builder.appendEncodedPath(messageCollectionId);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getMessageCollectionId() {
        return messageCollectionId;
    }

    public void setMessageCollectionId(String messageCollectionId) {
        this.messageCollectionId = messageCollectionId;
    }

    public DmmMessage getMessage() {
        return message;
    }

    public void setMessage(DmmMessage message) {
        this.message = message;
    }


}
