/*
 * Fills the player activity's fields from its launch intent when the router injects it: four
 * string extras are copied as they are, and the offline flag is read as a boolean.
 */
package com.valvotro.ewt360.core.media;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FullScreenVideoPlayerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FullScreenVideoPlayerActivity substitute = (FullScreenVideoPlayerActivity)target;
    substitute.listId = substitute.getIntent().getStringExtra("listId");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.playVideoId = substitute.getIntent().getStringExtra("playVideoId");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // A missing offline extra keeps the field's current value instead of forcing a fixed default.
    substitute.isOffLineMode = substitute.getIntent().getBooleanExtra("isOffLineMode", substitute.isOffLineMode);
  }
}
