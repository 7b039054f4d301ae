package com.cyreria.library_base.base_api.res_data;

/**
 * A wanna of one user; status is "ongoing" or "done".
 */
public class WannaInfo {
    private String uid;
    private String subject_useruid;
    private String content;
    /**
     * Pictures are held in one string, not in a list.
     */
    private String wanna_pics;
    private String status;
    /**
     * Kept as the text received or set, with no date parsing.
     */
    private String pub_date;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSubject_useruid() {
        return subject_useruid;
    }

    public void setSubject_useruid(String subject_useruid) {
        this.subject_useruid = subject_useruid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWanna_pics() {
        return wanna_pics;
    }

    public void setWanna_pics(String wanna_pics) {
        this.wanna_pics = wanna_pics;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Expected to be "ongoing" or "done". The setter does not check the value.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }
}
