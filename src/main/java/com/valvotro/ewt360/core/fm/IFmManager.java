/*
 * Declares an ARouter provider contract with one no-argument operation, stopFmPlay.
 */
package com.valvotro.ewt360.core.fm;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IFmManager extends IProvider {


    void stopFmPlay();


}
