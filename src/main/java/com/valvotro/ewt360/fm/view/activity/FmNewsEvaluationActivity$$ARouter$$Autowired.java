/*
 * Copies the "type" int extra from the launching Intent into FmNewsEvaluationActivity.contentType
 * when ARouter injects the activity. If the extra is absent, the field keeps its current value.
 */
package com.valvotro.ewt360.fm.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class FmNewsEvaluationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FmNewsEvaluationActivity substitute = (FmNewsEvaluationActivity)target;
    substitute.contentType = substitute.getIntent().getIntExtra("type", substitute.contentType);
  }
}
