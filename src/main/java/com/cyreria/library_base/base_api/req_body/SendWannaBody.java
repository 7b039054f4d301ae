/*
 * Carries a subject user uid, wanna content and pictures as three strings, each with a plain
 * getter and setter.
 */
package com.cyreria.library_base.base_api.req_body;

public class SendWannaBody {
    String subject_useruid;
    String content;
    String wanna_pics;

    /**
     * Leaves all three fields null for the setters to fill.
     */
    public SendWannaBody() {
    }

    /**
     * Copies the arguments into the fields as given, without null or empty checks.
     */
    public SendWannaBody(String subject_useruid, String content, String wanna_pics) {
        this.subject_useruid = subject_useruid;
        this.content = content;
        this.wanna_pics = wanna_pics;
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
}
