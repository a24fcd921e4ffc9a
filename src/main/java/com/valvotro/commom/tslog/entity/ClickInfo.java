/*
 * Click event record that adds click_id to the fields inherited from EventPage.
 */
package com.valvotro.commom.tslog.entity;

import android.support.annotation.Keep;

/**
 * ClickInfo
 */
@Keep
public class ClickInfo extends EventPage {
    public String click_id;

}
