package com.valvotro.ewt360.fm.view.activity;

import com.alibaba.android.arouter.c.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.g;

public class FMPlayActivity$$ARouter$$Autowired implements g {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = a_2.a().a(SerializationService.class);
        FMPlayActivity substitute = (FMPlayActivity)target;
        substitute.fmIdText =  substitute.getIntent().getStringExtra("id");
        substitute.prePage = substitute.getIntent().getIntExtra("prepage", substitute.prePage);
        substitute.rid =  substitute.getIntent().getIntExtra("rid", substitute.rid);
        
    }
}
