/*
 * Payment request: the DmmPayment given to setPayment becomes the JSON body, and the endpoint is
 * payment/{guid}/{selector}/{appId}[/{paymentId}]. selector and appId default to @self and @app,
 * but guid has no default, so callers set it before the endpoint is built. With guid @me and
 * payment ID p1, the path is payment/@me/@self/@app/p1. Without a payment ID, it stops at @app.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmPayment;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmPaymentResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * 決済のリクエスト
 */
public class DmmPaymentRequest extends DmmRequest<DmmPaymentResponse> {
    private String guid;
    private String selector = "@self";
    private String appId = "@app";
    private DmmPayment payment;
    private String paymentId;

    public DmmPaymentRequest(DmmApi api) {
        super(api);
    }

    @Override
    protected String getJson() {
        return getJsonEncoder().format(payment);
    }

    @Override
    protected DmmPaymentResponse getDmmResponse(IHttpResponse response, Context context) {
        try {
            return new DmmPaymentResponse(this, response, context);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void buildEndpoint(Uri.Builder builder) {
        builder.appendPath("payment");
        builder.appendEncodedPath(guid);
        builder.appendEncodedPath(selector);
        builder.appendEncodedPath(appId);
        if (paymentId != null) {
            builder.appendEncodedPath(paymentId);
        }
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Package-private accessors for the "format" entry in the inherited parameter map. The payment
     * itself is not stored there.
     */
    String getFormat() {
        return (String) getParameters().get("format");
    }

    void setFormat(String format) {
        getParameters().put("format", format);
    }

    public DmmPayment getPayment() {
        return payment;
    }

    public void setPayment(DmmPayment payment) {
        this.payment = payment;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
