/*
 * Copies the share extras from the launching Intent into the matching public fields of a
 * ShareActivity, under the same keys its @Autowired annotations name. inject must run before those
 * fields are read, and any extra that is absent leaves its field null.
 */
package com.valvotro.ewt360.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShareActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        // The cast throws ClassCastException if target is not a ShareActivity.
        ShareActivity substitute = (ShareActivity) target;
        substitute.jsonData = substitute.getIntent().getStringExtra("json");
        substitute.appName = substitute.getIntent().getStringExtra("appName");
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.summary = substitute.getIntent().getStringExtra("summary");
        substitute.url = substitute.getIntent().getStringExtra("url");
        substitute.imageUrl = substitute.getIntent().getStringExtra("imageUrl");
    }
}
