package com.orhanobut.logger;

/**
 * In g, b logs at priority 5 and c at priority 4.
 */
public interface i {

  void a(c adapter);

  void a(String json);

  void a(Throwable throwable, String message, Object... args);

  void b(String message, Object... args);

  void c(String message, Object... args);
}
