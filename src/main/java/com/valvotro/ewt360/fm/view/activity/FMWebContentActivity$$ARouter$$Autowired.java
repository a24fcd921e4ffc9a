/*
 * Copies the intent extras "url", "title", "id" and "type" into the matching fields of the
 * FMWebContentActivity passed as target. The two int fields keep their current value when their
 * extra is missing.
 */
package com.valvotro.ewt360.fm.view.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class FMWebContentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FMWebContentActivity substitute = (FMWebContentActivity)target;
    substitute.webUrl = substitute.getIntent().getStringExtra("url");
    substitute.pageTitle = substitute.getIntent().getStringExtra("title");
    // The field's own value is passed as the default, so a missing "id" leaves contentId
    // unchanged, for example 0 on a fresh activity.
    substitute.contentId = substitute.getIntent().getIntExtra("id",  substitute.contentId);
    substitute.contentType = substitute.getIntent().getIntExtra("type",  substitute.contentType);
  }
}
