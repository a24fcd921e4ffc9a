/*
 * Copies the replay player's three launch extras (seriesID, courseID and isPlayLocalFile) into the
 * matching fields of the target passed to inject, after looking up ARouter's SerializationService.
 */
package com.valvotro.ewt360.eroom.live.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReplayVideoPlayerActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ReplayVideoPlayerActivity substitute = (ReplayVideoPlayerActivity)target;
        // Each read falls back to the field's current value, so a missing extra leaves that field
        // as it was.
        substitute.seriesId = substitute.getIntent().getIntExtra("seriesID", substitute.seriesId);
        substitute.courseId = substitute.getIntent().getIntExtra("courseID", substitute.courseId);
        substitute.playLocalFile = substitute.getIntent().getBooleanExtra("isPlayLocalFile", substitute.playLocalFile);
    }
}
