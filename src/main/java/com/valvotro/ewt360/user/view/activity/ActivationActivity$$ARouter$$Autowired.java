/*
 * Injector that ARouter calls for ActivationActivity: it copies the pageIndex int extra onto the
 * activity's field.
 */
package com.valvotro.ewt360.user.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ActivationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ActivationActivity substitute = (ActivationActivity)target;
    // The field's own value is the default, so a missing extra leaves the initial 1 in place.
    substitute.pageIndex = substitute.getIntent().getIntExtra("pageIndex", substitute.pageIndex);
  }
}
