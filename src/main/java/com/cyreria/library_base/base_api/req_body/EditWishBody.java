/*
 * Holds ten string fields for a wish edit, including three dates, a read value and pictures, each
 * with a getter and setter and no parsing or validation. No constructor is declared, so Java
 * supplies the no-argument one and every field starts null.
 */
package com.cyreria.library_base.base_api.req_body;

public class EditWishBody {

    private String operator_uid;
    private String wish_uid;
    private String object_useruid;
    private String content;
    private String status;
    /**
     * start_date, valid_date and pub_date are kept as raw strings, so their format is neither
     * checked nor converted here.
     */
    private String start_date;
    private String valid_date;
    /**
     * read is a string rather than a boolean, so any text is accepted.
     */
    private String read;
    private String pub_date;
    private String wish_pics;

    public String getWish_pics() {
        return wish_pics;
    }

    public void setWish_pics(String wish_pics) {
        this.wish_pics = wish_pics;
    }

    public String getOperator_uid() {
        return operator_uid;
    }

    public void setOperator_uid(String operator_uid) {
        this.operator_uid = operator_uid;
    }

    public String getWish_uid() {
        return wish_uid;
    }

    public void setWish_uid(String wish_uid) {
        this.wish_uid = wish_uid;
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

    /**
     * No ordering between start_date and valid_date is enforced here.
     */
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

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getPub_date() {
        return pub_date;
    }

    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }

    /**
     * Lists eight of the ten fields; pub_date and wish_pics are left out, so they never show in
     * this output. A field that is still null prints as 'null', e.g. status='null'.
     */
    @Override
    public String toString() {
        return "EditWishBody{" +
                "operator_uid='" + operator_uid + '\'' +
                ", wish_uid='" + wish_uid + '\'' +
                ", object_useruid='" + object_useruid + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                ", start_date='" + start_date + '\'' +
                ", valid_date='" + valid_date + '\'' +
                ", read='" + read + '\'' +
                '}';
    }
}
