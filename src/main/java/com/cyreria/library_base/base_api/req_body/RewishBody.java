/*
 * Carries an operator uid and a wish uid, set together through the constructor or separately
 * through the setters.
 */
package com.cyreria.library_base.base_api.req_body;

public class RewishBody {
    String operator_uid;
    String wish_uid;

    /**
     * Leaves both fields null until the setters run.
     */
    public RewishBody() {
    }

    /**
     * Assigns both uids as given, with no checks.
     */
    public RewishBody(String operator_uid, String wish_uid) {
        this.operator_uid = operator_uid;
        this.wish_uid = wish_uid;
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
}
