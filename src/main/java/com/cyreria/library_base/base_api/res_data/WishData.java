/*
 * Holds one wish as text fields: the ids and names of the subject and the object user, the
 * content, the status, several dates, the read state and pictures. There is also a boolean flag,
 * hasUpdated, that the stored text does not describe. The five isTo… methods all test the same
 * field against an id the caller passes in. Which one is called decides only how the caller reads
 * the answer, not what is compared.
 */
package com.cyreria.library_base.base_api.res_data;

import java.io.Serializable;

public class WishData implements Serializable {
    private String uid;
    private String subject_useruid;
    private String object_useruid;
    private String content;
    private String status;
    private String valid_date;
    private String pub_date;
    /**
     * read is stored as a String, not a boolean. Any test of it has to compare the text.
     */
    private String read;
    private String update_date;
    private String start_date;
    /**
     * The two names default to empty strings rather than null, so they can be shown or
     * concatenated before anything sets them. The other strings start as null.
     */
    private String subject_username = "";
    private String object_username = "";
    private String wish_pics;
    /**
     * Starts false and changes only through setHasUpdated. It appears in no other method here,
     * including toString.
     */
    private boolean hasUpdated = false;

    public boolean isHasUpdated() {
        return hasUpdated;
    }

    public void setHasUpdated(boolean hasUpdated) {
        this.hasUpdated = hasUpdated;
    }



    public String getWish_pics() {
        return wish_pics;
    }

    public void setWish_pics(String wish_pics) {
        this.wish_pics = wish_pics;
    }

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

    public String getObject_useruid() {
        return object_useruid;
    }

    public void setObject_useruid(String object_useruid) {
        this.object_useruid = object_useruid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    /**
     * Returns true only when object_useruid equals treeUid exactly. A null treeUid gives false,
     * but a null object_useruid throws NullPointerException.
     */
    public boolean isToTree(String treeUid){
        boolean re = false;
        if (object_useruid.equals(treeUid)){
            re = true;
        }
        return re;
    }

    public String getSubject_username() {
        return subject_username;
    }

    public void setSubject_username(String subject_username) {
        this.subject_username = subject_username;
    }

    public String getObject_username() {
        return object_username;
    }

    public void setObject_username(String object_username) {
        this.object_username = object_username;
    }

    /**
     * Same test as isToTree: true only when object_useruid equals myUid. For example, with
     * object_useruid "42", isToMe("42") is true, and so is isToFriend("42").
     */
    public boolean isToMe(String myUid) {
        boolean re = false;
        if (object_useruid.equals(myUid)){
            re = true;
        }
        return re;
    }

    /**
     * Does not look at any relation kind. The caller must pass the right id for the answer to mean
     * "to the lover".
     */
    public boolean isToLover(String loverUid){
        boolean re = false;
        if (object_useruid.equals(loverUid)){
            re = true;
        }
        return re;
    }

    /**
     * Identical comparison on object_useruid. Passing the wrong id gives a plain false with no
     * error.
     */
    public boolean isToGene(String geneUid){
        boolean re = false;
        if (object_useruid.equals(geneUid)){
            re = true;
        }
        return re;
    }

    /**
     * Identical comparison on object_useruid. It throws NullPointerException if that field is
     * unset.
     */
    public boolean isToFriend(String friendUid){
        boolean re = false;
        if (object_useruid.equals(friendUid)){
            re = true;
        }
        return re;
    }

    @Override
    public String toString() {
        return "WishData{" +
                "uid='" + uid + '\'' +
                ", subject_useruid='" + subject_useruid + '\'' +
                ", object_useruid='" + object_useruid + '\'' +
                ", content='" + content + '\'' +
                ", subject_username='" + subject_username + '\'' +
                ", object_username='" + object_username + '\'' +
                ", wish_pics='" + wish_pics + '\'' +
                '}';
    }
}
