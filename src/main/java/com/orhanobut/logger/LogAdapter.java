package com.orhanobut.logger;

/**
 * Receives every message that LoggerPrinter lets through: a(priority, tag) decides, a(priority, tag, message)
 * writes it.
 */
public interface LogAdapter {

  boolean a(int priority, String tag);

  void a(int priority, String tag, String message);
}
