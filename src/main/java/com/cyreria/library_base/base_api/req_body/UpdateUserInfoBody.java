/*
 * Request body for one change to a user's profile. The user and the kind of change are fixed when
 * it is built.
 */
package com.cyreria.library_base.base_api.req_body;

/**
 * 修改用户信息请求体; type tells the server what changes: "2" password, "3" portrait, "99" name.
 */
public class UpdateUserInfoBody {
    private String user_uid;
    private String type;
    private String name;
    private String portrait;
    private String desc;
    private String gender;
    private String mobile_phone;
    private String password;

    /**
     * Both arguments are required. Every other field stays null unless its setter is called, so a
     * body built for one kind of change, such as type "99" with setName, carries only that value.
     */
    public UpdateUserInfoBody(String user_uid, String type) {
        this.user_uid = user_uid;
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    /**
     * Only meaningful for type "2".
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
