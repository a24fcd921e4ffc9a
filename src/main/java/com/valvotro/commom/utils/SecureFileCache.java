package com.valvotro.commom.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Switches a stored media file between its kept form and its playable form by turning over the
 * bits of its first {@link #HEADER_BYTES} bytes; the switch is its own inverse. encryptWithBackup
 * keeps a copy of the file in the cache folder first, and restoreIfCached puts that copy back, so
 * a player can switch a file for playback and leave it as it was afterwards.
 */
public final class SecureFileCache {
    static final int HEADER_BYTES = 1024;
    private static final String BACKUP_DIR = "secure_file_cache";

    private SecureFileCache() {
    }

    /** Switches the file at path in place; a missing file is left alone. */
    public static void encryptFile(Context context, String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            int n = (int) Math.min(HEADER_BYTES, raf.length());
            byte[] header = new byte[n];
            raf.readFully(header);
            for (int i = 0; i < n; i++) {
                header[i] = (byte) ~header[i];
            }
            raf.seek(0);
            raf.write(header);
        } finally {
            raf.close();
        }
    }

    /** Keeps a copy of the file, then switches it (see {@link #restoreIfCached}). */
    public static void encryptWithBackup(Context context, String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        File backup = backupOf(context, path);
        if (!backup.exists()) {
            copy(file, backup);
        }
        encryptFile(context, path);
    }

    /** Puts the kept copy of path back and drops it; nothing happens without a copy. */
    public static void restoreIfCached(Context context, String path) throws IOException {
        File backup = backupOf(context, path);
        if (backup.exists()) {
            copy(backup, new File(path));
            backup.delete();
        }
    }

    static File backupOf(Context context, String path) {
        File dir = new File(context.getCacheDir(), BACKUP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Md5Utils.md5(path));
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
