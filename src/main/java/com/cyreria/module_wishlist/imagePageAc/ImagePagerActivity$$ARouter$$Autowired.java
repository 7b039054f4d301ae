/*
 * Copies the "img_url" intent extra into ImagePagerActivity's imgUrl field when ARouter injects
 * into that activity.
 */
package com.cyreria.module_wishlist.imagePageAc;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ImagePagerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImagePagerActivity substitute = (ImagePagerActivity)target;
    // With no extras, or no "img_url" key, imgUrl keeps its current value, so a null field stays
    // null.
    substitute.imgUrl = substitute.getIntent().getExtras() == null ? substitute.imgUrl : substitute.getIntent().getExtras().getString("img_url", substitute.imgUrl);
  }
}
