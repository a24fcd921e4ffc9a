/*
 * Copies the int extra "id" from a LiveEntryActivity's Intent into its liveId field. If the extra
 * is missing, the field keeps its current value as the default. target must be a
 * LiveEntryActivity, or the cast throws ClassCastException.
 */
package com.valvotro.ewt360.eroom.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveEntryActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        LiveEntryActivity substitute = (LiveEntryActivity)target;
        substitute.liveId = substitute.getIntent().getIntExtra("id", substitute.liveId);
    }
}
