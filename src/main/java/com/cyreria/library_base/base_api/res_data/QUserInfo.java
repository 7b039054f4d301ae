/*
 * Holds one user's uid, name and portrait. It has no setters or constructor arguments, so app code
 * can only read the fields.
 */
package com.cyreria.library_base.base_api.res_data;

/**
 * One user as GET users returns it.
 */
public class QUserInfo {
    private String user_uid;
    private String name;
    private String portrait;

    public String getUser_uid() {
        return user_uid;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }
}
