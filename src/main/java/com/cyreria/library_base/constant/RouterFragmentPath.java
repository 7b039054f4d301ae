/*
 * Route strings for fragments, built like RouterActivityPath from a private module prefix and a
 * page name. Setting, Main and Login declare only a prefix and no route.
 */
package com.cyreria.library_base.constant;

public class RouterFragmentPath {

    public static class Setting {
        private static final String SETTING = "/module_setting";

    }

    public static class WishList {
        private static final String WISH_LIST = "/module_wishlist";
        /**
         * Reuses the activity group "/module_wishlist", giving "/module_wishlist/WishList".
         */
        public static final String LIST_FG = WISH_LIST + "/WishList";

    }

    public static class Wish {
        private static final String WISH = "/module_wish";
        public static final String WISH_CIRCLE = WISH + "/WishCircle";
    }

    public static class Mine {
        private static final String MINE = "/module_mine";
        /**
         * Gives "/module_mine/mine_fg", whose page name is lower case, unlike the others.
         */
        public static final String MINE_FG = MINE + "/mine_fg";
    }

    public static class Contact {
        private static final String CONTACT = "/module_contact";
        public static final String CONTACT_LIST = CONTACT + "/ContactList";
    }

    public static class Main {
        private static final String MAIN = "/module_main";
    }

    public static class Login {
        private static final String LOGIN = "/module_login";
    }
}
