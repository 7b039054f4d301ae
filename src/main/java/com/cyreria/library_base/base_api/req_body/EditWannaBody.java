/*
 * Bundles five strings for a wanna edit (an operator uid, a wanna uid, content, pictures and
 * status), each stored and returned as given through its getter and setter.
 */
package com.cyreria.library_base.base_api.req_body;

public class EditWannaBody {
    String operator_uid;
    String wanna_uid;
    String content;
    String wanna_pics;
    String status;

    /**
     * Starts with all fields null; the setters fill them one at a time.
     */
    public EditWannaBody() {
    }

    /**
     * Copies each argument into the field of the same name without checks, so null or empty
     * arguments pass straight through.
     */
    public EditWannaBody(String operator_uid, String wanna_uid, String content, String wanna_pics, String status) {
        this.operator_uid = operator_uid;
        this.wanna_uid = wanna_uid;
        this.content = content;
        this.wanna_pics = wanna_pics;
        this.status = status;
    }

    public String getOperator_uid() {
        return operator_uid;
    }

    public void setOperator_uid(String operator_uid) {
        this.operator_uid = operator_uid;
    }

    public String getWanna_uid() {
        return wanna_uid;
    }

    public void setWanna_uid(String wanna_uid) {
        this.wanna_uid = wanna_uid;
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

    public void setStatus(String status) {
        this.status = status;
    }
}
