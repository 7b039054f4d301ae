package com.cyreria.module_wish;

import static org.junit.Assert.assertEquals;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.AddRelationBody;
import com.cyreria.library_base.base_api.req_body.AddReminderBody;
import com.cyreria.library_base.base_api.req_body.EditWishBody;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.req_body.QueryWishesBody;
import com.cyreria.library_base.base_api.req_body.SendWishBody;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_util.UploadUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.bean.ApiResponse;


import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Data set-up on the stand-in through the app's own ApiUtil, for the wish and wish list tests. */
public abstract class WishTestBase extends AppTestBase {
    protected static void ok(ApiResponse<?> response) {
        assertEquals(response.getMessage(), "000001", response.getCode());
    }

    protected static String token() {
        return MMkvHelper.getInstance().getToken();
    }

    /** Registers a second user and returns [uid, token]; the cache stays the logged-in user's. */
    protected String[] otherUser(String phone, String name) {
        register(phone, "pw");
        LoginData data = ApiUtil.getLoginApi().login(new LoginReqBody(phone, "pw")).blockingFirst().getData();
        rename(data.getUser_uid(), name);
        return new String[]{data.getUser_uid(), data.getToken()};
    }

    protected static void rename(String uid, String name) {
        UpdateUserInfoBody body = new UpdateUserInfoBody(uid, "99");
        body.setName(name);
        ok(ApiUtil.getLoginApi().updateUserInfo(body).blockingFirst());
    }

    protected static void relate(String uid, String otherUid, String relation) {
        ok(ApiUtil.getContactApi().addRelation(token(), new AddRelationBody(uid, otherUid, relation)).blockingFirst());
    }

    protected static void remind(String uid, String date, String description) {
        AddReminderBody body = new AddReminderBody();
        body.setOperator_uid(uid);
        body.setDate(date);
        body.setDescription(description);
        ok(ApiUtil.getRemindApi().addPrivateReminder(token(), body).blockingFirst());
    }

    /** Uploads a picture as uid and returns its preview URL. */
    protected static String upload(String uid, File file) {
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpg"), file));
        return UploadUtil.buildPreviewUrl(ApiUtil.getUploadApi().uploadImage(part, uid).blockingFirst().getData().getDir());
    }

    /** Sends a wish with the given token, published at pubDate, and returns its uid. */
    protected static String sendWish(String token, String from, String to, String content, String pics, String pubDate) {
        SendWishBody body = new SendWishBody();
        body.setSubject_useruid(from);
        body.setObject_useruid(to);
        body.setContent(content);
        body.setWish_pics(pics);
        ok(ApiUtil.getWishApi().sendWish(token, body).blockingFirst());
        List<WishData> sent = wishes(token, from);
        String uid = sent.get(sent.size() - 1).getUid();
        EditWishBody edit = new EditWishBody();
        edit.setWish_uid(uid);
        edit.setPub_date(pubDate);
        ok(ApiUtil.getWishApi().editWish(token, edit).blockingFirst());
        return uid;
    }

    /** Sets a wish's status and read flag on the stand-in; null leaves one as it is. */
    protected static void editWish(String token, String wishUid, String status, String read) {
        EditWishBody edit = new EditWishBody();
        edit.setWish_uid(wishUid);
        edit.setStatus(status);
        edit.setRead(read);
        ok(ApiUtil.getWishApi().editWish(token, edit).blockingFirst());
    }

    /** The wishes the user sent or received, as the stand-in holds them. */
    protected static List<WishData> wishes(String token, String uid) {
        QueryWishesBody body = new QueryWishesBody();
        body.setUser_uid(uid);
        return ApiUtil.getWishApi().queryWishes(token, body).blockingFirst().getData();
    }

    protected static WishData wish(String token, String uid, String wishUid) {
        for (WishData w : wishes(token, uid)) {
            if (w.getUid().equals(wishUid)) {
                return w;
            }
        }
        throw new AssertionError("no wish " + wishUid);
    }

    /** Runs the main looper for a second, so the requests under way are answered. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
