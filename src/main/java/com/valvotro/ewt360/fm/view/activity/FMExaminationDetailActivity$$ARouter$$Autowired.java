/*
 * Injects the four id fields of the examination-detail activity from its launch intent's int
 * extras, using the router's injector contract. The target must be that activity, or the cast
 * fails.
 */
package com.valvotro.ewt360.fm.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FMExaminationDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FMExaminationDetailActivity substitute = (FMExaminationDetailActivity)target;
        // The field's current value is the fallback, so an absent extra leaves it unchanged; with
        // no "schoolid" extra, schoolId stays 0.
        substitute.schoolId = substitute.getIntent().getIntExtra("schoolid", substitute.schoolId);

        substitute.classId = substitute.getIntent().getIntExtra("classid", substitute.classId);

        substitute.homeworkId = substitute.getIntent().getIntExtra("homeworkid", substitute.homeworkId);

        substitute.testId = substitute.getIntent().getIntExtra("testid", substitute.testId);

    }
}
