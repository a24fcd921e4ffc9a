package com.valvotro.ewt360.member.view;

import com.alibaba.android.arouter.c.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.g;

public class MemberCardDetailActivity$$ARouter$$Autowired implements g {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = a_2.a().a(SerializationService.class);

        MemberCardDetailActivity substitute = (MemberCardDetailActivity) target;
        // When the intent has no "product_id", the field keeps its current value, initially -1.
        substitute.productId = substitute.getIntent().getIntExtra("product_id", substitute.productId);

    }
}
