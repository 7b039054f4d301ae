/*
 * Holds one contact's uid, name, portrait and relation to the current user, with no getters.
 */
package com.cyreria.library_base.base_api.res_data;

/**
 * Sample contact for ContactRepository.getFriendList.
 */
public class FriendInfoTest {
    private String user_uid;
    private String name;
    private String portrait;
    private String relation;

    public FriendInfoTest() {
    }

    /**
     * Fills all four fields at once. The no-arg constructor leaves them all null.
     */
    public FriendInfoTest(String user_uid, String name, String portrait, String relation) {
        this.user_uid = user_uid;
        this.name = name;
        this.portrait = portrait;
        this.relation = relation;
    }
}
