/*
 * Copies the "pid" and "ptype" intent extras into a ColumnDetailActivity's columnId and
 * columnType. Each field keeps its current value when its extra is missing.
 */
package com.valvotro.ewt360.fm.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class ColumnDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ColumnDetailActivity substitute = (ColumnDetailActivity)target;
    substitute.columnId = substitute.getIntent().getIntExtra("pid", substitute.columnId);
    substitute.columnType = substitute.getIntent().getIntExtra("ptype", substitute.columnType);
  }
}
