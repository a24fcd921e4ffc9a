package com.orhanobut.logger;

/**
 * In LoggerPrinter, w logs at priority 5 and i at priority 4.
 */
public interface Printer {

  void addAdapter(LogAdapter adapter);

  void json(String json);

  void e(Throwable throwable, String message, Object... args);

  void w(String message, Object... args);

  void i(String message, Object... args);
}
