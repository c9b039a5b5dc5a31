package com.galratix.asdk.core;

import java.util.Date;

/**
 * The signed-in user's state, held by {@link DmmSdkCore} for the whole process.
 */
public class DmmSdkCoreSetting {

    /**
     * One instance serves the whole process. Values stay from one sign-in to the next until they
     * are overwritten.
     */
    private String userId;
    /**
     * adult stays false until a Config.Get answer is stored.
     */
    private boolean adult;
    private String st;
    // Starts at the epoch, so the first makeRequest always fetches a fresh st.
    private Date stUpdateTime = new Date(0);
    private String uniqueId;
    private String secureId;
    /**
     * guest starts false; only the guest sign-in paths can set it true.
     */
    private boolean guest;

    /**
     * @return the platform user id (the guest id for a guest)
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return true when Config.Get named the adult site
     */
    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    /**
     * @return the service token
     */
    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    /**
     * @return when the service token was last received
     */
    public Date getStUpdateTime() {
        return stUpdateTime;
    }

    /**
     * No null check: a null here replaces the epoch default.
     */
    public void setStUpdateTime(Date stUpdateTime) {
        this.stUpdateTime = stUpdateTime;
    }

    /**
     * @return the unique id given by the sign-in
     */
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * @return the secure id given by the sign-in
     */
    public String getSecureId() {
        return secureId;
    }

    public void setSecureId(String secureId) {
        this.secureId = secureId;
    }

    /**
     * @return true when the user plays as a guest
     */
    public boolean isGuest() {
        return guest;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }
}
