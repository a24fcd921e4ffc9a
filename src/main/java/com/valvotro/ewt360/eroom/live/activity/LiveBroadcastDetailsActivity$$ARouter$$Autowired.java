/*
 * Copies the launching Intent's "id" string extra into the target activity's seriesId field when
 * ARouter injects it, and looks up a SerializationService through ARouter into a field first.
 */
package com.valvotro.ewt360.eroom.live.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * <p>Description: 注入辅助类 </p>
 * Warn: auto generate code! do not modify it.
 */

public class LiveBroadcastDetailsActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
    	// The cast assumes ARouter passes a LiveBroadcastDetailsActivity; any other target fails
    	// with ClassCastException.
    	LiveBroadcastDetailsActivity substitute = (LiveBroadcastDetailsActivity)target;
		substitute.seriesId = substitute.getIntent().getStringExtra("id");

    }
}
