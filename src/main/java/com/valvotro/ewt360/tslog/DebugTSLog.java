/*
 * Static logging front end. It forwards tagged messages to android.util.Log at a level picked from
 * MYLOG_TYPE and, when MYLOG_WRITE_TO_FILE is set, appends each line to a text file named by the
 * day in the external cache directory. Every d/e/i/v/w overload calls log, which is the only place
 * the switches are read. delFile builds the name of the file from SDCARD_LOG_FILE_SAVE_DAYS ago
 * and deletes it under FileUtils.getLogDir. The two SimpleDateFormat instances are static and
 * shared by every call.
 */
package com.valvotro.ewt360.tslog;

import android.content.Context;
import android.util.Log;

import com.orhanobut.logupload.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 把Debug信息存储到日志文件里
public class DebugTSLog {
    private static Boolean MYLOG_SWITCH = true; // 日志文件总开关
    private static Boolean MYLOG_WRITE_TO_FILE = false;// 日志写入文件开关
    private static char MYLOG_TYPE = 'v';// 输入日志类型，匹配的级别按原级别输出，其余按v输出；v代表所有级别按原级别输出
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 1;// sd卡中日志文件的最多保存天数
    private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称

    private static SimpleDateFormat myLogSdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The Object overloads call toString on text, so text must be non-null.
     */
    public static void d(Context context, String tag, Object text) {
        log(context, tag, text.toString(), 'd');
    }

    public static void d(Context context, String tag, String text) {
        log(context, tag, text, 'd');
    }

    /**
     * 删除制定的日志文件
     */
    public static void delFile(Context context) {// 删除日志文件
        // Same naming as the writer: the yyyy-MM-dd date followed directly by Log.txt, here for
        // the day SDCARD_LOG_FILE_SAVE_DAYS before now. Only that one day's file is removed; older
        // files are left in place.
        String needDelFiel = logfile.format(getDateBefore());
        File file = new File(FileUtils.getLogDir(context), needDelFiel + MYLOGFILEName);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void e(Context context, String tag, Object text) {
        log(context, tag, text.toString(), 'e');
    }

    public static void e(Context context, String tag, String text) {
        log(context, tag, text, 'e');
    }

    /**
     * 得到现在时间前的几天日期，用来得到需要删除的日志文件名
     */
    private static Date getDateBefore() {
        Date nowtime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowtime);
        // Calendar is lenient by default, so subtracting past the first of the month rolls back
        // into the last days of the previous month instead of failing.
        now.set(Calendar.DATE, now.get(Calendar.DATE)
                - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }

    public static void i(Context context, String tag, Object text) {
        log(context, tag, text.toString(), 'i');
    }

    public static void i(Context context, String tag, String text) {
        log(context, tag, text, 'i');
    }

    private static void log(Context context, String tag, String msg, char level) {
        if (MYLOG_SWITCH) {
            // With MYLOG_TYPE 'v', each level goes to its own Log method. With any other type,
            // only the matching level keeps its method and the rest fall through to Log.v; for
            // example, with 'e' a w call is printed by Log.v. Level 'i' keeps Log.i when the type
            // is 'd' or 'v'.
            if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
                Log.e(tag, msg);
            } else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.w(tag, msg);
            } else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }

            // Runs after the Logcat output, and only while the master switch is also on.
            if (MYLOG_WRITE_TO_FILE)
                writeLogtoFile(context, String.valueOf(level), tag, msg);
        }
    }

    public static void v(Context context, String tag, Object text) {
        log(context, tag, text.toString(), 'v');
    }

    public static void v(Context context, String tag, String text) {
        log(context, tag, text, 'v');
    }

    public static void w(Context context, String tag, Object text) {
        log(context, tag, text.toString(), 'w');
    }

    public static void w(Context context, String tag, String text) {
        log(context, tag, text, 'w');
    }

    /**
     * 打开日志文件并写入日志
     ***/
    private static void writeLogtoFile(Context context, String mylogtype,
                                       String tag, String text) {// 新建或打开日志文件
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        // Fields are separated by four spaces: timestamp, level letter, tag, text.
        String needWriteMessage = myLogSdf.format(nowtime) + "    "
                + mylogtype + "    " + tag + "    " + text;
        File logPath = context.getExternalCacheDir();
        // One file per calendar day, so every line written on the same day lands in the same file.
        File file = new File(logPath, needWriteFiel + MYLOGFILEName);

        try {
            // Append mode keeps the earlier lines of the day's file.
            FileWriter filerWriter = new FileWriter(file, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
