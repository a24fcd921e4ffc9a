/*
 * Static file and storage helpers: resolving the storage root and app folders, creating, copying,
 * writing and deleting files, saving and loading bitmaps, and measuring free and total space.
 * Storage choice comes from two sources: getExternalVolumePath, which finds a secondary volume,
 * and the shared preference "STORAGE_EXTERANLORINTERNAL", which getStorageRoot and
 * getAvailableSpace both read. Only the value "2" routes them to the secondary volume.
 * getAppDataDir, getCourseDir and getSecondaryAppDir build paths from those results. Several
 * methods log failures and return null, false or a fallback value, while copyFile and loadDrawable
 * throw IOException.
 */
package com.valvotro.commom.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.valvotro.commom.account.AccountPrefs;

import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class FileUtils2 {

    /**
     * 获取存储卡根目录
     */
    public static String getStorageRoot(Context mContext) {
        String phoneModel = Build.VERSION.RELEASE;
        String Storageroot = "";
        File file = Environment.getExternalStorageDirectory();
        String is4point1 = file.toString();
        String volumePath = getExternalVolumePath(mContext);
        // The preference is read before any branch; an unset preference yields the default "0".
        String store = (String) SpUtils.getShare(mContext,
                "STORAGE_EXTERANLORINTERNAL", "0");
        // With no secondary volume, the preference is forced to "1", so later calls and
        // getAvailableSpace also use primary storage.
        if (volumePath.length() == 0) {
            SpUtils.putShare(mContext, "STORAGE_EXTERANLORINTERNAL", "1");
            Storageroot = file.toString();
        } else {
            // First use with a secondary volume present: "1" is recorded, so primary storage stays
            // the choice until something stores "2".
            if (store.equalsIgnoreCase("0")) {
                SpUtils.putShare(mContext, "STORAGE_EXTERANLORINTERNAL",
                        "1");
                Storageroot = is4point1;
            } else if (store.equalsIgnoreCase("1")) {
                Storageroot = is4point1;
            } else if (store.equalsIgnoreCase("2")) {
                // Only this branch returns the secondary volume path, and it is reached only when
                // that path is non-empty.
                Storageroot = volumePath;
            } else {
                Storageroot = file.toString();
            }
        }
        return Storageroot;
    }

    /**
     * 清空文件夹
     *
     * @param file
     */
    public static void deleteRecursively(File file) {
        // A path that is neither a file nor a directory, such as one that does not exist, is left
        // untouched.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles gives null when the directory cannot be read; the delete is still tried,
            // and the recursion ends here.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            // Runs after every child has been handled, because deleting a directory only succeeds
            // once it is empty.
            file.delete();
        }
    }

    /**
     * 获取sdcard1路径
     *
     * @return 如果不存在，则返回空字符串，否则返回路径
     */
    public static String getExternalVolumePath(Context mContext) {
        String secVolumePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {// android 2.3 后才有
            StorageManager sManager = (StorageManager) mContext.getSystemService(mContext.STORAGE_SERVICE);
            String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            try {
                // getVolumePaths is looked up by reflection; any failure to find or invoke it
                // lands in the catch below and leaves the result "".
                Method getVolumes = sManager.getClass().getMethod("getVolumePaths");
                String[] paths = (String[]) getVolumes.invoke(sManager);
                for (int i = 0; i < paths.length; i++) {
                    String tmp = paths[i];
                    File tmpfile = new File(tmp);
                    File[] list = tmpfile.listFiles();
                    // Takes the first path that lists at least one entry and is not the primary
                    // external directory; empty or unreadable volumes are skipped. Example: paths
                    // "/storage/a" (primary) and "/storage/b" with content give "/storage/b".
                    if (list != null && list.length > 0) {
                        if (defaultPath.equals(tmp)) continue;
                        secVolumePath = tmp;
                        break;
                    }
                }

            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(e);
            }
        }

        return secVolumePath;
    }

    /**
     * 获取App数据目录
     *
     * @return 返回App数据目录的绝对路径
     */
    public static String getAppDataDir(Context mContext) {
        // The result ends in a separator, so callers append names directly: root +
        // "/Android/data/com.valvotro.ewt360/".
        return getStorageRoot(mContext) + File.separator + "Android/data/com.valvotro.ewt360/";
    }


    /**
     * 获取App的缓存目录
     *
     * @return 返回App的缓存目录的绝对路径
     */
    public static String getAppCacheDir(Context mContext) {
        // Fixed path: the context argument is not used, and no directory is created.
        return "/data/data/com.valvotro.ewt360/cache/";
    }


    /**
     * 获取app的课程播放目录
     *
     * @return 返回当前用户的课程目录的绝对路径
     */
    public static String getCourseDir(Context mContext) {
        // Each user gets a separate folder. Example: with root "/storage/a" and user id 42 this
        // gives "/storage/a/Android/data/com.valvotro.ewt360/course/42/".
        return getAppDataDir(mContext) + "course/" + AccountPrefs.getUserId(mContext) + File.separator;
    }

    public static String getSecondaryAppDir(Context mContext) {
        // With no secondary volume this yields "/Android/data/com.valvotro.ewt360/", because
        // getExternalVolumePath returns "".
        return getExternalVolumePath(mContext) + File.separator + "Android/data/com.valvotro.ewt360/";
    }

    /**
     * 保存图片文件
     *
     * @param path     保存路径
     * @param fileName 文件名
     * @param bitmap   图片bitmap
     */
    public static boolean saveBitmap(String path, String fileName, Bitmap bitmap) {
        // Missing parent directories are created. A name containing ".png" anywhere selects PNG;
        // anything else selects JPEG, at quality 100. Exceptions are printed and false is returned.
        try {
            File file = new File(path, fileName);

            // Parent folders are made first because FileOutputStream cannot open a file in a
            // missing directory; if mkdirs fails, the open throws and false is returned.
            File folder = file.getParentFile();
            if (!folder.exists()) {
                folder.mkdirs();
            }

            FileOutputStream fOut = new FileOutputStream(file);
            try {
            if (fileName.contains(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }
            } finally {
                // Closed in finally so the stream is released even when compress throws; the outer
                // catch then reports false.
                fOut.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static BitmapDrawable loadDrawable(File f) throws IOException {
        FileInputStream fis = new FileInputStream(f);
        Bitmap bitmap;
        try {
            // decodeStream gives null for data it cannot decode, and the drawable then wraps null
            // rather than throwing.
            bitmap = BitmapFactory.decodeStream(fis);
        } finally {
            fis.close();
        }

        BitmapDrawable bd = new BitmapDrawable(bitmap);
        return bd;
    }

    /**
     * 文件拷贝
     *
     * @param src  源文件
     * @param dest 目标路径(含文件名称)
     */
    public static void copyFile(File src, String dest) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            // Creates dest, or truncates it if it already exists; its parent directory must
            // already exist.
            out = new FileOutputStream(dest);
            // Copies in 1 KB chunks. read returns -1 at end of file, which ends the loop, and only
            // the bytes actually read are written.
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            // Errors on close are logged, not rethrown, so a failed close never hides an exception
            // from the copy itself.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    com.orhanobut.logger.Logger.e(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    com.orhanobut.logger.Logger.e(e);
                }
            }
        }
    }

    /**
     * 创建文件并创建其父目录
     *
     * @param file 待创建的文件
     * @return 创建成功返回此文件，失败则返回空
     */
    public static File ensureFileExists(File file) {
        try {
            if (file != null) {
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    // Assumes the file has a parent. If mkdirs fails, createNewFile throws and the
                    // method returns null.
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                }
            }
        } catch (IOException e) {
            com.orhanobut.logger.Logger.e(e);
            // Null signals failure; an existing file, or a null argument, comes back unchanged.
            file = null;
        }

        return file;
    }

    public static File ensureFile(String filePath) {
        return ensureFileExists(new File(filePath));
    }

    /**
     * 删除指定路径下的文件或者目录
     *
     * @param path 如果是目录，则将同时删除包含在内的所有文件
     *             不存在时，不做任何操作
     */
    public static void deletePath(String path) {
        deleteIfExists(new File(path));
    }

    /**
     * 删除指定的文件或者目录
     *
     * @param file 如果是目录，则将同时删除包含在内的所有文件
     *             不存在时，不做任何操作
     */
    public static void deleteIfExists(File file) {
        // Children are removed first so the directory is empty when its own delete runs; a path
        // that does not exist is left alone.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteIfExists(files[i]);
                }
            }

            file.delete();
        }
    }

    /**
     * 向指定文件写入内容（字符串）
     *
     * @param file   数据写入的文件
     * @param value  数据内容
     * @param append 是否追加到文件末尾，true 追加到文件末尾，false 覆盖原有内容
     * @return 写入成功返回true，失败返回false
     */
    public static boolean writeFile(File file, String value, boolean append) {
        boolean success = false;
        if (file != null && value != null) {
            if (!file.exists()) {
                // If creation fails, ensureFileExists returns null, opening the stream then
                // throws, and the catch turns that into false.
                file = ensureFileExists(file);
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file, append);
                // getBytes uses the platform default charset, so the bytes written depend on the
                // device's default.
                fos.write(value.getBytes());
                // Set only after the write returns; errors on close are logged but do not change
                // it.
                success = true;
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        com.orhanobut.logger.Logger.e(e);
                    }
                }
            }
        }

        return success;
    }

    /**
     * 文件或目录创建
     *
     * @param path 文件或目录的路径
     * @return 新创建的文件或目录
     */
    public static File createDirectory(String path) {
        File f = new File(path);
        // mkdir creates one level only and its result is ignored, so the returned File may not
        // exist; check exists() where it matters.
        f.mkdir();
        return f;
    }


    /**
     * @param path 文件或目录的路径
     * @return true/false
     */
    public static boolean fileExists(String path) {
        Boolean flag = false;
        try {
            File f = new File(path);
            if (f == null) {
                return false;
            } else {
                // Any exception, such as a security exception, is logged and leaves false.
                flag = f.exists();
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }

        return flag;
    }

    /**
     * 格式化文件大小
     */
    public static String formatSize(long size) {
        // Thresholds are binary (1024). The ".00" pattern always prints two decimals and no
        // leading zero below one: 500 gives "500.00B", 1536 gives "1.50KB", 0 gives ".00B".
        float size2 = size;
        DecimalFormat df = new DecimalFormat(".00"); // 保留2位小数
        if (size < 1024) {
            return df.format(size2) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size2 / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size2 / 1024f / 1024f) + "MB";
        } else {
            return df.format(size2 / 1024f / 1024f / 1024f) + "GB";
        }
    }

    /**
     * 获取存储卡可用空间
     */
    public static String getAvailableSpace(Context context) {
        String sdcard = Environment.getExternalStorageState();
        String state = Environment.MEDIA_MOUNTED;
        String available = "0";
        try {
            long leftSpace = 0;
            // When storage is not mounted, leftSpace stays 0 and the result is ".00B"; an
            // exception instead leaves the initial "0".
            if (sdcard.equals(state)) {
                String store = (String) SpUtils.getShare(context,
                        "STORAGE_EXTERANLORINTERNAL", "0");
                File path = null;
                StatFs sf = null;
                // Uses the same "2" preference as getStorageRoot to measure the secondary volume;
                // any other value measures primary storage.
                if (store.equalsIgnoreCase("2")) {
                    sf = new StatFs(FileUtils2.getExternalVolumePath(context));
                } else {
                    path = Environment.getExternalStorageDirectory();
                    sf = new StatFs(path.getPath());
                }

                long blockSize;
                long availableBlocks;
                // The long getters exist from JELLY_BEAN_MR2 on; older releases only have the int
                // versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = sf.getBlockSize();
                    availableBlocks = sf.getAvailableBlocks();
                } else {
                    blockSize = sf.getBlockSizeLong();
                    availableBlocks = sf.getAvailableBlocksLong();
                }
                // Both factors are long, so large volumes do not overflow int.
                leftSpace = availableBlocks * blockSize;
            }
            available = FileUtils2.formatSize(leftSpace);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e);
        }

        return available;
    }

    /**
     * SD卡可用空间
     *
     * @return 可用空间
     */
    public static long getSdcardAvailableBytes() {
        String sdcard = Environment.getExternalStorageState();
        String state = Environment.MEDIA_MOUNTED;
        long leftSpace = 0;

        // Primary external storage only, unlike getAvailableSpace; the result is 0 when it is not
        // mounted.
        if (sdcard.equals(state)) {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());

            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = sf.getBlockSize();
                availableBlocks = sf.getAvailableBlocks();
            } else {
                blockSize = sf.getBlockSizeLong();
                availableBlocks = sf.getAvailableBlocksLong();
            }
            leftSpace = availableBlocks * blockSize;
        }

        return leftSpace;
    }

    /**
     * 扩展存储卡 总空间
     *
     * @return 总空间
     */
    public static long getInternalTotalBytes() {
        // Despite the method name, this measures the secondary volume from getExternalVolumePath,
        // using the application context from x.app().
        File path = new File(getExternalVolumePath(x.app()));
        // An empty path means there is no secondary volume, so 0 is returned before StatFs is
        // built.
        if (path.getPath().length() == 0) {
            return 0;
        }
        StatFs sf = new StatFs(path.getPath());
        // The int block size and count are widened to long before multiplying, so the product
        // cannot overflow int.
        long blockSize = sf.getBlockSize();
        long totalBlocks = sf.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 扩展存储卡 剩余空间
     *
     * @return 剩余空间
     */
    public static long getInternalAvailableBytes() {
        File path = new File(getExternalVolumePath(x.app()));
        if (path.getPath().length() == 0) {
            return 0;
        }
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 外部存储 总空间
     *
     * @return 总空间
     */
    public static long getExternalTotalBytes() {
        // Measures primary external storage without checking that it is mounted.
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long totalBlocks = sf.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 外部存储 剩余空间
     *
     * @return 剩余空间
     */
    public static long getExternalAvailableBytes() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availableBlocks = sf.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Builds a File object only; nothing is created on disk.
     */
    public static File createImageFile(Context mContext) {
        File image = null;
        // Falls back to the app's private cache directory when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File storageDir = Environment.getExternalStorageDirectory();
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
            // Names have one-second resolution, in the form "multi_image_yyyyMMdd_HHmmss.jpg"
            // filled with the current time, so two calls within the same second get the same file.
            String imageFileName="multi_image_" + sf.format(new Date());
            image = new File(storageDir, imageFileName + ".jpg");
        } else {
            File storageDir = mContext.getCacheDir();
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
            String imageFileName = "multi_image_" + sf.format(new Date());
            image = new File(storageDir, imageFileName + ".jpg");
        }
        return image;
    }
}
