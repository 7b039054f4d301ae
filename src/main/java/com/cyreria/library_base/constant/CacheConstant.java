package com.cyreria.library_base.constant;

import java.util.HashMap;

public class CacheConstant {

    //mmkv存储的key
    public static final String GENE_INFO = "gene_info";
    public static final String FRIEND_INFO = "friend_info";
    public static final String LOVER_INFO = "lover_info";
    public static final String LAST_TIME_UPDATE_WISHLIST = "last_time_update_wish_list";
    public static final String START_NOTIFICATION = "start_notification";

    //需要持久保存的信息
    public static final String USER_UID = "user_uid";
    /**
     * Each key must stay unique and unchanged, since renaming one leaves values already saved
     * under the old name unreadable.
     */
    public static final String TOKEN = "token";
    public static final String PHONE_NUM = "phone_num";
    public static final String PWD = "password";
    public static final String USER_NAME = "user_name";
    public static final String USER_PORTRAIT = "user_portrait";

    //关系身份定义
    public static final String RELATION_GENE = "gene";
    public static final String RELATION_GENE_CN = "血缘的我";
    public static final String RELATION_LOVER = "lover";
    public static final String RELATION_LOVER_CN = "爱情的我";
    public static final String RELATION_FRIEND = "friend";
    public static final String RELATION_FRIEND_CN = "朋友的我";
    public static final String RELATION_TREE = "tree";
    public static final String RELATION_TREE_CN = "神树";
    public static final String RELATION_MYSELF = "myself";
    public static final String RELATION_MYSELF_CN = "真实的我";

    /**
     * Public and mutable; its entries come only from the static block below, and looking up an
     * unknown key returns null.
     */
    public static final HashMap<String,String> RELATION_MAP = new HashMap<>();

    static {
        RELATION_MAP.put(RELATION_GENE,RELATION_GENE_CN);
        RELATION_MAP.put(RELATION_LOVER,RELATION_LOVER_CN);
        RELATION_MAP.put(RELATION_FRIEND,RELATION_FRIEND_CN);
        RELATION_MAP.put(RELATION_TREE,RELATION_TREE_CN);
        RELATION_MAP.put(RELATION_MYSELF,RELATION_MYSELF_CN);
    }


    public static final String TREE_ID = "1"; //愿望树的树唯一标识码
    public static final String WANNA_STATUS_ONGOING = "ongoing"; //未被完成的wishList
    public static final String WANNA_STATUS_DONE = "done"; //完成态的wishList
    //待办事项状态
    public static final String TODO_STATUS_ONGOING = "ongoing";
    public static final String TODO_STATUS_DONE = "done";
    //愿望单实体状态
    public static final String WISH_STATUS_PENDING = "pending";
    public static final String WISH_STATUS_ACCEPT = "accepted";
    public static final String WISH_STATUS_REJECT = "rejected";
    public static final String WISH_STATUS_INVISIBLE = "invisible";

    /**
     * Read state is kept as the text "true" or "false" rather than a boolean, so comparisons must
     * use these exact strings.
     */
    public static final String WISH_READ = "true";
    public static final String WISH_UNREAD = "false";

    public static final String DEFAULT_NAME_PREFIX = "用户";
}
