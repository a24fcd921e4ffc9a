/*
 * Static helpers for the upload log. They resolve a file name under the app's external cache
 * directory, or under the internal files directory when no external cache is available. They also
 * append text, delete a file, and gzip a file into a sibling with a ".gz" suffix. gzipFile streams
 * its data through gzipStream in 1 KB chunks. Each method opens and closes its own streams, so
 * callers hold no open handles between calls.
 */
package com.orhanobut.logupload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {

  /**
   * 获得日志文件
   */
  public static File getLogFile(Context context,String logPath) {
    // For example, "exceptionlog.txt" becomes "<cache dir>/exceptionlog.txt".
    String path = getLogDir(context) + File.separator + logPath;
    Log.d("path", path);
    return new File(path);
  }

  /**
   * 获得日志目录路径
   */
  public static String getLogDir(Context context) {
    String path;
    // getExternalCacheDir returns null when shared storage is unavailable, and the internal files
    // directory is used in that case.
    if (context.getExternalCacheDir() != null) {
      path = context.getExternalCacheDir().getAbsolutePath();
    } else {
      path = context.getFilesDir().getAbsolutePath();
    }
    return path;
  }

  /**
   * 写文件
   *
   * @param file 文件
   * @throws IOException 可能出现的异常
   */
  public static void appendText(File file, String text) throws IOException {
    // Append mode adds each write after the existing content and creates the file if it is absent.
    FileOutputStream localFileOutputStream = new FileOutputStream(file, true);
    try {
      // getBytes uses the platform default charset.
      localFileOutputStream.write(text.getBytes());
    } finally {
      localFileOutputStream.close();
    }
  }

  /**
   * 删除文件
   *
   * @param logName 待删除文件名
   */
  public static void deleteLogFile(Context context,String logName) {
    try {
      final File file = getLogFile(context,logName);
      // The boolean result of delete is ignored, so a missing file passes silently.
      file.delete();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 压缩文件
   *
   * @param file 待压缩文件
   * @throws IOException 可能出现的异常
   */
  public static void gzipFile(File file, boolean delete) throws IOException {
    FileInputStream fis = new FileInputStream(file);
    try {
      // Without append mode, an existing ".gz" file from an earlier run is truncated and
      // rewritten.
      FileOutputStream fos = new FileOutputStream(file.getPath() + ".gz");
      try {
        FileUtils.gzipStream(fis, fos);
        fos.flush();
      } finally {
        fos.close();
      }
    } finally {
      fis.close();
    }
    // With delete false the source file is kept alongside its compressed copy.
    if (delete) {
      file.delete();
    }
  }

  /**
   * 压缩流
   *
   * @param in  输入流
   * @param out 输出流
   * @throws IOException 可能出现的异常
   */
  public static void gzipStream(InputStream in, OutputStream out) throws IOException {
    GZIPOutputStream gos = new GZIPOutputStream(out);
    byte[] buf = new byte[1024];
    int c;
    while ((c = in.read(buf, 0, buf.length)) != -1) {
      gos.write(buf, 0, c);
    }
    // finish writes the gzip trailer. close also closes the wrapped out stream.
    gos.finish();
    gos.flush();
    gos.close();
  }
}
