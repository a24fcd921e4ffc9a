/*
 * A record that Gson serializes as one JSON line in the log file. LogUploader fills the device
 * fields once in fillParams and the per-exception fields on each add.
 */
package com.orhanobut.logupload;

import android.support.annotation.Keep;

/**
 * 日志上传参数
 *
 */
@Keep
public class LogUploadParam {
  public int phoneOSType=2;
  public String appVersion;
  public String cpu;
  public String deviceType;
  public int logLevel;
  public int subject;
  public String message;
  public String osVersion;
  public String rom;
  public int subjectLine;
  public String addTime;
  public String additionalMessage;
  public String stackTrace;
  public String code;
  /**
   * Starts as an empty string, so the JSON carries "" when no user id is known.
   */
  public String userID="";
}
