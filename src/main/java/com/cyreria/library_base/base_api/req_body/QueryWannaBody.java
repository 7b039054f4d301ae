/*
 * Pairs a user uid and a target uid for a wanna query behind plain getters and setters.
 */
package com.cyreria.library_base.base_api.req_body;

public class QueryWannaBody {

    String user_uid;
    String target_uid;

    /**
     * Leaves both uids null.
     */
    public QueryWannaBody() {
    }

    /**
     * Stores both arguments as given, null included.
     */
    public QueryWannaBody(String user_uid, String target_uid) {
        this.user_uid = user_uid;
        this.target_uid = target_uid;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
    }
}
