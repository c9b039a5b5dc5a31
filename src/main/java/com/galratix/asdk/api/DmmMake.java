package com.galratix.asdk.api;

/**
 * Answer of makeRequest: the body and the status code ("body", "rc") returned by the game server.
 */
public class DmmMake {

    private String body;
    /**
     * rc is a primitive int, so an answer without "rc" leaves it 0, not null.
     */
    private int rc;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }
}
