package com.galratix.asdk.api;

/**
 * One entry of the ignore list.
 * Properties follow the JSON keys; jsonic reads and writes them by getter and setter.
 */
public class DmmIgnorelistItem {

    /**
     * Both ids are plain strings; nothing here ties one to the other or checks either for null.
     */
    private String id;
    private String ignorelistId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIgnorelistId() {
        return ignorelistId;
    }

    public void setIgnorelistId(String ignorelistId) {
        this.ignorelistId = ignorelistId;
    }
}
