/*
 * Registers the wishlist group's two activities and its WishList fragment in the given map, under
 * mixed-case keys with lower-cased stored paths and group "module_wishlist".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyreria.module_wishlist.imagePageAc.ImagePagerActivity;
import com.cyreria.module_wishlist.wishlist.WishListFg;
import com.cyreria.module_wishlist.withdrawlist.WithDrawListAc;

import java.util.Map;

public class ARouter$$Group$$module_wishlist implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "ImgPreview" leads to ImagePagerActivity and declares "img_url" with type code 8;
    // since key and class name share no word, this route is found by its key.
    atlas.put("/module_wishlist/ImgPreview", RouteMeta.build(RouteType.ACTIVITY, ImagePagerActivity.class, "/module_wishlist/imgpreview", "module_wishlist", new java.util.HashMap<String, Integer>(){{put("img_url", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/module_wishlist/WishList", RouteMeta.build(RouteType.FRAGMENT, WishListFg.class, "/module_wishlist/wishlist", "module_wishlist", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_wishlist/WithdrawList", RouteMeta.build(RouteType.ACTIVITY, WithDrawListAc.class, "/module_wishlist/withdrawlist", "module_wishlist", null, -1, Integer.MIN_VALUE));
  }
}
