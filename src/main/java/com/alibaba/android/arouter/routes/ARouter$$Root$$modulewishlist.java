/*
 * Maps "module_wishlist" to its group class; the key equals the group string that all three of
 * that class's routes store.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulewishlist implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_wishlist", ARouter$$Group$$module_wishlist.class);
  }
}
