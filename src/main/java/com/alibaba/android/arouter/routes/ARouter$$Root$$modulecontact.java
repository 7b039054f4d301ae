/*
 * Maps the group name "module_contact" to its group class; the key keeps the underscore and equals
 * the group string passed in every RouteMeta of that class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$modulecontact implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_contact", ARouter$$Group$$module_contact.class);
  }
}
