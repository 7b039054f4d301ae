/*
 * Adds the wanna group's two activity routes, SendWanna and WannaList, to the given map; both
 * carry group "module_wanna" and a null parameter map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyreria.module_wanna.sendwanna.SendWannaAc;
import com.cyreria.module_wanna.wannalist.WannaListAc;

import java.util.Map;

public class ARouter$$Group$$module_wanna implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each call builds a fresh RouteMeta, so loading the group again replaces the entries with new
    // objects built from the same arguments.
    atlas.put("/module_wanna/SendWanna", RouteMeta.build(RouteType.ACTIVITY, SendWannaAc.class, "/module_wanna/sendwanna", "module_wanna", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_wanna/WannaList", RouteMeta.build(RouteType.ACTIVITY, WannaListAc.class, "/module_wanna/wannalist", "module_wanna", null, -1, Integer.MIN_VALUE));
  }
}
