/*
 * Copies the "course_type" string extra from the launching intent into
 * CareerCourseActivity.courseType whenever ARouter injects the autowired fields of that activity.
 */
package com.valvotro.ewt360.career.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CareerCourseActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CareerCourseActivity substitute = (CareerCourseActivity) target;
        // getStringExtra returns null when the extra is absent, and that null replaces the field's
        // empty-string default.
        substitute.courseType = substitute.getIntent().getStringExtra("course_type");

    }
}
