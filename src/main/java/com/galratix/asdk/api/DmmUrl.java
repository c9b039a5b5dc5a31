package com.galratix.asdk.api;

/**
 * Link carried by a {@link DmmMessage}.
 * Properties follow the JSON keys; jsonic reads and writes them by getter and setter.
 */
public class DmmUrl {

    /**
     * No property is required or checked here; to this class, a link with only value set is as
     * valid as a full one.
     */
    private String value;
    private String linkText;
    private String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
