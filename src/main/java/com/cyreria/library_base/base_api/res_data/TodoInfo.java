package com.cyreria.library_base.base_api.res_data;

/**
 * A todo of one user; status is "ongoing" or "done".
 */
public class TodoInfo {
    private String uid;
    private String subject_useruid;
    private String content;
    /**
     * Pictures are held in a single string, not a list.
     */
    private String todo_pics;
    private String status;
    private String pub_date;

    public String getUid() {
        return uid;
    }

    public String getSubject_useruid() {
        return subject_useruid;
    }

    public String getContent() {
        return content;
    }

    public String getTodo_pics() {
        return todo_pics;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPub_date() {
        return pub_date;
    }
}
