/*
 * Declares an ARouter provider contract with one no-argument operation, stopFmPlay.
 */
package com.valvotro.ewt360.core.app;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAppManager extends IProvider {


    void stopFmPlay();

}
