/*
 * Copies the launching Intent's extras into the fields of an AnswerMachineActivity, keyed by the
 * names in its @Autowired annotations. Each int field passes its current value as the default, so
 * a missing extra leaves it unchanged. Each String field is overwritten, and becomes null when its
 * extra is absent. The list of question IDs is parsed from a string extra only when a
 * SerializationService can be found through ARouter.
 */
package com.valvotro.ewt360.questionbank.view;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.List;

public class AnswerMachineActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every inject call. A null result skips only questionIds; every
    // other field is still filled.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AnswerMachineActivity substitute = (AnswerMachineActivity) target;
    substitute.knowledgePointId = substitute.getIntent().getIntExtra("knowledgePointId", substitute.knowledgePointId);
    // Some extra keys differ from the field names: "levelTv" fills level, "kemuid" fills subjectId
    // and "pagertype" fills pagerType.
    substitute.level = substitute.getIntent().getIntExtra("levelTv", substitute.level);
    substitute.showType = substitute.getIntent().getIntExtra("showType", substitute.showType);
    substitute.pagerType = substitute.getIntent().getIntExtra("pagertype", substitute.pagerType);
    substitute.subjectId = substitute.getIntent().getIntExtra("kemuid", substitute.subjectId);
    substitute.selectIndex = substitute.getIntent().getIntExtra("selectIndex", substitute.selectIndex);
    if (null != serializationService) {
      substitute.questionIds = (List<String>)serializationService.parseObject(substitute.getIntent().getStringExtra("questionIds"), new TypeWrapper<List<String>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'questionIds' in class 'AnswerMachineActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.paperId = substitute.getIntent().getStringExtra("paperId");
    substitute.totalCount = substitute.getIntent().getIntExtra("totalCount", substitute.totalCount);
    substitute.knowledgeTitle = substitute.getIntent().getStringExtra("knowledgeTitle");
    substitute.lessonId = substitute.getIntent().getStringExtra("lessonId");
    substitute.platform = substitute.getIntent().getIntExtra("platform", substitute.platform);
  }
}
