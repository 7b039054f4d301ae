package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group "module_mine" resolves to this class; its routes carry the same group name.
 */
public class ARouter$$Root$$modulemine implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_mine", ARouter$$Group$$module_mine.class);
  }
}
