/*
 * ARouter provider contract that takes a list of strings and reports the outcome through an
 * ERoomCallback.
 */
package com.valvotro.ewt360.core.eroom;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface IERoomManager extends IProvider {

    void saveFollowKemuByUserId(List<String> kemu, ERoomCallback callback);
}
