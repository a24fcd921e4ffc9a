/*
 * Holds the title, the content text and an isshow flag for one popup, all as public fields.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class PopupMessage {

  public String title;
  public String content;
  public boolean isshow;
}
