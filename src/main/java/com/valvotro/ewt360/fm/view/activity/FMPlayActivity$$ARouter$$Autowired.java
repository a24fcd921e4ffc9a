/*
 * Fills FMPlayActivity's router-injected fields from its launching Intent. The string extra "id"
 * goes to fmIdText. The int extras "prepage" and "rid" fall back to the values the fields already
 * hold when absent.
 */
package com.valvotro.ewt360.fm.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class FMPlayActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        FMPlayActivity substitute = (FMPlayActivity)target;
        substitute.fmIdText =  substitute.getIntent().getStringExtra("id");
        substitute.prePage = substitute.getIntent().getIntExtra("prepage", substitute.prePage);
        substitute.rid =  substitute.getIntent().getIntExtra("rid", substitute.rid);
        
    }
}
