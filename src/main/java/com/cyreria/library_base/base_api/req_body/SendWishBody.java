/*
 * Holds six strings for sending a wish: subject and object user uids, content, a start date, a
 * valid date and pictures. The getters and setters store and return each value unchanged.
 */
package com.cyreria.library_base.base_api.req_body;

public class SendWishBody {
    String subject_useruid;
    String object_useruid;
    String content;
    /**
     * Both dates stay plain strings, and their format and order are not checked here.
     */
    String start_date;
    String valid_date;
    String wish_pics;

    public SendWishBody() {
    }

    /**
     * Sets five of the six fields; wish_pics is not a parameter, so it stays null unless
     * setWish_pics is called afterward. For example, new
     * SendWishBody("a","b","hi",s,v).getWish_pics() returns null.
     */
    public SendWishBody(String subject_useruid, String object_useruid, String content, String start_date, String valid_date) {
        this.subject_useruid = subject_useruid;
        this.object_useruid = object_useruid;
        this.content = content;
        this.start_date = start_date;
        this.valid_date = valid_date;
    }

    public String getWish_pics() {
        return wish_pics;
    }

    public void setWish_pics(String wish_pics) {
        this.wish_pics = wish_pics;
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

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }
}
