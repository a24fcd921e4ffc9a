/*
 * Fills CareerPlanningInformationActivity's url, title and article id from the launching intent's
 * "url", "title" and "id" extras whenever ARouter injects that activity.
 */
package com.valvotro.ewt360.career.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CareerPlanningInformationActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CareerPlanningInformationActivity substitute = (CareerPlanningInformationActivity) target;
        // A missing string extra sets webUrl or pageTitle to null.
        substitute.webUrl = substitute.getIntent().getStringExtra("url");
        substitute.pageTitle = substitute.getIntent().getStringExtra("title");
        // The current articleId is passed as the default, so a missing "id" extra leaves the field
        // as it was, which is 0 unless something set it earlier.
        substitute.articleId = substitute.getIntent().getIntExtra("id", substitute.articleId);

    }
}
