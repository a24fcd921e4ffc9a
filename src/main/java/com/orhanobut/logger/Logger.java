package com.orhanobut.logger;

import android.content.Context;

import com.orhanobut.logupload.ExceptionData;
import com.orhanobut.logupload.LogUploader;

/**
 * This class provides methods to log stuff and to upload exceptions.
 */
public final class Logger {

  /**
   * Every logging call goes through this one instance. Adapters added through a(LogAdapter) receive every
   * message.
   */
  private static Printer a = new LoggerPrinter();

  private Logger() {
  }

  public static void a(LogAdapter adapter) {
    a.a(adapter);
  }

  public static void a(Context context, String userId, boolean isDebug) {
    LogUploader.getInstance().init(context, userId, isDebug);
  }

  public static void a(String userId) {
    LogUploader.getInstance().setUserId(userId);
  }

  public static void a(long serverTime) {
    LogUploader.getInstance().setServerTime(serverTime);
  }

  /**
   * Logs at error priority 6 under the fixed text "Caught Exception".
   */
  public static void a(Throwable e) {
    a.a(e, "Caught Exception");
  }

  public static void a(String message, Object... args) {
    a.c(message, args);
  }

  public static void b(String message, Object... args) {
    a.b(message, args);
  }

  /**
   * Logs locally first, then queues the exception for upload. The uploader must already be set up
   * through a(Context, String, boolean), because it writes files under that context.
   */
  public static void a(Throwable e, String exceptionId, ExceptionData exceptionData) {
    a(e);
    LogUploader.getInstance().addException(exceptionId, e, exceptionData);
  }

  public static void a(Throwable e, String exceptionId, ExceptionData exceptionData, String additionalMessage) {
    a(e);
    LogUploader.getInstance().addExceptionWithMessage(exceptionId, e, exceptionData, additionalMessage);
  }

  public static void b(String json) {
    a.a(json);
  }
}
