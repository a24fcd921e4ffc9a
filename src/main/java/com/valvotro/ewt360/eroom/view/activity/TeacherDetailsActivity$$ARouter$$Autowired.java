/*
 * Fills the activity's routed fields from its launch Intent: inject casts the target, copies the
 * "tid" string extra into teacherId, and copies the "gotoLibCourse" int extra into gotoLibCourse,
 * keeping that field's current value when the extra is absent.
 */
package com.valvotro.ewt360.eroom.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class TeacherDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TeacherDetailsActivity substitute = (TeacherDetailsActivity)target;
    substitute.teacherId = substitute.getIntent().getStringExtra("tid");
    substitute.gotoLibCourse = substitute.getIntent().getIntExtra("gotoLibCourse", substitute.gotoLibCourse);
  }
}
