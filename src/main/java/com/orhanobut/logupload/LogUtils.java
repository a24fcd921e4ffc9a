/*
 * String helpers for the upload: the full stack trace text of a throwable, and an MD5 sign over
 * concatenated parameters.
 */
package com.orhanobut.logupload;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
  public static String getStackTraceString(Throwable tr) {
    // A null throwable gives "" rather than null.
    if (tr == null) {
      return "";
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw, true);
    tr.printStackTrace(pw);
    return sw.toString();
  }

  public static String md5Sign(String... params) {
    StringBuilder sb = new StringBuilder();
    // Joined with no separator, so ("ab", "c") and ("a", "bc") sign the same.
    for (String param : params) {
      sb.append(param);
    }
    String needSignStr = sb.toString();
    return Md5Util.md5Text(needSignStr);
  }
}
