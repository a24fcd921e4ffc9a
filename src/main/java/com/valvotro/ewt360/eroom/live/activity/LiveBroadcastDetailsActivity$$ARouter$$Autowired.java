package com.valvotro.ewt360.eroom.live.activity;

import com.alibaba.android.arouter.c.a_2;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.g;

/**
 * <p>Description: 注入辅助类 </p>
 * Warn: auto generate code! do not modify it.
 */

public class LiveBroadcastDetailsActivity$$ARouter$$Autowired implements g {

    private SerializationService serializationService;

    @Override
	public void inject(Object target) {
		serializationService = a_2.a().a(SerializationService.class);
    	LiveBroadcastDetailsActivity substitute = (LiveBroadcastDetailsActivity)target;
		// Reads the "id" extra, the same key that launch() writes and initEventAndData() reads
		// again.
		substitute.seriesId = substitute.getIntent().getStringExtra("id");

    }
}
