/*
 * Registers the three contact-group destinations into the caller's map, keyed by mixed-case route
 * path. Each value is a RouteMeta holding the route kind, target class, lower-cased path, group
 * name and an optional parameter-type map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyreria.module_contact.addfriend.AddFriendAc;
import com.cyreria.module_contact.contact.ContactFg;
import com.cyreria.module_contact.share.ShareAc;

import java.util.Map;

public class ARouter$$Group$$module_contact implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The anonymous HashMap subclass fills itself in its initializer and records one parameter,
    // "relation", with type code 8. ContactList below passes null because it declares no
    // parameters.
    atlas.put("/module_contact/AddFriend", RouteMeta.build(RouteType.ACTIVITY, AddFriendAc.class, "/module_contact/addfriend", "module_contact", new java.util.HashMap<String, Integer>(){{put("relation", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/module_contact/ContactList", RouteMeta.build(RouteType.FRAGMENT, ContactFg.class, "/module_contact/contactlist", "module_contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_contact/Share", RouteMeta.build(RouteType.ACTIVITY, ShareAc.class, "/module_contact/share", "module_contact", new java.util.HashMap<String, Integer>(){{put("wish_content", 8); }}, -1, Integer.MIN_VALUE));
  }
}
