/*
 * Copies the target_uid and relation string extras from the launch intent into SendWishAc's
 * fields. A field keeps its current value when the intent has no extras bundle or lacks that key.
 * SendWishAc runs it through ARouter.getInstance().inject(this).
 */
package com.cyreria.module_wish.sendwish;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SendWishAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SendWishAc substitute = (SendWishAc)target;
    substitute.targetUid = substitute.getIntent().getExtras() == null ? substitute.targetUid : substitute.getIntent().getExtras().getString("target_uid", substitute.targetUid);
    substitute.relation = substitute.getIntent().getExtras() == null ? substitute.relation : substitute.getIntent().getExtras().getString("relation", substitute.relation);
  }
}
