package com.galratix.asdk.api;

/**
 * Thumbnail of a user.
 * Properties follow the JSON keys; jsonic reads and writes them by getter and setter.
 */
public class DmmThumbnail {

    /**
     * Both properties are strings and null until set; nothing checks that the URL is well formed.
     */
    private String id;
    private String thumbnailUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
