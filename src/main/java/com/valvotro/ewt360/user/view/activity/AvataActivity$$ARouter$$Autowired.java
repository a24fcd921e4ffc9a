/*
 * Injector that ARouter calls for AvataActivity: it copies the id string extra onto avatarId.
 */
package com.valvotro.ewt360.user.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AvataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AvataActivity substitute = (AvataActivity)target;
    // No default is given, so a missing extra sets the field to null.
    substitute.avatarId = substitute.getIntent().getStringExtra("id");
  }
}
