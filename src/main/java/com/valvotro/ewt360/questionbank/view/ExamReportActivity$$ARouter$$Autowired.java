/*
 * Copies the paperId and lessonId string extras and the platform int extra from the target's
 * launch Intent into its fields. When the platform extra is missing, the field keeps its current
 * value, because that value is passed as the default.
 */
package com.valvotro.ewt360.questionbank.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExamReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExamReportActivity substitute = (ExamReportActivity)target;
    substitute.paperId = substitute.getIntent().getStringExtra("paperId");
    substitute.lessonId = substitute.getIntent().getStringExtra("lessonId");
    substitute.platform = substitute.getIntent().getIntExtra("platform", substitute.platform);
  }
}
