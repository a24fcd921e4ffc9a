/*
 * Returns a "moses" folder inside the app cache directory, creating it if needed, or null when
 * that cannot be done.
 */
package com.valvotro.moses.internal.util;

import android.content.Context;

import java.io.File;

public class CacheDirUtils {

    public static File getMosesCacheDir(Context ctx) {

        File cacheDir = ctx.getCacheDir();
        if (cacheDir == null || !cacheDir.exists()) {
            return null;
        }
        boolean needMkdir = true;

        File appCacheDir = new File(cacheDir, "moses");
        if (appCacheDir.exists()) {
            if (!appCacheDir.isDirectory()) {
                // A plain file with that name is deleted so a folder can take its place; if that
                // delete fails, the mkdir below fails and null is returned.
                appCacheDir.delete();
            } else {
                needMkdir = false;
            }
        }

        if (needMkdir) {
            if (!appCacheDir.mkdir()) {
                return null;
            }
        }
        return appCacheDir;
    }

}
