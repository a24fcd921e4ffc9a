/*
 * Copies AllLiveActivity's route parameter into the activity. inject casts the target and reads
 * the "type" int extra into liveType, passing liveType's current value as the default so it stays
 * unchanged when the extra is absent.
 */
package com.valvotro.ewt360.eroom.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AllLiveActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllLiveActivity substitute = (AllLiveActivity)target;
    substitute.liveType = substitute.getIntent().getIntExtra("type", substitute.liveType);
  }
}
