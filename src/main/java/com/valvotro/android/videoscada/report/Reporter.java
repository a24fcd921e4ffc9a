/*
 * Contract for sending playback events: start a new package, report a single event, and resend the
 * events held in the database.
 */
package com.valvotro.android.videoscada.report;

import com.valvotro.android.videoscada.core.ScadaSession;

public interface Reporter {

    /**
     * 重新开启一组数据
     */
    void startNewPackage(String userId);

    /**
     * 上报事件
     */
    void reportEvent(ScadaSession report);

    /**
     * 清除db缓存并上报
     */
    void reportAndClearDbData();
}
