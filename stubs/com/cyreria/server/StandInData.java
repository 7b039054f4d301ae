/*
 * Stand-in of the app's REST server (NetConstant.BASE_URL / PREVIEW_BASE_URL), for the tests and
 * for the app's start under Robolectric. Not part of the app itself.
 */
package com.cyreria.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The in-memory data of one stand-in instance, and the beans it answers with. Field names of the
 * beans are the JSON names the app's Gson classes read (res_data/*), so Gson writes them as is.
 */
class StandInData {

    /** Date format of every date field, both ways. */
    static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** CacheConstant.TREE_ID: the wish tree, a pseudo-user that cannot log in. */
    static final String TREE_ID = "1";
    static final String TREE_NAME = "神树";
    /** CacheConstant.DEFAULT_NAME_PREFIX: a name starting with it means "no nickname yet". */
    static final String DEFAULT_NAME_PREFIX = "用户";

    /** All users by uid, the tree and cancelled accounts included (old wishes still name them). */
    final Map<String, User> users = new LinkedHashMap<>();
    /** Uid of the live user owning each phone. */
    final Map<String, String> uidByPhone = new HashMap<>();
    /** Uid of the user owning each valid token. */
    final Map<String, String> uidByToken = new HashMap<>();
    final Map<String, Relation> relations = new LinkedHashMap<>();
    final Map<String, WishData> wishes = new LinkedHashMap<>();
    final Map<String, Item> todos = new LinkedHashMap<>();
    final Map<String, Item> wannas = new LinkedHashMap<>();
    final Map<Integer, CustomReminder> reminders = new LinkedHashMap<>();
    /** Uploaded files by dir ("<user_uid>/<name>.jpg"). */
    final Map<String, byte[]> images = new HashMap<>();

    private long nextUserUid = 100001;
    private long nextRelationUid = 200001;
    private long nextWishUid = 300001;
    private long nextTodoUid = 400001;
    private long nextWannaUid = 500001;
    private int nextReminderUid = 1;
    private long nextImage = 1;

    StandInData() {
        User tree = new User();
        tree.user_uid = TREE_ID;
        tree.name = TREE_NAME;
        tree.portrait = "";
        users.put(tree.user_uid, tree);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_FORMAT);
    }

    String newUserUid() {
        return String.valueOf(nextUserUid++);
    }

    String newRelationUid() {
        return String.valueOf(nextRelationUid++);
    }

    String newWishUid() {
        return String.valueOf(nextWishUid++);
    }

    String newTodoUid() {
        return String.valueOf(nextTodoUid++);
    }

    String newWannaUid() {
        return String.valueOf(nextWannaUid++);
    }

    int newReminderUid() {
        return nextReminderUid++;
    }

    /** A file name unique within this instance, and across runs thanks to the clock. */
    String newImageName() {
        LocalDateTime t = LocalDateTime.now();
        return t.getYear() + "_" + t.getMonthValue() + "_" + t.getDayOfMonth() + "_"
                + System.currentTimeMillis() + (nextImage++) + ".jpg";
    }

    /** A user that exists and is not cancelled (the tree counts), or null. */
    User liveUser(String uid) {
        User u = uid == null ? null : users.get(uid);
        return u == null || u.cancelled ? null : u;
    }

    /** Account of a user; the tree has no phone and no password. */
    static class User {
        String user_uid;
        String mobile_phone;
        String password;
        String name;
        String portrait;
        String desc = "";
        String gender = "";
        boolean cancelled;

        boolean isTree() {
            return TREE_ID.equals(user_uid);
        }
    }

    /** A relation between two users, stored once; it counts for both parties. */
    static class Relation {
        String uid;
        String subject_useruid;
        String object_useruid;
        String relation;
        String add_date;

        /** The party that is not uid. */
        String other(String uid) {
            return subject_useruid.equals(uid) ? object_useruid : subject_useruid;
        }

        boolean involves(String uid) {
            return subject_useruid.equals(uid) || object_useruid.equals(uid);
        }
    }

    /** res_data/WishData; also the stored wish (the names are filled in on each answer). */
    static class WishData {
        String uid;
        String subject_useruid;
        String object_useruid;
        String content;
        String status;
        String valid_date;
        String pub_date;
        String read;
        String update_date;
        String start_date;
        String subject_username;
        String object_username;
        String wish_pics;

        WishData copy() {
            WishData w = new WishData();
            w.uid = uid;
            w.subject_useruid = subject_useruid;
            w.object_useruid = object_useruid;
            w.content = content;
            w.status = status;
            w.valid_date = valid_date;
            w.pub_date = pub_date;
            w.read = read;
            w.update_date = update_date;
            w.start_date = start_date;
            w.wish_pics = wish_pics;
            return w;
        }
    }

    /**
     * A stored todo or wanna. They differ only in the names of two fields, so the answer is
     * written per kind: TodoInfo {uid, subject_useruid, content, todo_pics, status, pub_date}, and
     * WannaInfo the same with wanna_pics.
     */
    static class Item {
        String uid;
        String subject_useruid;
        String content;
        String pics;
        String status;
        String pub_date;

        /** The bean for kind "todo" or "wanna". */
        Map<String, String> toInfo(String kind) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("uid", uid);
            m.put("subject_useruid", subject_useruid);
            m.put("content", content);
            m.put(kind + "_pics", pics);
            m.put("status", status);
            m.put("pub_date", pub_date);
            return m;
        }
    }

    /** res_data/CustomReminder (int uids); also the stored reminder. */
    static class CustomReminder {
        String date;
        int reminder_uid;
        String description;
        int user_uid;
    }

    /** res_data/CloseByReminders. */
    static class CloseByReminders {
        String date;
        String date_gap;
        String description;
    }

    /** res_data/UserInfo, the answer of /users_query. */
    static class UserInfo {
        String name;
        String portrait;
        String user_uid;
        String mobile_phone;
        String qualia_id;
    }

    /** res_data/QUserInfo, the answer of GET users. */
    static class QUserInfo {
        String user_uid;
        String name;
        String portrait;
    }

    /** res_data/FriendInfo: object_useruid is the other party of the relation. */
    static class FriendInfo {
        String uid;
        String object_useruid;
        String relation;
        String add_date;
        String portrait;
        String name;
    }

    /** res_data/WishNumData. */
    static class WishNumData {
        int to_target_all;
        int to_target_acpt;
        int from_target_all;
        int from_target_acpt;
    }

    /** res_data/LoginData. */
    static class LoginData {
        String token;
        String user_uid;
    }

    /** res_data/UploadRes. */
    static class UploadRes {
        String dir;
    }
}
