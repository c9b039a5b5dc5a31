/*
 * A mutable, unchecked bean: each setter stores its argument as given, null included, and no field
 * is derived from another or checked against another.
 */
package com.galratix.asdk.api;

import java.util.List;
import java.util.Map;

/**
 * Payment posted to and read from the payment request.
 * Properties follow the JSON keys; jsonic reads and writes them by getter and setter.
 */
public class DmmPayment {

    private String paymentId;
    private String callbackUrl;
    private String finishPageUrl;
    private String message;
    /**
     * Each item is an untyped map from JSON keys to values, so readers must cast the values
     * themselves.
     */
    private List<Map<String, Object>> paymentItems;
    /**
     * An Integer rather than an int, so it stays null until set, and unboxing it to an int before
     * then throws NullPointerException.
     */
    private Integer status;
    /**
     * Both times are kept as the strings given; nothing here parses them or checks their format.
     */
    private String orderedTime;
    private String executedTime;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getFinishPageUrl() {
        return finishPageUrl;
    }

    public void setFinishPageUrl(String finishPageUrl) {
        this.finishPageUrl = finishPageUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it also change this payment.
     */
    public List<Map<String, Object>> getPaymentItems() {
        return paymentItems;
    }

    public void setPaymentItems(List<Map<String, Object>> paymentItems) {
        this.paymentItems = paymentItems;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOrderedTime() {
        return orderedTime;
    }

    public void setOrderedTime(String orderedTime) {
        this.orderedTime = orderedTime;
    }

    public String getExecutedTime() {
        return executedTime;
    }

    public void setExecutedTime(String executedTime) {
        this.executedTime = executedTime;
    }
}
