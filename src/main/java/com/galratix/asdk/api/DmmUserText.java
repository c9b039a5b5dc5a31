package com.galratix.asdk.api;

/**
 * User text held by the inspection request.
 * Properties follow the JSON keys; jsonic reads and writes them by getter and setter.
 */
public class DmmUserText {

    private String textId;
    private String data;
    /**
     * status is an Integer, so an answer without it leaves null rather than 0.
     */
    private Integer status;
    /**
     * ownerId is a string and is never compared with the signed-in user here.
     */
    private String ownerId;

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
