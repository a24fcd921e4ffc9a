/*
 * Copies the "tpid" and "tpname" intent extras into an AllColumnListActivity's fields. tpId keeps
 * its current value when its extra is missing, while tpName becomes null.
 */
package com.valvotro.ewt360.fm.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class AllColumnListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllColumnListActivity substitute = (AllColumnListActivity)target;
    substitute.tpId = substitute.getIntent().getIntExtra("tpid", substitute.tpId);
    substitute.tpName = substitute.getIntent().getStringExtra("tpname");
  }
}
