/*
 * Copies launch extras from a ForumDetailsActivity's Intent into its forumId, forumTitle and
 * threadId fields when inject is called. The target must be that activity, or the cast fails.
 */
package com.valvotro.ewt360.forum.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ForumDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForumDetailsActivity substitute = (ForumDetailsActivity)target;
    substitute.forumId = substitute.getIntent().getStringExtra("");
    substitute.forumTitle = substitute.getIntent().getStringExtra("forumtitle");
    // The current threadId is the default, so a missing extra leaves the field as it was.
    substitute.threadId = substitute.getIntent().getIntExtra("", substitute.threadId);
  }
}
