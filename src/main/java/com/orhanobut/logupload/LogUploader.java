/*
 * Collects exception records as JSON lines in exceptionlog.txt and uploads the file gzipped in
 * batches. init must run first, because it sets the context and preferences, restores the saved
 * count and time offset, fills the device fields and uploads any file left from an earlier run.
 * Each add overwrites fields of the shared uploadParam and serializes it. writeLog appends the
 * record on an io thread and persists the line count. When the count reaches 50, uploadLogFile
 * gzips and posts the file. While that runs, new records wait in pendingLogs and are written once
 * it ends.
 */
package com.orhanobut.logupload;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 日志上传者
 *
 */
public class LogUploader {
  /**
   * Shared by both add methods. Each runs under this object's lock.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
  /**
   * Mirrors the "sp_count" preference, so the count survives a restart.
   */
  private static int logCount = 0;
  private static SharedPreferences prefs;

  /**
   * One mutable record reused by every add. Serializing it right after filling it snapshots that
   * exception before the next add overwrites the fields.
   */
  private static LogUploadParam uploadParam = new LogUploadParam();
  private static final LogUploader INSTANCE = new LogUploader();

  public static LogUploader getInstance() {
    return INSTANCE;
  }

  private Context context;
  private boolean debug = false;
  private long timeOffset = 0;//服务器时间与本地时间的差值
  private volatile boolean uploading = false;//标记当前是否正在上传日志文件
  private List<String> pendingLogs = new ArrayList<>();//记录正在上传日志文件的过程中入队的日志，日志文件上传完成之后会上传pendingLogs中的日志

  /**
   * 初始化
   */
  public void init(Context context, String userId, boolean debug) {
    this.context = context;
    this.debug = debug;

    // Stored statically and used by every save and load method. Calling any of them before init
    // has nothing to read.
    prefs = context.getSharedPreferences("exception_data", Context.MODE_PRIVATE);
    logCount = loadCount();
    timeOffset = loadServerTime();

    fillParams(userId);
    // Leftover lines from an earlier run are uploaded at startup even when there are fewer than
    // 50.
    if (logCount > 0) {
      uploadLogFile();
    }
  }

  /**
   * 添加异常
   */
  public synchronized void addException(String exceptionId, Throwable e, ExceptionData exceptionData) {
    uploadParam.code = exceptionId;
    uploadParam.stackTrace = LogUtils.getStackTraceString(e);
    uploadParam.message = new Gson().toJson(exceptionData);
    // Stamped with local device time; timeOffset is not applied here.
    uploadParam.addTime = dateFormat.format(System.currentTimeMillis());
    // Cleared so that a message from an earlier addExceptionWithMessage does not carry into this
    // record.
    uploadParam.additionalMessage = null;
    enqueue();
  }

  /**
   * 添加带有自定义消息的异常
   */
  public synchronized void addExceptionWithMessage(String exceptionId, Throwable e, ExceptionData exceptionData, String message) {
    uploadParam.code = exceptionId;
    uploadParam.stackTrace = LogUtils.getStackTraceString(e);
    uploadParam.message = new Gson().toJson(exceptionData);
    uploadParam.addTime = dateFormat.format(System.currentTimeMillis());
    uploadParam.additionalMessage = message;
    enqueue();
  }

  /**
   * 填充参数
   */
  private void fillParams(String userId) {
    String versionName = "";
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException ex) {
      ex.printStackTrace();
    }
    uploadParam.appVersion = versionName;
    uploadParam.cpu = android.os.Build.CPU_ABI;
    uploadParam.deviceType = android.os.Build.PRODUCT;
    // For example: "Android 9 API level 28".
    uploadParam.osVersion = "Android " + Build.VERSION.RELEASE + " API level " + Build.VERSION.SDK;
    uploadParam.rom = Build.DISPLAY;
    uploadParam.logLevel = 3;
    uploadParam.subject = 1;
    uploadParam.subjectLine = 30;

    String userId2= loadUserId();
    // An explicit userId wins and is persisted. Otherwise the stored id is used. If both are
    // empty, userID keeps its current value.
    if (!TextUtils.isEmpty(userId)) {
      uploadParam.userID = userId;
      saveUserId(userId);
    } else if (!TextUtils.isEmpty(userId2)) {
      uploadParam.userID = userId2;
    }
  }

  /**
   * 将参数加入队列
   */
  private void enqueue() {
    if (uploading) {
      // Serialized now, because uploadParam will be overwritten by the next add.
      pendingLogs.add(new Gson().toJson(uploadParam));
    } else {
      uploadNow();
    }
  }

  /**
   * 立即上传
   */
  private void uploadNow() {
    // Observable.just evaluates toJson on the caller's thread, so the JSON is fixed before this
    // returns. Only the file write runs on the io scheduler.
    Observable.just(new Gson().toJson(uploadParam))
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<String>() {
              @Override
              public void onNext(String param) {
                sendParam(param);
              }

              @Override
              public void onSubscribe(Disposable disposable) {
              }

              public void sendParam(String param) {
                writeLog(param);
              }

              @Override
              public void onError(Throwable e) {
                Logger.e(e);
              }

              @Override
              public void onComplete() {
                // For example, the 50th successful write raises logCount to 50 and starts an
                // upload.
                if (logCount >= 50) {
                  uploadLogFile();
                }
              }
            });
  }

  /**
   * 上传未上传的日志
   */
  private synchronized void uploadPending() {
    if (pendingLogs.size() == 0) {
      return;
    }
    // Copied and cleared under the lock, so entries that writeLog adds later go into a fresh list
    // rather than the one being iterated.
    final List<String> logs = new ArrayList<>(pendingLogs);
    pendingLogs.clear();
    Observable.fromIterable(logs)
            .subscribeOn(Schedulers.io())
            .subscribe(new Observer<String>() {
              @Override
              public void onNext(String value) {
                sendLog(value);
              }

              @Override
              public void onSubscribe(Disposable disposable) {
              }

              public void sendLog(String log) {
                writeLog(log);
              }

              @Override
              public void onError(Throwable e) {
                Logger.e(e);
              }

              @Override
              public void onComplete() {
                if (logCount >= 50) {
                  uploadLogFile();
                }
              }
            });
  }

  /**
   * 记录日志
   */
  private synchronized void writeLog(String param) {
    // While a file upload runs, the entry is held and written once the upload ends.
    if (uploading) {
      // Entries held here are written after the upload ends, through uploadPending.
      pendingLogs.add(param);
      return;
    }
    try {
      FileUtils.appendText(FileUtils.getLogFile(context,"exceptionlog.txt"), param + "\n");
      // The count rises only after a successful append. On IOException the entry is dropped and
      // the count is unchanged.
      logCount++;
      saveCount(logCount);
    } catch (IOException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * 上传日志文件
   */
  public synchronized void uploadLogFile() {
    // The flag, checked and set under the lock, keeps two uploads from overlapping.
    if (uploading) {
      return;
    }
    uploading = true;
    Observable.just("exceptionlog.txt")
            .subscribeOn(Schedulers.io())
            .flatMap(new Function<String, ObservableSource<File>>() {
              @Override
              public ObservableSource<File> apply(String logName) throws IOException {
                // The plain file is kept, so it survives a failed upload. Any ".gz" file from an
                // earlier attempt is rewritten.
                FileUtils.gzipFile(FileUtils.getLogFile(context,"exceptionlog.txt"), false);
                return Observable.just(FileUtils.getLogFile(context,"exceptionlog.txt.gz"));
              }
            })
            .flatMap(new Function<File, ObservableSource<LogUploadResponse>>() {
              @Override
              public ObservableSource<LogUploadResponse> apply(File file) {
                // Seconds since the epoch corrected by the server offset. For example, local
                // 1,000,000 ms with offset 5,000 gives "1005".
                String timestamp = String.valueOf((System.currentTimeMillis() + timeOffset) / 1000);
                // The MD5 hex of the constant string followed by the timestamp, so the sign
                // changes every second.
                String sign = LogUtils.md5Sign("YOUR_LOG_SIGN_SECRET", timestamp);
                // The form field name and the file name are both "logFile".
                MultipartBody.Part part = MultipartBody.Part.createFormData("logFile", "logFile", RequestBody.create(MediaType.parse("multipart/form-data"), file));
                return ApiClient.getInstance().getService().uploadLog(sign, timestamp, part);
              }
            })
            .subscribe(new Observer<LogUploadResponse>() {
              @Override
              public void onNext(LogUploadResponse value) {
                handleResponse(value);
              }

              @Override
              public void onSubscribe(Disposable disposable) {
              }

              public void handleResponse(LogUploadResponse response) {

              }

              @Override
              public void onError(Throwable e) {
                // The log file and its count are kept for the next send; held entries are then
                // written after them.
                uploading = false;
                // Held entries are appended after the lines that are still in the file.
                uploadPending();
                Logger.e(e);
              }

              @Override
              public void onComplete() {
                // The files are deleted and the count reset before the flag clears. Otherwise
                // writeLog could append to a file that is about to be deleted.
                clearLogFiles();
                uploading = false;
                uploadPending();
              }
            });
  }

  /**
   * 删除日志文件并重置日志条数
   */
  private void clearLogFiles() {
    FileUtils.deleteLogFile(context,"exceptionlog.txt");
    FileUtils.deleteLogFile(context,"exceptionlog.txt.gz");
    logCount = 0;
    saveCount(logCount);
  }

  //记录日志条数
  private void saveCount(int count) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("sp_count", count);
    // commit writes synchronously on the calling thread.
    editor.commit();
  }

  //读取日志条数
  private int loadCount() {
    return prefs.getInt("sp_count", 0);
  }

  //保存UserId
  public void setUserId(String userId) {
    uploadParam.userID = userId;
    saveUserId(userId);
  }

  //记录UserId
  private void saveUserId(String id) {
    SharedPreferences.Editor editor = prefs.edit();
    // The key must match the one in loadUserId.
    editor.putString("sp_uerid", id);
    editor.commit();
  }

  //读取UserId
  private String loadUserId() {
    return prefs.getString("sp_uerid", "");
  }


  public boolean isDebug() {
    return debug;
  }


  public void setServerTime(long timeOffset) {
    // Added to System.currentTimeMillis() when stamping uploads, and persisted so that init
    // restores it.
    this.timeOffset = timeOffset;
    saveServerTime(timeOffset);
  }
  /**
   * 写入服务器时间差
   */
  public void saveServerTime(long timeoffset) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong("sp_servertime", timeoffset);
    editor.commit();
  }
  /**
   * 读取服务器时间差
   */
  public long loadServerTime() {
    // Returns 0 when no offset has been saved, so timestamps then use plain local time.
    return prefs.getLong("sp_servertime",0);
  }

}
