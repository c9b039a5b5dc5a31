/*
 * Serializable bean for one person record, mapped to and from JSON by jsonic. The key names come
 * from the JSONHint on each accessor. Most properties are strings; birthday is a Date, the JSON
 * key "hasApp" maps to the Boolean app property, and addresses is a list of DmmAddress. The
 * addresses setter is marked ignore, so the nested JsonObject subclass takes the "addresses" field
 * as raw JSON text instead. It accepts either a JSON array or a single object and stores the
 * result as a list. Decoding into DmmPerson.JsonObject is what fills addresses.
 */
package com.galratix.asdk.api;

import java.util.ArrayList;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

/**
 * Person object
 *
 */
public class DmmPerson implements java.io.Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 5484786612278276325L;

    /**
     * id
     */
    private java.lang.String id;
    
    /**
     * nickname
     */
    private java.lang.String nickname;
    
    /**
     * displayName
     */
    private java.lang.String displayName;
    
    /**
     * aboutMe
     */
    private java.lang.String aboutMe;
    
    /**
     * birthday
     */
    private java.util.Date birthday;
	
    /**
     * addresses
     */
    private java.util.List<DmmAddress> addresses;
    
    /**
     * thumbnailUrl
     */
    private java.lang.String thumbnailUrl;    
    
    /**
     * thumbnailUrlSmall
     */
    private java.lang.String thumbnailUrlSmall;    
    
    /**
     * thumbnailUrlLarge
     */
    private java.lang.String thumbnailUrlLarge;    
    
    /**
     * thumbnailUrlHuge
     */
    private java.lang.String thumbnailUrlHuge;  
    
    /**
     * gender
     */
    private java.lang.String gender;    

    /**
     * age
     */
    private java.lang.String age;     

    /**
     * bloodType
     */
    private java.lang.String bloodType; 
    
    /**
     * hasApp
     */
    private java.lang.Boolean app; 
    
    /**
     * userType
     */
    private java.lang.String userType; 
   
    /**
     * grade
     */
    private java.lang.String grade; 
   

    /**
     * Naming the key on both getter and setter keeps encoding and decoding on the same JSON key.
     */
    @JSONHint(name = "id")
    public java.lang.String getId() {
        return this.id;
    }
    
    @JSONHint(name = "id")
    public void setId(java.lang.String value) {
        this.id = value;
    }
    
    @JSONHint(name = "nickname")
    public java.lang.String getNickname() {
        return this.nickname;
    }
    
    @JSONHint(name = "nickname")
    public void setNickname(java.lang.String value) {
        this.nickname = value;
    }
  
    @JSONHint(name = "displayName")
    public java.lang.String getDisplayName() {
        return this.displayName;
    }
    
    @JSONHint(name = "displayName")
    public void setDisplayName(java.lang.String value) {
        this.displayName = value;
    }
    
    @JSONHint(name = "aboutMe")
    public java.lang.String getAboutMe() {
        return this.aboutMe;
    }
    
    @JSONHint(name = "aboutMe")
    public void setAboutMe(java.lang.String value) {
        this.aboutMe = value;
    }
    
    /**
     * jsonic converts the JSON value to and from Date; the accepted formats are jsonic's, not
     * checked here.
     */
    @JSONHint(name = "birthday")
    public java.util.Date getBirthday() {
        return this.birthday;
    }
    
    @JSONHint(name = "birthday")
    public void setBirthday(java.util.Date value) {
        this.birthday = value;
    }

    /**
     * The getter is still annotated, so encoding writes addresses as a normal JSON array.
     */
    @JSONHint(name = "addresses")
    public java.util.List<DmmAddress> getAddresses() {
        return this.addresses;
    }
    
    /**
     * jsonic ignores this setter, so while decoding, JsonObject's serialized "addresses" setter
     * receives the raw JSON instead.
     */
    @JSONHint(ignore = true)
    public void setAddresses(java.util.List<DmmAddress> value) {
        // Plain assignment with no copy, so the list stays the one passed in; setAddressesJson
        // relies on this when it adds to the list through getAddresses.
        this.addresses = value;
    }
    
    @JSONHint(name = "thumbnailUrl")
    public java.lang.String getThumbnailUrl() {
        return this.thumbnailUrl;
    }
    
    @JSONHint(name = "thumbnailUrl")
    public void setThumbnailUrl(java.lang.String value) {
        this.thumbnailUrl = value;
    }
    
    @JSONHint(name = "thumbnailUrlSmall")
    public java.lang.String getThumbnailUrlSmall() {
        return this.thumbnailUrlSmall;
    }
    
    @JSONHint(name = "thumbnailUrlSmall")
    public void setThumbnailUrlSmall(java.lang.String value) {
        this.thumbnailUrlSmall = value;
    }
    
    @JSONHint(name = "thumbnailUrlLarge")
    public java.lang.String getThumbnailUrlLarge() {
        return this.thumbnailUrlLarge;
    }
    
    @JSONHint(name = "thumbnailUrlLarge")
    public void setThumbnailUrlLarge(java.lang.String value) {
        this.thumbnailUrlLarge = value;
    }
    
    @JSONHint(name = "thumbnailUrlHuge")
    public java.lang.String getThumbnailUrlHuge() {
        return this.thumbnailUrlHuge;
    }
    
    @JSONHint(name = "thumbnailUrlHuge")
    public void setThumbnailUrlHuge(java.lang.String value) {
        this.thumbnailUrlHuge = value;
    }
    
    @JSONHint(name = "gender")
    public java.lang.String getGender() {
        return this.gender;
    }
    
    @JSONHint(name = "gender")
    public void setGender(java.lang.String value) {
        this.gender = value;
    }
    
    /**
     * Age is kept as the string received, not parsed into a number.
     */
    @JSONHint(name = "age")
    public java.lang.String getAge() {
        return this.age;
    }
    
    @JSONHint(name = "age")
    public void setAge(java.lang.String value) {
        this.age = value;
    }
    
    @JSONHint(name = "bloodType")
    public java.lang.String getBloodType() {
        return this.bloodType;
    }
    
    @JSONHint(name = "bloodType")
    public void setBloodType(java.lang.String value) {
        this.bloodType = value;
    }
    
    /**
     * The property is named app but the JSON key is "hasApp". A null value means the key was
     * absent, not false.
     */
    @JSONHint(name = "hasApp")
    public java.lang.Boolean getApp() {
        return this.app;
    }
    
    @JSONHint(name = "hasApp")
    public void setApp(java.lang.Boolean value) {
        this.app = value;
    }
    
    @JSONHint(name = "userType")
    public java.lang.String getUserType() {
        return this.userType;
    }
    
    @JSONHint(name = "userType")
    public void setUserType(java.lang.String value) {
        this.userType = value;
    }
    
    @JSONHint(name = "grade")
    public java.lang.String getGrade() {
        return this.grade;
    }
    
    @JSONHint(name = "grade")
    public void setGrade(java.lang.String value) {
        this.grade = value;
    }    
    
	/**
	 * Used only as a decode target; it adds the addresses handling and nothing else.
	 */
	public static class JsonObject extends DmmPerson {
		/**
		 * JSON.decode中に serialized属性付き JSON欄にアクセスするために用いる
		 * @param arg
		 */
        @JSONHint(name = "addresses", serialized = true)
        public void setAddressesJson(String arg) {
    			// Null input leaves addresses as it was.
    			if(arg == null) {
    				return;
    			}
    			// Trimming stops leading whitespace from hiding the '[' that marks an array.
    			String trimmed = arg.trim();
                if(trimmed.startsWith("[")) {
                        // The anonymous TypeReference keeps the element type, so items decode as
                        // DmmAddress rather than maps. For example, an array of two objects gives
                        // a two-element list.
                        java.util.List<DmmAddress> res = JSON.decode(trimmed, new TypeReference<ArrayList<DmmAddress>>() {});
                        setAddresses(res);
                } else {
                        // Any input not starting with '[' is decoded as a single object and stored
                        // as a one-element list.
                        setAddresses(new ArrayList<DmmAddress>());
                        DmmAddress item = JSON.decode(arg, DmmAddress.class);
                        getAddresses().add(item);
                }
        }		
	}
    
}
