package com.orhanobut.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoggerPrinter implements Printer {

  /**
   * A tag stored here applies to one message on this thread only. getTag() removes it as soon as it has
   * been read.
   */
  private final ThreadLocal<String> localTag = new ThreadLocal<>();
  private final List<LogAdapter> logAdapters = new ArrayList<>();

  public void d(Object object) {
    log(Log.DEBUG, null, Utils.toString(object));
  }

  public void e(String string, Object... args) {
    e(null, string, args);
  }

  @Override public void e(Throwable throwable, String string, Object... args) {
    log(Log.ERROR, throwable, string, args);
  }

  @Override public void w(String string, Object... args) {
    log(Log.WARN, null, string, args);
  }

  @Override public void i(String string, Object... args) {
    log(Log.INFO, null, string, args);
  }

  @Override public void json(String json) {
    if (Utils.isEmpty(json)) {
      i("Empty/Null json content");
      return;
    }
    try {
      json = json.trim();
      if (json.startsWith("{")) {
        JSONObject jsonObject = new JSONObject(json);
        // Pretty-printed with an indent of two, then logged at priority 3.
        String message = jsonObject.toString(2);
        d(message);
        return;
      }
      if (json.startsWith("[")) {
        JSONArray jsonArray = new JSONArray(json);
        String message = jsonArray.toString(2);
        d(message);
        return;
      }
      // Text that starts with neither brace nor bracket is reported the same way as a parse
      // failure. This goes through the Throwable overload with a null throwable, so it lands at
      // priority 6.
      e("Invalid Json");
    } catch (JSONException e) {
      e("Invalid Json");
    }
  }

  /**
   * Adapters receive a single string: the throwable's text is appended after " : ", or it stands
   * alone when the message is null.
   */
  public synchronized void log(int priority, String tag, String message, Throwable throwable) {
    // Dealing with throwable so that it can be printed in console
    if (throwable != null && message != null) {
      message += " : " + Utils.getStackTraceString(throwable);
    }
    if (throwable != null && message == null) {
      message = Utils.getStackTraceString(throwable);
    }
    // When Utils.isEmpty returns true for the message, a placeholder is sent instead.
    if (Utils.isEmpty(message)) {
      message = "Empty/NULL log message";
    }

    // Adapters are called in the order they were added, and each decides by priority and tag
    // whether to take the message.
    for (LogAdapter adapter : logAdapters) {
      if (adapter.isLoggable(priority, tag)) {
        adapter.log(priority, tag, message);
      }
    }
  }

  @Override public void addAdapter(LogAdapter adapter) {
    logAdapters.add(adapter);
  }

  /**
   * This method is synchronized in order to avoid messy of logs' order.
   */
  private synchronized void log(int logType, Throwable throwable, String msg, Object... args) {
    String tag = getTag();
    msg = createMessage(msg, args);

    log(logType, tag, msg, throwable);
  }

  private String getTag() {
    String tag = localTag.get();
    if (tag != null) {
      localTag.remove();
    }
    return tag;
  }

  private String createMessage(String msg, Object... args) {

    // String.format runs only when args are given. Without args, a literal % passes through
    // unchanged; with args, a pattern that doesn't match them throws.
    if (args == null || args.length == 0) {
      return msg;
    }

    return String.format(msg, args);
  }

}
