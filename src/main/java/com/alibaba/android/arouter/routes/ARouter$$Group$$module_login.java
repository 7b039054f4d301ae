package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyreria.module_login.guide.GuideAc;
import com.cyreria.module_login.login.LoginAc;

import java.util.Map;

public class ARouter$$Group$$module_login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Adds the login group's two activity routes to the given map; neither declares parameters, so
    // the type-map argument is null.
    atlas.put("/module_login/Guide", RouteMeta.build(RouteType.ACTIVITY, GuideAc.class, "/module_login/guide", "module_login", null, -1, Integer.MIN_VALUE));
    // Map.put replaces any entry already under the same key, so loading twice still leaves one
    // entry per route.
    atlas.put("/module_login/Login", RouteMeta.build(RouteType.ACTIVITY, LoginAc.class, "/module_login/login", "module_login", null, -1, Integer.MIN_VALUE));
  }
}
