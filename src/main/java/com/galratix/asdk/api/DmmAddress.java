/*
 * A mutable bean of seven string properties with no checks: each setter stores its argument as
 * given, null included, and each getter returns the stored value, which stays null until set.
 */
package com.galratix.asdk.api;

/**
 * Address of a {@link DmmPerson}.
 * Properties follow the JSON keys; jsonic reads and writes them by getter and setter.
 */
public class DmmAddress implements java.io.Serializable {

    // DmmPerson is Serializable and holds a list of these.
    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from the separate parts below; nothing here builds it from them or splits it into
     * them, so the two can disagree.
     */
    private String formatted;
    private String streetAddress;
    private String locality;
    private String region;
    private String postalCode;
    private String country;
    /**
     * Any string is accepted; no check limits it to a set of values.
     */
    private String type;

    public String getFormatted() {
        return formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
