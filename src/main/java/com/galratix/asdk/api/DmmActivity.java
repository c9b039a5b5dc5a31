package com.galratix.asdk.api;

/**
 * Activity posted to the platform (JSON body of the activities request).
 * Properties follow the JSON keys; jsonic reads and writes them by getter and setter.
 */
public class DmmActivity {

    /**
     * Plain mutable bean: no setter checks or copies its value, and every property stays null
     * until it is set.
     */
    private String title;
    private String url;
    private String mobileUrl;
    private String touchUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getTouchUrl() {
        return touchUrl;
    }

    public void setTouchUrl(String touchUrl) {
        this.touchUrl = touchUrl;
    }
}
