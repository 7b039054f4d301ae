/*
 * Holds a token and a user id as a Serializable bean. toString prints the token in full, so
 * logging this object also writes the token text.
 */
package com.cyreria.library_base.base_api.res_data;

import java.io.Serializable;

public class LoginData implements Serializable {

    private String token;
    private String user_uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    @Override
    public String toString() {
        return "LoginData{" +
                "token='" + token + '\'' +
                ", user_uid='" + user_uid + '\'' +
                '}';
    }
}
