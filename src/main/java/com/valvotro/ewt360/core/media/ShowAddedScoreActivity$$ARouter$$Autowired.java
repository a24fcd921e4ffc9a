/*
 * Copies the "score" intent extra into ShowAddedScoreActivity's score field when ARouter injects
 * the activity.
 */
package com.valvotro.ewt360.core.media;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShowAddedScoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShowAddedScoreActivity substitute = (ShowAddedScoreActivity)target;
    // The score is read as a String and is null when the extra is missing.
    substitute.score = substitute.getIntent().getStringExtra("score");
  }
}
