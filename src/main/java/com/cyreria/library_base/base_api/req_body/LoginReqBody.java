/*
 * Holds a phone number and a password, both starting as empty strings, with no accessors and no
 * toString.
 */
package com.cyreria.library_base.base_api.req_body;

public class LoginReqBody {
    String mobile_phone = "";
    String password = "";


    public LoginReqBody() {
    }

    public LoginReqBody(String mobile_phone, String password) {
        this.mobile_phone = mobile_phone;
        this.password = password;
    }

}
