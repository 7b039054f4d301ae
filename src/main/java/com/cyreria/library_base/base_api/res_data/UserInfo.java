/*
 * Holds a user's name, portrait, id, mobile phone and qualia_id as a Serializable bean with
 * getters and setters. The four-argument constructor fills everything except qualia_id.
 */
package com.cyreria.library_base.base_api.res_data;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private String name;
    private String portrait;
    private String user_uid;
    private String mobile_phone;
    private String qualia_id;

    /**
     * Leaves every field null. Callers then fill it through the setters.
     */
    public UserInfo(){

    }

    /**
     * The id comes first in the parameter list even though name is the first field, so the
     * argument order must follow this signature. qualia_id is not a parameter and stays null until
     * setQualia_id is called.
     */
    public UserInfo(String user_uid, String name, String portrait, String mobile_phone){
        this.name = name;
        this.portrait = portrait;
        this.user_uid = user_uid;
        this.mobile_phone = mobile_phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getQualia_id() {
        return qualia_id;
    }

    public void setQualia_id(String qualia_id) {
        this.qualia_id = qualia_id;
    }

    @Override
    public String toString() {
        // The phone number and qualia_id appear in full, so logging this object writes them out.
        return "UserInfo{" +
                "name='" + name + '\'' +
                ", portrait='" + portrait + '\'' +
                ", user_uid='" + user_uid + '\'' +
                ", mobile_phone='" + mobile_phone + '\'' +
                ", qualia_id='" + qualia_id + '\'' +
                '}';
    }
}
