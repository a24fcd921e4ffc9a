package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoggerPrinter implements Printer {

  /**
   * A tag stored here applies to one message on this thread only. a() removes it as soon as it has
   * been read.
   */
  private final ThreadLocal<String> a = new ThreadLocal<>();
  private final List<LogAdapter> b = new ArrayList<>();

  public void a(Object object) {
    a(3, null, Utils.a(object));
  }

  public void a(String string, Object... args) {
    a(null, string, args);
  }

  @Override public void a(Throwable throwable, String string, Object... args) {
    a(6, throwable, string, args);
  }

  @Override public void b(String string, Object... args) {
    a(5, null, string, args);
  }

  @Override public void c(String string, Object... args) {
    a(4, null, string, args);
  }

  @Override public void a(String json) {
    if (Utils.a(json)) {
      c("Empty/Null json content");
      return;
    }
    try {
      json = json.trim();
      if (json.startsWith("{")) {
        JSONObject jsonObject = new JSONObject(json);
        // Pretty-printed with an indent of two, then logged at priority 3.
        String message = jsonObject.toString(2);
        a((Object) message);
        return;
      }
      if (json.startsWith("[")) {
        JSONArray jsonArray = new JSONArray(json);
        String message = jsonArray.toString(2);
        a((Object) message);
        return;
      }
      // Text that starts with neither brace nor bracket is reported the same way as a parse
      // failure. This goes through the Throwable overload with a null throwable, so it lands at
      // priority 6.
      a("Invalid Json", new Object[0]);
    } catch (JSONException e) {
      a("Invalid Json", new Object[0]);
    }
  }

  /**
   * Adapters receive a single string: the throwable's text is appended after " : ", or it stands
   * alone when the message is null.
   */
  public synchronized void a(int priority, String tag, String message, Throwable throwable) {
    // Dealing with throwable so that it can be printed in console
    if (throwable != null && message != null) {
      message += " : " + Utils.a(throwable);
    }
    if (throwable != null && message == null) {
      message = Utils.a(throwable);
    }
    // When Utils.a returns true for the message, a placeholder is sent instead.
    if (Utils.a(message)) {
      message = "Empty/NULL log message";
    }

    // Adapters are called in the order they were added, and each decides by priority and tag
    // whether to take the message.
    for (LogAdapter adapter : b) {
      if (adapter.a(priority, tag)) {
        adapter.a(priority, tag, message);
      }
    }
  }

  @Override public void a(LogAdapter adapter) {
    b.add(adapter);
  }

  /**
   * This method is synchronized in order to avoid messy of logs' order.
   */
  private synchronized void a(int logType, Throwable throwable, String msg, Object... args) {
    String tag = a();
    msg = d(msg, args);

    a(logType, tag, msg, throwable);
  }

  private String a() {
    String tag = this.a.get();
    if (tag != null) {
      this.a.remove();
    }
    return tag;
  }

  private String d(String msg, Object... args) {

    // String.format runs only when args are given. Without args, a literal % passes through
    // unchanged; with args, a pattern that doesn't match them throws.
    if (args == null || args.length == 0) {
      return msg;
    }

    return String.format(msg, args);
  }

}
