/*
 * Single-method callback that TickerList.tickAll invokes on each stored item.
 */
package com.valvotro.ewt360.messagecenter.observer;

public interface Tickable {
    void tick();
}
