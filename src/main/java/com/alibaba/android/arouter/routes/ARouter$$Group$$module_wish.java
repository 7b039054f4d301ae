/*
 * Loads the wish group's five routes into the given map: four activities and one fragment,
 * WishCircle. Two of the routes declare parameters through an inline anonymous HashMap that maps
 * each parameter name to an integer type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyreria.module_wish.addremind.AddRemindAc;
import com.cyreria.module_wish.editwish.EditWishAc;
import com.cyreria.module_wish.remind.RemindAc;
import com.cyreria.module_wish.sendwish.SendWishAc;
import com.cyreria.module_wish.wishcircle.WishFg;

import java.util.Map;

public class ARouter$$Group$$module_wish implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_wish/AddRemind", RouteMeta.build(RouteType.ACTIVITY, AddRemindAc.class, "/module_wish/addremind", "module_wish", null, -1, Integer.MIN_VALUE));
    // EditWish declares one parameter, "wish_data", with code 9; it is the only parameter in these
    // groups with that code, as every other declared parameter uses 8.
    atlas.put("/module_wish/EditWish", RouteMeta.build(RouteType.ACTIVITY, EditWishAc.class, "/module_wish/editwish", "module_wish", new java.util.HashMap<String, Integer>(){{put("wish_data", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/module_wish/Remind", RouteMeta.build(RouteType.ACTIVITY, RemindAc.class, "/module_wish/remind", "module_wish", null, -1, Integer.MIN_VALUE));
    // SendWish declares two parameters, "target_uid" and "relation", both with code 8; the contact
    // group's AddFriend route declares "relation" with the same code.
    atlas.put("/module_wish/SendWish", RouteMeta.build(RouteType.ACTIVITY, SendWishAc.class, "/module_wish/sendwish", "module_wish", new java.util.HashMap<String, Integer>(){{put("target_uid", 8); put("relation", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/module_wish/WishCircle", RouteMeta.build(RouteType.FRAGMENT, WishFg.class, "/module_wish/wishcircle", "module_wish", null, -1, Integer.MIN_VALUE));
  }
}
