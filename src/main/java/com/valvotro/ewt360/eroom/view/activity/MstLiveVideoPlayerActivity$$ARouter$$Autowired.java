package com.valvotro.ewt360.eroom.view.activity;

import com.alibaba.android.arouter.c.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.g;

/**
 * Copies the "liveId" extra into the activity field, keeping the field's current value when the
 * extra is absent.
 */
public class MstLiveVideoPlayerActivity$$ARouter$$Autowired implements g {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.a().a(SerializationService.class);
    MstLiveVideoPlayerActivity substitute = (MstLiveVideoPlayerActivity)target;
    substitute.liveId = substitute.getIntent().getIntExtra("liveId", substitute.liveId);
  }
}
