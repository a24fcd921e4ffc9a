/*
 * Study-info lookup as an ARouter IProvider; the result comes back through a ResultCallback, not a
 * return value.
 */
package com.valvotro.ewt360.core.questionbank;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.valvotro.ewt360.core.router.ResultCallback;

public interface IQuestionBankProvider extends IProvider {

    /**
     * 获取学习信息
     * @param resultCallback
     */
    void getStudyInfo(ResultCallback resultCallback);
}
