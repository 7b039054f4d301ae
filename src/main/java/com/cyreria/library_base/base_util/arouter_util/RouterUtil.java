/*
 * Opens the app's pages through ARouter by route path. Each launch method takes a route from
 * RouterActivityPath, attaches any arguments as extras under the key constants declared at the
 * top, and calls navigation(); none returns a value or reports whether the route was found. The
 * key constants are the contract with the receiving pages, which must read their extras under the
 * same strings. ARouter must be initialised before any method here runs. No method takes a
 * Context, so navigation starts from the context ARouter was given at init.
 */
package com.cyreria.library_base.base_util.arouter_util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.constant.RouterActivityPath;

/**
 * 说明：路由工具
 */
public class RouterUtil {

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**--------客户定义关键字开始--------*/

    public static final String TARGET_UID = "target_uid";

    /**
     * Key for the relationship value; launchSendWish and launchAddFriend both put it, so changing
     * it changes what both receiving pages must read.
     */
    public static final String RELATION = "relation";//uid 关系

    /**
     * Key under which launchShare passes the wish text.
     */
    public static final String WISH_CONTENT = "wish_content";

    /**
     * Key for the image address passed by launchImgPreview.
     */
    public static final String IMG_URL = "img_url";

    /**
     * Key for a WishData; unlike the other keys it is put with withSerializable, so the receiver
     * must read it as a Serializable, not a String.
     */
    public static final String WISH_DATA = "wish_data";

    /**--------客户定义关键字结束--------*/

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++


    /*******************************************************/
    /*******************************************************/
    /**---------------------------------------------------*/
    /**--------跳转开始--------*/
    /**---------------------------------------------------*/
    /*******************************************************/
    /*******************************************************/

    /**
     * 主页
     */
    public static void launchMain(){
        // Plain route with no extras; every method below uses the same build-then-navigation
        // chain, changing only the path and the extras.
        ARouter.getInstance()
                .build(RouterActivityPath.Main.PAGE_MAIN)
                .navigation();
    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 登录
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 登录
     */
    public static void launchLogin(){

        // Attaches no extras, so the login page starts from its own state.
        ARouter.getInstance()
                .build(RouterActivityPath.Login.PAGE_LOGIN)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 引导页
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 引导页
     */
    public static void launchGuide(){
        // The guide route sits in the Login group of RouterActivityPath next to PAGE_LOGIN.
        ARouter.getInstance()
                .build(RouterActivityPath.Login.PAGE_GUIDE)
                .navigation();
    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 种愿望
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 发送许愿
     * @param targetUid
     * @param relation
     */
    public static void launchSendWish(String targetUid,String relation){

        // Both values are put as Strings under TARGET_UID and RELATION; nothing here checks them
        // for null or empty, so the send-wish page has to handle a missing uid or relation itself.
        ARouter.getInstance()
                .build(RouterActivityPath.Wish.SEND_WISH)
                .withString(TARGET_UID,targetUid)
                .withString(RELATION,relation)
                .navigation();
    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 联系人
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 添加联系人
     * @param relation
     */
    public static void launchAddFriend(String relation){

        // Sends only RELATION, with no target uid, under the same key launchSendWish uses.
        ARouter.getInstance()
                .build(RouterActivityPath.Contact.PAGE_ADD_FRIEND)
                .withString(RELATION,relation)
                .navigation();

    }

    /**
     * 生成分享
     */
    public static void launchShare(String wishContent){

        // Only the wish text is passed; no uid or image goes with it.
        ARouter.getInstance()
                .build(RouterActivityPath.Contact.PAGE_SHARE)
                .withString(WISH_CONTENT,wishContent)
                .navigation();
    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //设置头像
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 设置头像
     */
    public static void launchPortrait(){

        // Portrait, nickname, password and settings open Mine-group routes with no extras, so
        // nothing about the current values is handed over.
        ARouter.getInstance()
                .build(RouterActivityPath.Mine.PORTRAIT)
                .navigation();
    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //设置名称
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 设置名称
     */
    public static void launchNickName(){

        ARouter.getInstance()
                .build(RouterActivityPath.Mine.NICK_NAME)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //设置密码
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 设置密码
     */
    public static void launchPassword(){

        ARouter.getInstance()
                .build(RouterActivityPath.Mine.PASSWORD)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //设置
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 设置
     */
    public static void launchSetting(){

        ARouter.getInstance()
                .build(RouterActivityPath.Mine.SETTING_PAGE)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //提现记录
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 提现记录
     */
    public static void launchWithdrawList(){

        // Withdraw records are routed through the WishList group, not Mine.
        ARouter.getInstance()
                .build(RouterActivityPath.WishList.WITHDRAW_LIST)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //编辑心愿
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 编辑心愿
     */
    public static void launchEditWishAc(WishData data){

        // withSerializable accepts only a Serializable, so WishData must keep implementing it for
        // this call to compile.
        ARouter.getInstance()
                .build(RouterActivityPath.Wish.EDIT_WISH)
                .withSerializable(WISH_DATA, data)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // todo
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * to do
     */
    public static void launchSendTodo(){

        ARouter.getInstance()
                .build(RouterActivityPath.Todo.SEND_TODO)
                .navigation();

    }

    public static void launchTodoList(){

        ARouter.getInstance()
                .build(RouterActivityPath.Todo.TODO_LIST)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // wanna
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * wanna
     */
    public static void launchSendWanna(){

        ARouter.getInstance()
                .build(RouterActivityPath.Wanna.SEND_WANNA)
                .navigation();

    }

    public static void launchWannaList(){

        ARouter.getInstance()
                .build(RouterActivityPath.Wanna.WANNA_LIST)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //图片预览
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public static void launchImgPreview(String imgUrl){

        // The image address goes as a String under IMG_URL; the preview route lives in the
        // WishList group.
        ARouter.getInstance()
                .build(RouterActivityPath.WishList.IMG_PREVIEW)
                .withString(IMG_URL,imgUrl)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 到点提醒
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * 到点提醒
     */
    public static void launchRemind(){

        // Reminder route in the Wish group; launchAddRemind opens a separate ADD_REMIND route.
        ARouter.getInstance()
                .build(RouterActivityPath.Wish.REMIND)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // NFT Guide
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    /**
     * NFT Guide
     */
    public static void launchNFTGuide(){

        ARouter.getInstance()
                .build(RouterActivityPath.Mine.NFT_GUIDE_PAGE)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // add remind
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    public static void launchAddRemind(){

        // Different path from launchRemind, and also no extras.
        ARouter.getInstance()
                .build(RouterActivityPath.Wish.ADD_REMIND)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 隐私协议
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public static void launchPrivacy(){

        // Privacy, cancel-account and user-agreement pages are Mine-group routes with no extras.
        ARouter.getInstance()
                .build(RouterActivityPath.Mine.PRIVACY_PAGE)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 注销账号
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public static void launchCancelAccount(){

        // Only opens the page; nothing here changes account state.
        ARouter.getInstance()
                .build(RouterActivityPath.Mine.CANCEL_ACCOUNT_PAGE)
                .navigation();

    }

    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // 用户协议
    //++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    public static void launchUserAgreement(){

        // New pages follow the same pattern: add the path to RouterActivityPath, then add a static
        // launch method here with any extras under a key constant above.
        ARouter.getInstance()
                .build(RouterActivityPath.Mine.USER_AGREEMENT_PAGE)
                .navigation();

    }

    /*******************************************************/
    /*******************************************************/
    /**---------------------------------------------------*/
    /**--------跳转结束--------*/
    /**---------------------------------------------------*/
    /*******************************************************/
    /*******************************************************/



}
