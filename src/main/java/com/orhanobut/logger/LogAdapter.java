package com.orhanobut.logger;

/**
 * Receives every message that LoggerPrinter lets through: isLoggable(priority, tag) decides, log(priority, tag, message)
 * writes it.
 */
public interface LogAdapter {

  boolean isLoggable(int priority, String tag);

  void log(int priority, String tag, String message);
}
