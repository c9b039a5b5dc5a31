package com.galratix.asdk.api;

import java.util.List;

/**
 * Message sent through the messages request.
 * Properties follow the JSON keys; jsonic reads and writes them by getter and setter.
 */
public class DmmMessage {

    private String title;
    private String body;
    /**
     * The setters keep the lists they are given, so a caller that changes its list afterwards
     * changes this message too.
     */
    private List<String> recipients;
    private List<DmmUrl> urls;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public List<DmmUrl> getUrls() {
        return urls;
    }

    public void setUrls(List<DmmUrl> urls) {
        this.urls = urls;
    }
}
