/*
 * Fills PriceReminderActivity's routed fields from its launch Intent extras when ARouter injects
 * into it.
 */
package com.valvotro.ewt360.eroom.live.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PriceReminderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PriceReminderActivity substitute = (PriceReminderActivity) target;
    // The field's current value is the fallback, so a missing flag leaves it unchanged, while a
    // missing id makes itemId null.
    substitute.openPhoneDialog = substitute.getIntent().getBooleanExtra("isOpenPhoneDialog", substitute.openPhoneDialog);
    substitute.itemId = substitute.getIntent().getStringExtra("id");
  }
}
