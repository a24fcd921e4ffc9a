/*
 * On injection, fetches ARouter's SerializationService and copies the int "type" intent extra into
 * HomeworkMainActivity.type, keeping the field's current value when the extra is absent.
 */
package com.valvotro.ewt360.homework.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeworkMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeworkMainActivity substitute = (HomeworkMainActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
