/*
 * Builds the route strings for activities, grouped per feature module in nested classes. Each path
 * joins a private module prefix and a page name, so SEND_WANNA becomes "/module_wanna/SendWanna":
 * the first segment names the group and the second the page.
 */
package com.cyreria.library_base.constant;

public class RouterActivityPath {

    public static class Wanna {
        /**
         * Private so callers use only the full paths; changing it changes every path in this
         * group.
         */
        private static final String WANNA = "/module_wanna";
        public static final String SEND_WANNA = WANNA + "/SendWanna";
        public static final String WANNA_LIST = WANNA + "/WannaList";
    }

    public static class Todo {
        private static final String TODO = "/module_todo";
        public static final String SEND_TODO = TODO + "/SendTodo";
        public static final String TODO_LIST = TODO + "/TodoList";
    }

    public static class WishList {
        /**
         * Same prefix as RouterFragmentPath.WishList, so the activity and fragment routes of that
         * module share one group.
         */
        private static final String WISH_LIST = "/module_wishlist";
        public static final String WITHDRAW_LIST = WISH_LIST + "/WithdrawList";
        public static final String IMG_PREVIEW = WISH_LIST + "/ImgPreview";
    }

    public static class Wish {
        private static final String WISH = "/module_wish";
        public static final String SEND_WISH = WISH + "/SendWish";
        public static final String EDIT_WISH = WISH + "/EditWish";
        public static final String REMIND = WISH + "/Remind";
        public static final String ADD_REMIND = WISH + "/AddRemind";
    }

    public static class Mine {
        private static final String MINE = "/module_mine";
        public static final String SETTING_PAGE = MINE + "/Settings";
        public static final String PASSWORD = MINE + "/Password";
        public static final String NICK_NAME = MINE + "/Nickname";
        public static final String PORTRAIT = MINE + "/Portrait";
        public static final String USER_AGREEMENT_PAGE = MINE + "/UserAgreement";
        public static final String CANCEL_ACCOUNT_PAGE = MINE + "/CancelAccount";
        public static final String NFT_GUIDE_PAGE = MINE + "/NFTGuide";
        public static final String PRIVACY_PAGE = MINE + "/Privacy";
    }

    /**
     * Contact pages for adding a friend and for sharing, both under "/module_contact".
     */
    public static class Contact {
        private static final String CONTACT = "/module_contact";
        public static final String PAGE_ADD_FRIEND = CONTACT + "/AddFriend";
        public static final String PAGE_SHARE = CONTACT + "/Share";
    }

    /**
     * A single page, "/module_main/Main".
     */
    public static class Main {
        private static final String MAIN = "/module_main";
        public static final String PAGE_MAIN = MAIN + "/Main";
    }

    /**
     * Login and guide pages share one group, for example PAGE_GUIDE is "/module_login/Guide".
     */
    public static class Login {
        private static final String LOGIN = "/module_login";
        public static final String PAGE_LOGIN = LOGIN + "/Login";
        public static final String PAGE_GUIDE = LOGIN + "/Guide";
    }
}
