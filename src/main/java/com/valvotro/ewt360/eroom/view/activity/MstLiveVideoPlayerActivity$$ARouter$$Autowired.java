/*
 * ARouter runs this injector for MstLiveVideoPlayerActivity's @Autowired fields. It looks up the
 * SerializationService, then copies the "liveId" int extra from the launching Intent into liveId.
 * When the extra is absent, the field keeps its current value.
 */
package com.valvotro.ewt360.eroom.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class MstLiveVideoPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MstLiveVideoPlayerActivity substitute = (MstLiveVideoPlayerActivity)target;
    substitute.liveId = substitute.getIntent().getIntExtra("liveId", substitute.liveId);
  }
}
