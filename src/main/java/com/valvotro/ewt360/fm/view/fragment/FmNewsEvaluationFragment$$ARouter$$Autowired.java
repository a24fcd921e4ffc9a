/*
 * Reads the int under "type" from the target fragment's arguments into its public pageType field,
 * after fetching a SerializationService through ARouter.
 */
package com.valvotro.ewt360.fm.view.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class FmNewsEvaluationFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override 
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if ARouter hands this injector any object other than an
    // FmNewsEvaluationFragment.
    FmNewsEvaluationFragment substitute = (FmNewsEvaluationFragment)target;
    // Throws if the fragment has no arguments Bundle; if the key is absent, getInt returns 0.
    substitute.pageType = substitute.getArguments().getInt("type");
  }
}
