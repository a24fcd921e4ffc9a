/*
 * Copies CourseDetailActivity's route parameters from its intent. "id" becomes the id string, or
 * null when absent. "toComment" is read as an int, keeping the field's current value when the
 * extra is missing.
 */
package com.valvotro.ewt360.eroom.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseDetailActivity substitute = (CourseDetailActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.toComment = substitute.getIntent().getIntExtra("toComment", substitute.toComment);
  }
}
