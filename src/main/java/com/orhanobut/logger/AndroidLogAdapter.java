package com.orhanobut.logger;

import android.util.Log;

/**
 * The log adapter that writes to logcat. It takes every message unless a subclass overrides
 * isLoggable(int, String); long messages are written in pieces that logcat accepts.
 */
public class AndroidLogAdapter implements LogAdapter {

  private static final String DEFAULT_TAG = "PRETTY_LOGGER";
  private static final int CHUNK_SIZE = 4000;

  @Override
  public boolean isLoggable(int priority, String tag) {
    return true;
  }

  @Override
  public void log(int priority, String tag, String message) {
    String logTag = Utils.isEmpty(tag) ? DEFAULT_TAG : tag;
    int length = message.length();
    if (length <= CHUNK_SIZE) {
      Log.println(priority, logTag, message);
      return;
    }
    for (int i = 0; i < length; i += CHUNK_SIZE) {
      Log.println(priority, logTag, message.substring(i, Math.min(length, i + CHUNK_SIZE)));
    }
  }
}
