/*
 * Reads the optional "relation" string extra from the launching intent of an AddFriendAc into its
 * relation field whenever ARouter injection runs on that activity.
 */
package com.cyreria.module_contact.addfriend;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddFriendAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddFriendAc substitute = (AddFriendAc)target;
    // With no extras bundle, or no "relation" key in it, the field keeps its current value.
    substitute.relation = substitute.getIntent().getExtras() == null ? substitute.relation : substitute.getIntent().getExtras().getString("relation", substitute.relation);
  }
}
