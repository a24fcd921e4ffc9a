/*
 * Chooses the base URL from LogUploader's debug flag, which is false until init runs.
 */
package com.orhanobut.logupload;

public class ServerUrl {
  public static String getBaseUrl() {
    return LogUploader.getInstance().isDebug() ?
            "https://log-dev.example"
            : "https://log.example";
  }
}
