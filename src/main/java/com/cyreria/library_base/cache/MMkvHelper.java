/*
 * Persists the signed-in user's profile and login data, three cached FriendInfo relation records,
 * a wish-list refresh time and a notification switch in the default MMKV store. Callers reach one
 * shared instance through getInstance, whose first call opens the store. Each save/get pair shares
 * a key from CacheConstant, so a value written by a save method is read back by its matching
 * getter. String setters drop null or empty input, getters return a fixed default when a key is
 * absent, and clearAll wipes every key at once.
 */
package com.cyreria.library_base.cache;

import com.google.gson.Gson;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.tencent.mmkv.MMKV;

import static com.cyreria.library_base.constant.CacheConstant.FRIEND_INFO;
import static com.cyreria.library_base.constant.CacheConstant.GENE_INFO;
import static com.cyreria.library_base.constant.CacheConstant.LAST_TIME_UPDATE_WISHLIST;
import static com.cyreria.library_base.constant.CacheConstant.LOVER_INFO;
import static com.cyreria.library_base.constant.CacheConstant.PHONE_NUM;
import static com.cyreria.library_base.constant.CacheConstant.PWD;
import static com.cyreria.library_base.constant.CacheConstant.START_NOTIFICATION;
import static com.cyreria.library_base.constant.CacheConstant.TOKEN;
import static com.cyreria.library_base.constant.CacheConstant.USER_NAME;
import static com.cyreria.library_base.constant.CacheConstant.USER_PORTRAIT;
import static com.cyreria.library_base.constant.CacheConstant.USER_UID;

public class MMkvHelper {
    /**
     * Static, but assigned in the private constructor, so it is set only once the holder builds
     * the instance; MMKV must already be initialized by then, since defaultMMKV depends on it.
     */
    private static MMKV mmkv;
    private final Gson mGson = new Gson();

    private MMkvHelper() {
        mmkv = MMKV.defaultMMKV();
    }

    public static MMkvHelper getInstance() {
        return MMkvHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM loads this class, and so builds INSTANCE, only on the first
     * getInstance call, and class initialization guarantees that happens once across threads.
     */
    private static class MMkvHolder {
        private static final MMkvHelper INSTANCE = new MMkvHelper();
    }

    //清除所有键值对
    public void clearAll() {
        // Drops the in-memory copy and then every stored key, including the notification flag, so
        // getNotificationPermission falls back to true afterwards.
        mmkv.clearMemoryCache();
        mmkv.clearAll();
    }

    /*****************************************************************************
                                        1.用户信息
     ****************************************************************************/
    //保存用户的uid
    public void saveUserUid(String userUid){
        // Null or empty input is ignored and any earlier uid stays in place; every string setter
        // below has the same guard, so none of them can blank a stored value.
        if(userUid != null && !userUid.isEmpty())
            mmkv.encode(USER_UID, userUid);
    }

    //获取用户的uid
    public String getUserUid(){
        // Returns "" when no uid was saved or after clearAll.
        return mmkv.decodeString(USER_UID,"");
    }

    //保存用户令牌
    public void saveToken(String token){
        if(token != null && !token.isEmpty())
            mmkv.encode(TOKEN,token);
    }

    //获取用户令牌
    public String getToken(){
        return mmkv.decodeString(TOKEN,"");
    }

    //保存用户电话号码
    public void savePhoneNum(String phoneNum){
        if(phoneNum != null && !phoneNum.isEmpty())
            mmkv.encode(PHONE_NUM,phoneNum);
    }

    //获取用户电话号码
    public String getPhoneNum(){
        return mmkv.decodeString(PHONE_NUM,"");
    }

    //保存用户密码
    public void savePassword(String password){
        if(password != null && !password.isEmpty())
            mmkv.encode(PWD, password);
    }

    //获取用户密码
    public String getPassword(){
        return mmkv.decodeString(PWD, "");
    }

    //保存用户名字信息
    public void saveUserName(String userName){
        if(userName != null && !userName.isEmpty())
            mmkv.encode(USER_NAME, userName);
    }

    //保存用户头像信息
    public void saveUserPortrait(String userPortrait){
        if(userPortrait != null && !userPortrait.isEmpty())
            mmkv.encode(USER_PORTRAIT, userPortrait);
    }

    //获取用户名字信息
    public String getUserName(){
        return mmkv.decodeString(USER_NAME, "");
    }

    //获取用户头像信息
    public String getUserPortrait(){
        return mmkv.decodeString(USER_PORTRAIT, "");
    }


    /*****************************************************************************
                                    2.关系信息
     ****************************************************************************/
    public void saveGeneInfo(FriendInfo data) {
        // FriendInfo goes through MMKV's Parcelable encoding and is read back with
        // decodeParcelable and the same class, so the two must stay in step; unlike the string
        // setters, there is no null check here.
        mmkv.encode(GENE_INFO,data);
    }

    public FriendInfo getGeneInfo() {
        return  mmkv.decodeParcelable(GENE_INFO, FriendInfo.class);
    }

    public void saveFriendInfo(FriendInfo data) {
        mmkv.encode(FRIEND_INFO, data);
    }

    public FriendInfo getFriendInfo() {
        return  mmkv.decodeParcelable(FRIEND_INFO, FriendInfo.class);
    }

    public void saveLoverInfo(FriendInfo data) {
        mmkv.encode(LOVER_INFO, data);
    }

    public FriendInfo getLoverInfo() {
        return  mmkv.decodeParcelable(LOVER_INFO, FriendInfo.class);
    }

    public void saveLastTimeUpdateWishList(long time) {
        // Stores the long exactly as given; the getter returns 0 until this is first called.
        mmkv.encode(LAST_TIME_UPDATE_WISHLIST, time);
    }

    public long getLastTimeUpdateWishList() {
        return mmkv.decodeLong(LAST_TIME_UPDATE_WISHLIST, 0);
    }

    public void removeGeneInfo() {
        // Removes only this relation key and leaves the other two and the user fields untouched.
        mmkv.removeValueForKey(GENE_INFO);
    }

    public void removeFriendInfo() {
        mmkv.removeValueForKey(FRIEND_INFO);
    }

    public void removeLoverInfo() {
        mmkv.removeValueForKey(LOVER_INFO);
    }

    /*****************************************************************************
                                        3.通知信息
     ****************************************************************************/
    public void startNotification() {
        mmkv.encode(START_NOTIFICATION, true);
    }

    public void stopNotification() {
        mmkv.encode(START_NOTIFICATION, false);
    }

    public boolean getNotificationPermission() {
        // Defaults to true, so notifications count as allowed until stopNotification has stored
        // false.
        return mmkv.decodeBool(START_NOTIFICATION, true);
    }
}
