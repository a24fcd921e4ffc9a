/*
 * Fills the two routed string fields of FMCommentChildActivity from its launching Intent: fmId
 * from the "fmid" extra and fatherId from the "fatherid" extra. It first fetches the
 * SerializationService from ARouter on every inject call. The target must be an
 * FMCommentChildActivity, or the cast throws ClassCastException.
 */
package com.valvotro.ewt360.fm.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FMCommentChildActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FMCommentChildActivity substitute = (FMCommentChildActivity)target;
        substitute.fmId = substitute.getIntent().getStringExtra("fmid");
        substitute.fatherId = substitute.getIntent().getStringExtra("fatherid");

    }
}
