/*
 * Stand-in of the app's REST server (NetConstant.BASE_URL / PREVIEW_BASE_URL), for the tests and
 * for the app's start under Robolectric. Not part of the app itself.
 */
package com.cyreria.server;

import com.cyreria.server.StandInData.CloseByReminders;
import com.cyreria.server.StandInData.CustomReminder;
import com.cyreria.server.StandInData.FriendInfo;
import com.cyreria.server.StandInData.Item;
import com.cyreria.server.StandInData.LoginData;
import com.cyreria.server.StandInData.QUserInfo;
import com.cyreria.server.StandInData.Relation;
import com.cyreria.server.StandInData.UploadRes;
import com.cyreria.server.StandInData.User;
import com.cyreria.server.StandInData.UserInfo;
import com.cyreria.server.StandInData.WishData;
import com.cyreria.server.StandInData.WishNumData;
import com.cyreria.server.StandInServer.ApiError;
import com.cyreria.server.StandInServer.Call;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The endpoints of LoginApi, ContactApi, WishApi, TodoApi, WannaApi, RemindApi and UploadApi,
 * each computing its answer from {@link StandInData}. A handler returns the envelope's data, or
 * throws {@link ApiError} for a refusal. The server calls them one at a time.
 */
class StandInApi {

    /** One endpoint. */
    interface Handler {
        Object handle(Call call);
    }

    /** An endpoint and whether its Retrofit method declares @Header("token"). */
    static class Route {
        final boolean needsToken;
        final Handler handler;

        Route(boolean needsToken, Handler handler) {
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private static final List<String> RELATIONS = Arrays.asList("gene", "friend", "lover");
    private static final List<String> WISH_STATUSES = Arrays.asList("pending", "accepted", "rejected", "invisible");
    private static final List<String> READ_VALUES = Arrays.asList("true", "false");
    private static final List<String> ITEM_STATUSES = Arrays.asList("ongoing", "done");

    private final StandInData data = new StandInData();
    private final Map<String, Route> routes = new HashMap<>();

    StandInApi() {
        // LoginApi: no token header
        add("POST", "users/login", false, this::login);
        add("POST", "users/logout", false, this::logout);
        add("POST", "users", false, this::register);
        add("PUT", "users", false, this::updateUser);
        add("POST", "users_query", false, this::queryUsers);
        add("DELETE", "users", false, this::cancelAccount);
        // ContactApi
        add("POST", "users/relations", true, this::addRelation);
        add("DELETE", "users/relations", true, this::deleteRelation);
        add("GET", "users/relations", true, this::listRelations);
        add("GET", "users", true, this::queryQUserInfo);
        add("GET", "wishes_num", true, this::wishNum);
        // WishApi
        add("POST", "wishes_query", true, this::queryWishes);
        add("POST", "wishes", true, this::sendWish);
        add("PUT", "wishes", true, this::editWish);
        add("POST", "rewish", true, this::rewish);
        // TodoApi and WannaApi
        for (String kind : Arrays.asList("todo", "wanna")) {
            add("POST", kind + "_query", true, c -> queryItems(c, kind));
            add("POST", kind, true, c -> sendItem(c, kind));
            add("PUT", kind, true, c -> editItem(c, kind));
            add("DELETE", kind, true, c -> deleteItem(c, kind));
        }
        // RemindApi
        add("POST", "reminders", true, this::addReminder);
        add("GET", "reminders", true, this::listReminders);
        add("DELETE", "reminders", true, this::deleteReminder);
        add("GET", "closeby_reminders", true, this::closeByReminders);
        // UploadApi: no token header
        add("POST", "images", false, this::uploadImage);
    }

    private void add(String method, String path, boolean needsToken, Handler handler) {
        routes.put(method + " " + path, new Route(needsToken, handler));
    }

    /** The endpoint for a method and a path without slashes around it, or null. */
    Route route(String method, String path) {
        return routes.get(method + " " + path);
    }

    /** Whether a token was issued by a login and not dropped by logout or account cancel since. */
    boolean isTokenValid(String token) {
        return token != null && data.uidByToken.containsKey(token);
    }

    /** The bytes uploaded under dir, or null. */
    byte[] image(String dir) {
        return data.images.get(dir);
    }

    // ---------------------------------------------------------------- users

    /** POST users/login {mobile_phone, password} -> {token, user_uid}. */
    private Object login(Call call) {
        JsonObject body = call.json();
        String phone = Call.need(body, "mobile_phone");
        String password = Call.need(body, "password");
        User user = data.liveUser(data.uidByPhone.get(phone));
        if (user == null) {
            throw ApiError.notFound("该手机号尚未注册");
        }
        if (!user.password.equals(password)) {
            throw ApiError.param("密码错误");
        }
        LoginData res = new LoginData();
        res.token = UUID.randomUUID().toString().replace("-", "");
        res.user_uid = user.user_uid;
        data.uidByToken.put(res.token, user.user_uid);
        return res;
    }

    /** POST users/logout {user_uid}: drops the user's tokens. */
    private Object logout(Call call) {
        User user = realUser(Call.need(call.json(), "user_uid"));
        dropTokens(user.user_uid);
        return null;
    }

    /** POST users {mobile_phone, password}: a phone registers once. Answers {user_uid}. */
    private Object register(Call call) {
        JsonObject body = call.json();
        String phone = Call.need(body, "mobile_phone");
        String password = Call.need(body, "password");
        if (data.uidByPhone.containsKey(phone)) {
            throw ApiError.param("该手机号已注册");
        }
        User user = new User();
        user.user_uid = data.newUserUid();
        user.mobile_phone = phone;
        user.password = password;
        user.name = StandInData.DEFAULT_NAME_PREFIX + user.user_uid;
        user.portrait = "";
        data.users.put(user.user_uid, user);
        data.uidByPhone.put(phone, user.user_uid);
        LoginData res = new LoginData();
        res.user_uid = user.user_uid;
        return res;
    }

    /**
     * PUT users UpdateUserInfoBody: type "2" sets password, "3" portrait, "99" name and, when
     * sent, desc, gender and mobile_phone.
     */
    private Object updateUser(Call call) {
        JsonObject body = call.json();
        User user = realUser(Call.need(body, "user_uid"));
        String type = Call.need(body, "type");
        switch (type) {
            case "2":
                user.password = Call.need(body, "password");
                break;
            case "3":
                String portrait = Call.str(body, "portrait");
                if (portrait == null) {
                    throw ApiError.param("缺少参数：portrait");
                }
                user.portrait = portrait;
                break;
            case "99":
                user.name = Call.need(body, "name");
                String desc = Call.str(body, "desc");
                String gender = Call.str(body, "gender");
                String phone = Call.str(body, "mobile_phone");
                if (desc != null) {
                    user.desc = desc;
                }
                if (gender != null) {
                    user.gender = gender;
                }
                if (phone != null && !phone.isEmpty() && !phone.equals(user.mobile_phone)) {
                    if (data.uidByPhone.containsKey(phone)) {
                        throw ApiError.param("该手机号已注册");
                    }
                    data.uidByPhone.remove(user.mobile_phone);
                    data.uidByPhone.put(phone, user.user_uid);
                    user.mobile_phone = phone;
                }
                break;
            default:
                throw ApiError.param("未知的修改类型：" + type);
        }
        return null;
    }

    /** POST /users_query {query_type:"1", key: phone} -> [UserInfo] or []. */
    private Object queryUsers(Call call) {
        JsonObject body = call.json();
        String type = Call.need(body, "query_type");
        String key = Call.need(body, "key");
        if (!"1".equals(type)) {
            throw ApiError.param("不支持的查询类型：" + type);
        }
        List<UserInfo> list = new ArrayList<>();
        User user = data.liveUser(data.uidByPhone.get(key));
        if (user != null) {
            UserInfo info = new UserInfo();
            info.name = user.name;
            info.portrait = user.portrait;
            info.user_uid = user.user_uid;
            info.mobile_phone = user.mobile_phone;
            info.qualia_id = user.user_uid;
            list.add(info);
        }
        return list;
    }

    /**
     * DELETE users?user_uid: cancels the account. Its phone, tokens and relations go; its wishes
     * stay, and GET users still names it.
     */
    private Object cancelAccount(Call call) {
        User user = realUser(call.needQuery("user_uid"));
        user.cancelled = true;
        data.uidByPhone.remove(user.mobile_phone);
        dropTokens(user.user_uid);
        data.relations.values().removeIf(r -> r.involves(user.user_uid));
        return null;
    }

    /** GET users?user_uid&target_uid -> QUserInfo of target_uid (of user_uid without one). */
    private Object queryQUserInfo(Call call) {
        String uid = call.query("target_uid") != null ? call.query("target_uid") : call.needQuery("user_uid");
        User user = data.users.get(uid);
        if (user == null) {
            throw ApiError.notFound("用户不存在");
        }
        QUserInfo info = new QUserInfo();
        info.user_uid = user.user_uid;
        info.name = user.name;
        info.portrait = user.portrait;
        return info;
    }

    /** A live user that is not the tree, or a "not found" refusal. */
    private User realUser(String uid) {
        User user = data.liveUser(uid);
        if (user == null || user.isTree()) {
            throw ApiError.notFound("用户不存在");
        }
        return user;
    }

    private void dropTokens(String uid) {
        data.uidByToken.values().removeIf(uid::equals);
    }

    // ---------------------------------------------------------------- relations

    /** POST users/relations {subject_useruid, object_useruid, relation}. */
    private Object addRelation(Call call) {
        JsonObject body = call.json();
        String subject = Call.need(body, "subject_useruid");
        String object = Call.need(body, "object_useruid");
        String kind = Call.need(body, "relation");
        if (!RELATIONS.contains(kind)) {
            throw ApiError.param("未知的关系类型：" + kind);
        }
        if (subject.equals(object)) {
            throw ApiError.param("无法添加自己");
        }
        realUser(subject);
        realUser(object);
        for (Relation r : data.relations.values()) {
            if (r.involves(subject) && r.other(subject).equals(object)) {
                throw ApiError.param("该用户已经是您的好友");
            }
        }
        Relation r = new Relation();
        r.uid = data.newRelationUid();
        r.subject_useruid = subject;
        r.object_useruid = object;
        r.relation = kind;
        r.add_date = StandInData.now();
        data.relations.put(r.uid, r);
        return null;
    }

    /** DELETE users/relations with body {relation_uid}. */
    private Object deleteRelation(Call call) {
        String uid = Call.need(call.json(), "relation_uid");
        if (data.relations.remove(uid) == null) {
            throw ApiError.notFound("关系不存在");
        }
        return null;
    }

    /**
     * GET users/relations?user_uid&target_uid -> [FriendInfo] of user_uid (target_uid without
     * one), object_useruid being the other party.
     */
    private Object listRelations(Call call) {
        String uid = call.query("user_uid") != null ? call.query("user_uid") : call.needQuery("target_uid");
        List<FriendInfo> list = new ArrayList<>();
        for (Relation r : data.relations.values()) {
            if (r.involves(uid)) {
                User other = data.users.get(r.other(uid));
                FriendInfo info = new FriendInfo();
                info.uid = r.uid;
                info.object_useruid = other.user_uid;
                info.relation = r.relation;
                info.add_date = r.add_date;
                info.portrait = other.portrait;
                info.name = other.name;
                list.add(info);
            }
        }
        return list;
    }

    /** GET wishes_num?user_uid&target_uid: wishes each way, all and accepted, invisible left out. */
    private Object wishNum(Call call) {
        String me = call.needQuery("user_uid");
        String target = call.needQuery("target_uid");
        WishNumData num = new WishNumData();
        for (WishData w : data.wishes.values()) {
            if ("invisible".equals(w.status)) {
                continue;
            }
            boolean accepted = "accepted".equals(w.status);
            if (w.subject_useruid.equals(me) && w.object_useruid.equals(target)) {
                num.to_target_all++;
                num.to_target_acpt += accepted ? 1 : 0;
            }
            if (w.subject_useruid.equals(target) && w.object_useruid.equals(me)) {
                num.from_target_all++;
                num.from_target_acpt += accepted ? 1 : 0;
            }
        }
        return num;
    }

    // ---------------------------------------------------------------- wishes

    /**
     * POST wishes_query {user_uid?, subject_uid?, object_uid?, status?}: the filters sent, AND-ed;
     * user_uid keeps the wishes the user sent or received.
     */
    private Object queryWishes(Call call) {
        JsonObject body = call.json();
        String user = Call.opt(body, "user_uid");
        String subject = Call.opt(body, "subject_uid");
        String object = Call.opt(body, "object_uid");
        String status = Call.opt(body, "status");
        List<WishData> list = new ArrayList<>();
        for (WishData w : data.wishes.values()) {
            if ((user == null || w.subject_useruid.equals(user) || w.object_useruid.equals(user))
                    && (subject == null || w.subject_useruid.equals(subject))
                    && (object == null || w.object_useruid.equals(object))
                    && (status == null || w.status.equals(status))) {
                WishData copy = w.copy();
                copy.subject_username = nameOf(w.subject_useruid);
                copy.object_username = nameOf(w.object_useruid);
                list.add(copy);
            }
        }
        return list;
    }

    private String nameOf(String uid) {
        User user = data.users.get(uid);
        return user == null ? "" : user.name;
    }

    /** POST wishes SendWishBody: a new pending, unread wish. */
    private Object sendWish(Call call) {
        JsonObject body = call.json();
        String subject = realUser(Call.need(body, "subject_useruid")).user_uid;
        String object = Call.need(body, "object_useruid");
        String content = Call.need(body, "content");
        if (data.liveUser(object) == null) {
            throw ApiError.notFound("接收愿望的用户不存在");
        }
        String now = StandInData.now();
        WishData w = new WishData();
        w.uid = data.newWishUid();
        w.subject_useruid = subject;
        w.object_useruid = object;
        w.content = content;
        w.status = "pending";
        w.read = "false";
        w.pub_date = now;
        w.update_date = now;
        w.start_date = Call.opt(body, "start_date") != null ? Call.opt(body, "start_date") : now;
        w.valid_date = Call.str(body, "valid_date");
        w.wish_pics = Call.str(body, "wish_pics") != null ? Call.str(body, "wish_pics") : "";
        data.wishes.put(w.uid, w);
        return null;
    }

    /** PUT wishes EditWishBody: changes only the fields sent. */
    private Object editWish(Call call) {
        JsonObject body = call.json();
        WishData w = wish(Call.need(body, "wish_uid"));
        String object = Call.str(body, "object_useruid");
        String status = Call.str(body, "status");
        String read = Call.str(body, "read");
        if (object != null && data.liveUser(object) == null) {
            throw ApiError.notFound("接收愿望的用户不存在");
        }
        if (status != null && !WISH_STATUSES.contains(status)) {
            throw ApiError.param("未知的愿望状态：" + status);
        }
        if (read != null && !READ_VALUES.contains(read)) {
            throw ApiError.param("read 只能是 true 或 false");
        }
        if (object != null) {
            w.object_useruid = object;
        }
        if (status != null) {
            w.status = status;
        }
        if (read != null) {
            w.read = read;
        }
        if (Call.str(body, "content") != null) {
            w.content = Call.str(body, "content");
        }
        if (Call.str(body, "start_date") != null) {
            w.start_date = Call.str(body, "start_date");
        }
        if (Call.str(body, "valid_date") != null) {
            w.valid_date = Call.str(body, "valid_date");
        }
        if (Call.str(body, "pub_date") != null) {
            w.pub_date = Call.str(body, "pub_date");
        }
        if (Call.str(body, "wish_pics") != null) {
            w.wish_pics = Call.str(body, "wish_pics");
        }
        w.update_date = StandInData.now();
        return null;
    }

    /** POST rewish {operator_uid, wish_uid}: the wish is pending and unread again, published now. */
    private Object rewish(Call call) {
        WishData w = wish(Call.need(call.json(), "wish_uid"));
        String now = StandInData.now();
        w.status = "pending";
        w.read = "false";
        w.pub_date = now;
        w.update_date = now;
        return null;
    }

    private WishData wish(String uid) {
        WishData w = data.wishes.get(uid);
        if (w == null) {
            throw ApiError.notFound("愿望不存在");
        }
        return w;
    }

    // ---------------------------------------------------------------- todo and wanna

    private Map<String, Item> items(String kind) {
        return "todo".equals(kind) ? data.todos : data.wannas;
    }

    /** POST todo_query / wanna_query {user_uid, target_uid} -> the target's items. */
    private Object queryItems(Call call, String kind) {
        JsonObject body = call.json();
        String target = Call.opt(body, "target_uid") != null ? Call.opt(body, "target_uid") : Call.need(body, "user_uid");
        List<Map<String, String>> list = new ArrayList<>();
        for (Item item : items(kind).values()) {
            if (item.subject_useruid.equals(target)) {
                list.add(item.toInfo(kind));
            }
        }
        return list;
    }

    /** POST todo / wanna {subject_useruid, content, todo_pics / wanna_pics}: a new ongoing item. */
    private Object sendItem(Call call, String kind) {
        JsonObject body = call.json();
        Item item = new Item();
        item.subject_useruid = realUser(Call.need(body, "subject_useruid")).user_uid;
        item.content = Call.need(body, "content");
        item.pics = Call.str(body, kind + "_pics") != null ? Call.str(body, kind + "_pics") : "";
        item.uid = "todo".equals(kind) ? data.newTodoUid() : data.newWannaUid();
        item.status = "ongoing";
        item.pub_date = StandInData.now();
        items(kind).put(item.uid, item);
        return null;
    }

    /** PUT todo / wanna {operator_uid, todo_uid / wanna_uid, content, ..._pics, status}: fields sent. */
    private Object editItem(Call call, String kind) {
        JsonObject body = call.json();
        Item item = items(kind).get(Call.need(body, kind + "_uid"));
        if (item == null) {
            throw ApiError.notFound("事项不存在");
        }
        String status = Call.str(body, "status");
        if (status != null && !ITEM_STATUSES.contains(status)) {
            throw ApiError.param("未知的状态：" + status);
        }
        if (status != null) {
            item.status = status;
        }
        if (Call.str(body, "content") != null) {
            item.content = Call.str(body, "content");
        }
        if (Call.str(body, kind + "_pics") != null) {
            item.pics = Call.str(body, kind + "_pics");
        }
        return null;
    }

    /** DELETE todo?todo_uid&user_uid / wanna?wanna_uid&user_uid. */
    private Object deleteItem(Call call, String kind) {
        if (items(kind).remove(call.needQuery(kind + "_uid")) == null) {
            throw ApiError.notFound("事项不存在");
        }
        return null;
    }

    // ---------------------------------------------------------------- reminders

    /** POST reminders {operator_uid, date "yyyy-MM-dd HH:mm:ss", description}. */
    private Object addReminder(Call call) {
        JsonObject body = call.json();
        User user = realUser(Call.need(body, "operator_uid"));
        String date = Call.need(body, "date");
        String description = Call.need(body, "description");
        parseDate(date);
        CustomReminder r = new CustomReminder();
        r.reminder_uid = data.newReminderUid();
        r.user_uid = intUid(user.user_uid);
        r.date = date;
        r.description = description;
        data.reminders.put(r.reminder_uid, r);
        return null;
    }

    /** GET reminders?user_uid -> the user's reminders [CustomReminder], by date. */
    private Object listReminders(Call call) {
        int uid = intUid(call.needQuery("user_uid"));
        List<CustomReminder> list = new ArrayList<>();
        for (CustomReminder r : data.reminders.values()) {
            if (r.user_uid == uid) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing(r -> r.date));
        return list;
    }

    /** DELETE reminders?reminder_uid. */
    private Object deleteReminder(Call call) {
        if (data.reminders.remove(intUid(call.needQuery("reminder_uid"))) == null) {
            throw ApiError.notFound("提醒不存在");
        }
        return null;
    }

    /**
     * GET closeby_reminders?user_uid -> the user's reminders dated today or later, by date, with
     * date_gap the whole days from today.
     */
    private Object closeByReminders(Call call) {
        int uid = intUid(call.needQuery("user_uid"));
        LocalDate today = LocalDate.now();
        List<CloseByReminders> list = new ArrayList<>();
        for (CustomReminder r : data.reminders.values()) {
            LocalDate day = parseDate(r.date).toLocalDate();
            if (r.user_uid == uid && !day.isBefore(today)) {
                CloseByReminders c = new CloseByReminders();
                c.date = r.date;
                c.date_gap = String.valueOf(ChronoUnit.DAYS.between(today, day));
                c.description = r.description;
                list.add(c);
            }
        }
        list.sort(Comparator.comparing(c -> c.date));
        return list;
    }

    private static LocalDateTime parseDate(String date) {
        try {
            return LocalDateTime.parse(date, StandInData.DATE_FORMAT);
        } catch (DateTimeParseException e) {
            throw ApiError.param("日期格式应为 yyyy-MM-dd HH:mm:ss：" + date);
        }
    }

    private static int intUid(String uid) {
        try {
            return Integer.parseInt(uid.trim());
        } catch (NumberFormatException e) {
            throw ApiError.param("uid 不是数字：" + uid);
        }
    }

    // ---------------------------------------------------------------- images

    /** POST images?user_uid, multipart part "file" -> {dir: "&lt;user_uid&gt;/&lt;name&gt;.jpg"}. */
    private Object uploadImage(Call call) {
        User user = realUser(call.needQuery("user_uid"));
        byte[] file = call.multipartFile("file");
        if (file == null) {
            throw ApiError.param("缺少文件：file");
        }
        UploadRes res = new UploadRes();
        res.dir = user.user_uid + "/" + data.newImageName();
        data.images.put(res.dir, file);
        return res;
    }
}
