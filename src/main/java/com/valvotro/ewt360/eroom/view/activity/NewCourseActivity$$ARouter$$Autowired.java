/*
 * Copies intent extras into the fields of the NewCourseActivity passed as target. The two strings,
 * all-subject id and title, are set even when absent. The two ints, knowledge id and subject id,
 * fall back to the field's current value when their extra is missing.
 */
package com.valvotro.ewt360.eroom.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewCourseActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        NewCourseActivity substitute = (NewCourseActivity) target;
        substitute.allCourseToId = substitute.getIntent().getStringExtra("allcoursetoid");
        // The subject id is read from the extra keyed "id", the name given in the field's
        // @Autowired annotation.
        substitute.knowledgeId = substitute.getIntent().getIntExtra("knowledgeId", substitute.knowledgeId);
        substitute.subjectId = substitute.getIntent().getIntExtra("id", substitute.subjectId);
        substitute.title = substitute.getIntent().getStringExtra("title");
    }
}
