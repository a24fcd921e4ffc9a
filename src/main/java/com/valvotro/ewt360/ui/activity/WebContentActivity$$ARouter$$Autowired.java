/*
 * When ARouter injects a target, this fills WebContentActivity's url and title fields from the
 * Intent string extras of the same names. A missing extra leaves the field null. The target must
 * be a WebContentActivity, or the cast throws ClassCastException.
 */
package com.valvotro.ewt360.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebContentActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WebContentActivity webContentActivity = (WebContentActivity) target;
        webContentActivity.url = webContentActivity.getIntent().getStringExtra("url");
        webContentActivity.title = webContentActivity.getIntent().getStringExtra("title");
    }
}
