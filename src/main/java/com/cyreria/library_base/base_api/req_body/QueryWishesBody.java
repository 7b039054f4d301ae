/*
 * Holds four filter strings (a user uid, a subject uid, an object uid and a status) with getters
 * and setters that neither check nor transform them.
 */
package com.cyreria.library_base.base_api.req_body;

/**
 * No constructor is declared, so only the implicit no-argument one exists and all four fields
 * begin null.
 */
public class QueryWishesBody {
    String user_uid;
    String subject_uid;
    String object_uid;
    String status;

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getSubject_uid() {
        return subject_uid;
    }

    public void setSubject_uid(String subject_uid) {
        this.subject_uid = subject_uid;
    }

    public String getObject_uid() {
        return object_uid;
    }

    public void setObject_uid(String object_uid) {
        this.object_uid = object_uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
