/*
 * Copies the serializable intent extra under the key "wish_data" into EditWishAc's mWishData when
 * ARouter injects that activity. It also looks up the router's SerializationService and keeps it
 * in a field.
 */
package com.cyreria.module_wish.editwish;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyreria.library_base.base_api.res_data.WishData;

public class EditWishAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditWishAc substitute = (EditWishAc)target;
    substitute.mWishData = (WishData) substitute.getIntent().getSerializableExtra("wish_data");
  }
}
