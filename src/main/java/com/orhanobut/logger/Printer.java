package com.orhanobut.logger;

/**
 * In LoggerPrinter, b logs at priority 5 and c at priority 4.
 */
public interface Printer {

  void a(LogAdapter adapter);

  void a(String json);

  void a(Throwable throwable, String message, Object... args);

  void b(String message, Object... args);

  void c(String message, Object... args);
}
