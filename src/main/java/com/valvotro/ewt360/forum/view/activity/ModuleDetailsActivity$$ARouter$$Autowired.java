/*
 * Fills the block id of a routed ModuleDetailsActivity from its launching intent, keeping the
 * field's current value when the extra is missing, after first fetching the serialization service
 * from the router.
 */
package com.valvotro.ewt360.forum.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ModuleDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ModuleDetailsActivity substitute = (ModuleDetailsActivity)target;
    substitute.blockId = substitute.getIntent().getIntExtra("", substitute.blockId);
  }
}
