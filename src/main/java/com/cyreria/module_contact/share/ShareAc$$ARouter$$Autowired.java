/*
 * Copies the "wish_content" string extra from the launching intent into a ShareAc's wishContent
 * field when ARouter injects that activity.
 */
package com.cyreria.module_contact.share;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.cyreria.module_contact.share.ShareAc substitute = (com.cyreria.module_contact.share.ShareAc)target;
    // The field keeps its current value when the intent has no extras bundle or the bundle has no
    // such key.
    substitute.wishContent = substitute.getIntent().getExtras() == null ? substitute.wishContent : substitute.getIntent().getExtras().getString("wish_content", substitute.wishContent);
  }
}
