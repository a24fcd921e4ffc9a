package com.orhanobut.logger;

import android.content.Context;

import com.orhanobut.logupload.ExceptionData;
import com.orhanobut.logupload.LogUploader;

/**
 * This class provides methods to log stuff and to upload exceptions.
 */
public final class Logger {

  /**
   * Every logging call goes through this one instance. Adapters added through addLogAdapter(LogAdapter) receive every
   * message.
   */
  private static Printer printer = new LoggerPrinter();

  private Logger() {
  }

  public static void addLogAdapter(LogAdapter adapter) {
    printer.addAdapter(adapter);
  }

  public static void init(Context context, String userId, boolean isDebug) {
    LogUploader.getInstance().init(context, userId, isDebug);
  }

  public static void setUserId(String userId) {
    LogUploader.getInstance().setUserId(userId);
  }

  public static void setServerTime(long serverTime) {
    LogUploader.getInstance().setServerTime(serverTime);
  }

  /**
   * Logs at error priority 6 under the fixed text "Caught Exception".
   */
  public static void e(Throwable e) {
    printer.e(e, "Caught Exception");
  }

  public static void i(String message, Object... args) {
    printer.i(message, args);
  }

  public static void w(String message, Object... args) {
    printer.w(message, args);
  }

  /**
   * Logs locally first, then queues the exception for upload. The uploader must already be set up
   * through init(Context, String, boolean), because it writes files under that context.
   */
  public static void uploadException(Throwable e, String exceptionId, ExceptionData exceptionData) {
    e(e);
    LogUploader.getInstance().addException(exceptionId, e, exceptionData);
  }

  public static void uploadException(Throwable e, String exceptionId, ExceptionData exceptionData, String additionalMessage) {
    e(e);
    LogUploader.getInstance().addExceptionWithMessage(exceptionId, e, exceptionData, additionalMessage);
  }

  public static void json(String json) {
    printer.json(json);
  }
}
