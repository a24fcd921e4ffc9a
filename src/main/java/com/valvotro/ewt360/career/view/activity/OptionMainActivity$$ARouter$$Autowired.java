/*
 * Fills OptionMainActivity.loadingDialog from the intent that launched it. inject looks up the
 * router's SerializationService. If one is registered, it parses the "loadingDialog" string extra
 * into a Dialog; otherwise it logs an error and leaves the field untouched.
 */
package com.valvotro.ewt360.career.view.activity;

import android.app.Dialog;
import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OptionMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is fetched again on each inject call and kept in the field only until the next
    // one.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OptionMainActivity substitute = (OptionMainActivity)target;
    if (null != serializationService) {
      // The TypeWrapper subclass keeps the generic Dialog type at runtime for the parser.
      // initEventAndData later assigns this same field a fresh progress dialog.
      substitute.loadingDialog = serializationService.parseObject(substitute.getIntent().getStringExtra("loadingDialog"), new TypeWrapper<Dialog>() {}.getType());
    } else {
      // Without a serialization service, nothing is injected, and loadingDialog stays whatever it
      // was before.
      Log.e("ARouter::", "You want automatic inject the field 'loadingDialog' in class 'OptionMainActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
