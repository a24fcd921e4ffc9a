/*
 * Copies the "type" int extra from the target MainActivity's intent into its pageType field, and
 * keeps the field's current value when that extra is absent.
 */
package com.valvotro.ewt360.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MainActivity substitute = (MainActivity)target;
        substitute.pageType = substitute.getIntent().getIntExtra("type", substitute.pageType);
    }
}
