/*
 * Fills the given map with the nine routes of the mine group: eight activities and one fragment,
 * none declaring parameters. Each entry stores the route kind, the target class, a lower-cased
 * copy of the key as its path, and the group name "module_mine".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyreria.module_mine.NFT_guide.NFTGuideAc;
import com.cyreria.module_mine.cancel_account.CancelAccountAc;
import com.cyreria.module_mine.change_name.ChangeNameAc;
import com.cyreria.module_mine.change_portrait.PortraitAc;
import com.cyreria.module_mine.change_pwd.ChangePwdAc;
import com.cyreria.module_mine.mine.MineFg;
import com.cyreria.module_mine.privacy.PrivacyAc;
import com.cyreria.module_mine.setting.SettingAc;
import com.cyreria.module_mine.user_agreement.UserAgreementAc;

import java.util.Map;

public class ARouter$$Group$$module_mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys keep their mixed case while the path argument is lower-cased, so
    // "/module_mine/CancelAccount" is stored with path "/module_mine/cancelaccount"; code
    // comparing a key with its path sees two different strings.
    atlas.put("/module_mine/CancelAccount", RouteMeta.build(RouteType.ACTIVITY, CancelAccountAc.class, "/module_mine/cancelaccount", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/NFTGuide", RouteMeta.build(RouteType.ACTIVITY, NFTGuideAc.class, "/module_mine/nftguide", "module_mine", null, -1, Integer.MIN_VALUE));
    // The key segment and the class name differ here: "Nickname" leads to ChangeNameAc, and
    // "Password" on the next line leads to ChangePwdAc.
    atlas.put("/module_mine/Nickname", RouteMeta.build(RouteType.ACTIVITY, ChangeNameAc.class, "/module_mine/nickname", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/Password", RouteMeta.build(RouteType.ACTIVITY, ChangePwdAc.class, "/module_mine/password", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/Portrait", RouteMeta.build(RouteType.ACTIVITY, PortraitAc.class, "/module_mine/portrait", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/Privacy", RouteMeta.build(RouteType.ACTIVITY, PrivacyAc.class, "/module_mine/privacy", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/Settings", RouteMeta.build(RouteType.ACTIVITY, SettingAc.class, "/module_mine/settings", "module_mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_mine/UserAgreement", RouteMeta.build(RouteType.ACTIVITY, UserAgreementAc.class, "/module_mine/useragreement", "module_mine", null, -1, Integer.MIN_VALUE));
    // This is the group's only fragment and its only key that is already all lower-case, so its
    // key and stored path are identical.
    atlas.put("/module_mine/mine_fg", RouteMeta.build(RouteType.FRAGMENT, MineFg.class, "/module_mine/mine_fg", "module_mine", null, -1, Integer.MIN_VALUE));
  }
}
