package com.valvotro.commom.utils;

import android.content.Context;

import java.io.File;

/**
 * File sizes and the storage root as File; the path helpers live in {@link FileUtils2}.
 */
public final class FileUtils {
    public static final int SIZE_B = 1;
    public static final int SIZE_KB = 2;
    public static final int SIZE_MB = 3;
    public static final int SIZE_GB = 4;

    private FileUtils() {
    }

    /** The storage root chosen in the settings (see FileUtils2.getStorageRoot). */
    public static File getStorageRoot(Context context) {
        return new File(FileUtils2.getStorageRoot(context));
    }

    /** e.g. 1536 gives "1.50KB" (see FileUtils2.formatSize). */
    public static String formatFileSize(long size) {
        return FileUtils2.formatSize(size);
    }

    /** Bytes in the file, or in every file below the folder; 0 when the path is missing. */
    public static long getFolderSize(String path) {
        return path == null ? 0 : sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /**
     * The size of the file or folder at path in the given unit ({@link #SIZE_KB}, {@link #SIZE_MB},
     * {@link #SIZE_GB}); any other unit gives bytes.
     */
    public static double getFileSize(String path, int sizeType) {
        long bytes = getFolderSize(path);
        switch (sizeType) {
            case SIZE_KB:
                return bytes / 1024d;
            case SIZE_MB:
                return bytes / (1024d * 1024d);
            case SIZE_GB:
                return bytes / (1024d * 1024d * 1024d);
            default:
                return bytes;
        }
    }
}
