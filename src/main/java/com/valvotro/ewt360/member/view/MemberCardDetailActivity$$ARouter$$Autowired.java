/*
 * Copies the product_id intent extra into MemberCardDetailActivity.productId when ARouter
 * injection runs on that activity. If the extra is absent, the field keeps its current value,
 * which is -1 unless it was already changed. The cast fails with a ClassCastException if inject is
 * handed any other object.
 */
package com.valvotro.ewt360.member.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MemberCardDetailActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        MemberCardDetailActivity substitute = (MemberCardDetailActivity) target;
        substitute.productId = substitute.getIntent().getIntExtra("product_id", substitute.productId);

    }
}
