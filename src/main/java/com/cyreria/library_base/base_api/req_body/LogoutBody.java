/*
 * Request body that names the user who logs out.
 */
package com.cyreria.library_base.base_api.req_body;

/**
 * 退出登录请求体
 */
public class LogoutBody {
    private String user_uid;

    /**
     * Leaves user_uid null.
     */
    public LogoutBody() {
    }

    public LogoutBody(String user_uid) {
        this.user_uid = user_uid;
    }
}
