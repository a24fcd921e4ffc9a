/*
 * Caches string values on disk, one file per key, and keeps the directory under a byte limit and a
 * file-count limit by deleting the least recently written or read files first. open hands out one
 * FileCache per directory and process id. The inner DiskStore holds the running byte and file
 * totals and a map of last-modified times, filled by a background scan of existing files that
 * every change to the totals waits for. put writes the whole value and then registers the file,
 * evicting older files as needed. getAsString refreshes the file's time, reads it whole, deletes
 * it when its header shows it has expired and otherwise strips that header, which putWithTime
 * adds.
 */
package com.valvotro.ewt360.career.presenter.cache;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class FileCache {
    /**
     * Keyed by the directory's absolute path plus "_" and the process id, so open with the same
     * directory returns the same object within a process.
     */
    private static Map<String, FileCache> instances = new HashMap();
    private DiskStore diskStore;

    public class DiskStore {
        /**
         * Last time each tracked file was written or read; evictOldest deletes the file with the
         * smallest time.
         */
        private final Map<File, Long> lastModifiedMap = Collections.synchronizedMap(new HashMap());
        /**
         * Released once the startup scan ends; awaitLoaded blocks on it.
         */
        private final CountDownLatch loaded = new CountDownLatch(1);
        protected File directory;
        private final AtomicInteger fileCount;
        private final int maxCount;
        private final long maxSize;
        private final AtomicLong sizeBytes;

        private DiskStore(File dir, long maxSize, int maxCount) {
            this.directory = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.sizeBytes = new AtomicLong();
            this.fileCount = new AtomicInteger();
            loadExistingFiles();
        }

        private void loadExistingFiles() {
            // Counting runs on its own thread, so sizeBytes and fileCount read zero until it
            // finishes. Changes to the totals wait until it finishes, so the set calls overwrite nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = DiskStore.this.directory.listFiles();
                    if (files != null) {
                        int count = 0;
                        int size = 0;
                        for (File file : files) {
                            size = (int) (size + DiskStore.this.sizeOf(file));
                            count++;
                            DiskStore.this.lastModifiedMap.put(file, file.lastModified());
                        }
                        DiskStore.this.sizeBytes.set(size);
                        DiskStore.this.fileCount.set(count);
                    }
                    DiskStore.this.loaded.countDown();
                }
            }).start();
        }

        /**
         * Accounts for a newly written file: first evicts oldest files until one more file fits
         * under maxCount, then evicts until its length fits under maxSize, then adds it to the
         * totals. Removing the file's own entry first keeps it from being chosen for eviction.
         * Example: maxCount 3 with 3 files evicts one; maxSize 100 with 90 bytes stored and a
         * 30-byte file evicts oldest files until at most 70 bytes remain.
         */
        private void registerFile(File file) {
            awaitLoaded();
            this.lastModifiedMap.remove(file);
            long evictedFileSize;
            int currentCount = this.fileCount.get();
            while (true) {
                int countWithNew = currentCount + 1;
                if (countWithNew <= this.maxCount) {
                    break;
                }
                long evictedSize = evictOldest();
                this.sizeBytes.addAndGet(-evictedSize);
                currentCount = this.fileCount.addAndGet(-1);
            }
            this.fileCount.addAndGet(1);
            long newFileSize = sizeOf(file);
            // Each pass subtracts the evicted file's length and tests again with the new total.
            for (long currentSize = this.sizeBytes.get(); currentSize + newFileSize > this.maxSize; currentSize = this.sizeBytes.addAndGet(-evictedFileSize)) {
                evictedFileSize = evictOldest();
            }
            this.sizeBytes.addAndGet(newFileSize);
            Long currentTime = System.currentTimeMillis();
            // File time and map entry get the same value, so the eviction order matches the file
            // on disk.
            file.setLastModified(currentTime);
            this.lastModifiedMap.put(file, currentTime);
        }

        /**
         * Marks the key's file as just used, so reads delay its eviction. It does not wait for the
         * startup scan and adds a map entry even when no file exists; evictOldest later drops such
         * an entry with size 0.
         */
        private File touchFile(String key) {
            File file = fileForKey(key);
            Long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            this.lastModifiedMap.put(file, currentTime);
            return file;
        }

        /**
         * The name is the decimal hashCode of the key, so "a" maps to file "97", and two keys with
         * equal hash codes share one file.
         */
        private File fileForKey(String key) {
            return new File(this.directory, "" + key.hashCode());
        }

        /**
         * Touches the file before deleting it. On success the length read beforehand is taken off
         * the totals and the entry dropped; on failure the totals stay and the touched entry
         * remains.
         */
        private boolean removeKey(String key) {
            awaitLoaded();
            File file = touchFile(key);
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted) {
                this.sizeBytes.addAndGet(-size);
                this.fileCount.addAndGet(-1);
                this.lastModifiedMap.remove(file);
            }
            return deleted;
        }

        /**
         * Takes an existing file's old length and count out of the totals before put overwrites
         * it, so the new write is not counted twice.
         */
        private void unregisterFile(File file) {
            awaitLoaded();
            if (file.exists()) {
                this.sizeBytes.addAndGet(-sizeOf(file));
                this.fileCount.addAndGet(-1);
            }
            this.lastModifiedMap.remove(file);
        }

        /**
         * On interrupt the flag is restored and the caller goes on even though the scan may not
         * have finished.
         */
        private void awaitLoaded() {
            try {
                this.loaded.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /**
         * Scans every entry for the smallest time and deletes that file, returning its length so
         * the caller can lower sizeBytes; fileCount is left to the caller. Returns 0 when nothing
         * is tracked.
         */
        private long evictOldest() {
            File eldestFile = null;
            long eldestFileSize = 0;
            long eldestModifiedTime = 0;
            if (this.lastModifiedMap.isEmpty()) {
                return 0L;
            }
            Set<Map.Entry<File, Long>> entries = this.lastModifiedMap.entrySet();
            // Iterating a synchronizedMap's entry set requires holding the map's own lock, or a
            // concurrent change could break the loop.
            synchronized (this.lastModifiedMap) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (eldestFile == null) {
                        eldestFile = entry.getKey();
                        eldestModifiedTime = entry.getValue();
                    } else {
                        Long currentModifiedTime = entry.getValue();
                        if (currentModifiedTime < eldestModifiedTime) {
                            eldestFile = entry.getKey();
                            eldestModifiedTime = currentModifiedTime;
                        }
                    }
                }
            }
            // The length is read before deleting, since a deleted file reports 0. The entry is
            // dropped if delete succeeds or the file no longer exists.
            eldestFileSize = sizeOf(eldestFile);
            if (eldestFile.delete() || !eldestFile.exists()) {
                this.lastModifiedMap.remove(eldestFile);
            }
            return eldestFileSize;
        }

        private long sizeOf(File file) {
            return file.length();
        }
    }

    public static FileCache open(Context context) {
        return open(context, "ACache");
    }

    /**
     * Defaults are a directory under the app cache directory, 50,000,000 bytes and
     * Integer.MAX_VALUE files, so in practice only the byte limit evicts.
     */
    public static FileCache open(Context context, String cacheName) {
        return open(new File(context.getCacheDir(), cacheName), 50000000L, Integer.MAX_VALUE);
    }

    public static FileCache open(File cacheDir, long maxSize, int maxCount) {
        FileCache manager = instances.get(cacheDir.getAbsoluteFile() + processKey());
        if (manager == null) {
            manager = new FileCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + processKey(), manager);
        }
        return manager;
    }

    private static String processKey() {
        return "_" + android.os.Process.myPid();
    }

    private FileCache(File cacheDir, long maxSize, int maxCount) {
        // If the directory is missing and cannot be created, diskStore stays null: put does
        // nothing, getAsString returns "" and remove returns false.
        if (cacheDir.exists() || cacheDir.mkdirs()) {
            this.diskStore = new DiskStore(cacheDir, maxSize, maxCount);
        }
    }

    public void put(String key, String rawValue) {
        BufferedWriter bw = null;
        if (this.diskStore != null) {
            File file = this.diskStore.fileForKey(key);
            this.diskStore.unregisterFile(file);
            boolean written = false;
            try {
                // FileWriter truncates any old content; the writer uses a 1024-character buffer.
                bw = new BufferedWriter(new FileWriter(file), 1024);
                bw.write(rawValue);
                written = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.flush();
                        bw.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        written = false;
                    }
                }
                // Registered in finally only when the write completed; otherwise the file is
                // deleted so no partial value is read back.
                if (written) {
                    this.diskStore.registerFile(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    /**
     * saveTime is the lifetime in seconds, counted from the moment of the call.
     */
    public void putWithTime(String key, String rawValue, int saveTime) {
        put(key, CacheValueCodec.buildValue(saveTime, rawValue));
    }

    /**
     * Stored values may start with a 13-digit save timestamp, '-', the lifetime in seconds and a space.
     */
    private static class CacheValueCodec {
        private static boolean isExpired(String str) {
            return isExpired(str.getBytes());
        }

        /**
         * Without a valid header a value never expires. Example header "0000000001000-60 ":
         * padding zeros are stripped, giving 1000 ms, and the value expires once the clock passes
         * 1000 + 60 * 1000 = 61000 ms since the epoch.
         */
        private static boolean isExpired(byte[] data) {
            String[] header = parseHeader(data);
            if (header != null && header.length == 2) {
                String timeStr = header[0];
                while (timeStr.startsWith("0")) {
                    timeStr = timeStr.substring(1, timeStr.length());
                }
                long saveTimeMillis = Long.valueOf(timeStr);
                long saveTimeSecond = Long.valueOf(header[1]);
                long deltaTime = (1000 * saveTimeSecond) + saveTimeMillis;
                return System.currentTimeMillis() > deltaTime;
            }
            return false;
        }

        private static String buildValue(int saveTimeSeconds, String rawValue) {
            return timestampHeader(saveTimeSeconds) + rawValue;
        }

        private static String extractValue(String cacheText) {
            if (cacheText != null && hasHeader(cacheText.getBytes())) {
                // 32 is the space character, so the value is everything after the header's first
                // space.
                int firstSpaceIndex = cacheText.indexOf(32);
                return cacheText.substring(firstSpaceIndex + 1, cacheText.length());
            }
            return cacheText;
        }

        private static boolean hasHeader(byte[] data) {
            // A header needs more than 15 bytes, '-' (45) at index 13 after the 13 time digits,
            // and a first space after index 14 so the lifetime has at least one digit;
            // "0000000001000-60 abc" passes with its space at index 16.
            return data != null && data.length > 15 && data[13] == 45 && indexOf(data, ' ') > 14;
        }

        private static String[] parseHeader(byte[] data) {
            if (hasHeader(data)) {
                // Bytes 0 to 12 are the save time, and bytes from 14 up to the first space are the
                // lifetime.
                return new String[]{new String(copyRange(data, 0, 13)), new String(copyRange(data, 14, indexOf(data, ' ')))};
            }
            return null;
        }

        private static int indexOf(byte[] data, char c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        private static byte[] copyRange(byte[] from, int fromIndex, int to) {
            // Copies to - fromIndex bytes; when from is shorter, the rest of the result stays
            // zero.
            int length = to - fromIndex;
            if (length < 0) {
                throw new IllegalArgumentException(fromIndex + " > " + to);
            }
            byte[] result = new byte[length];
            System.arraycopy(from, fromIndex, result, 0, Math.min(from.length - fromIndex, length));
            return result;
        }

        private static String timestampHeader(int saveTimeSeconds) {
            String timeStr;
            // Left-pads the current milliseconds with zeros to 13 digits so the '-' lands at index
            // 13, as hasHeader expects.
            for (timeStr = "" + System.currentTimeMillis(); timeStr.length() < 13; timeStr = "0" + timeStr) {
            }
            return timeStr + "-" + saveTimeSeconds + " ";
        }
    }

    /**
     * Returns "" when there is no disk store, and null when the file is missing, cannot be read or
     * has expired. touchFile runs first, so a read also refreshes the file's place in the eviction
     * order.
     */
    public String getAsString(String key) {
        if (this.diskStore == null) {
            return "";
        }
        String valueStr = null;
        File file = this.diskStore.touchFile(key);
        if (!file.exists()) {
            return valueStr;
        }
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            Log.e("flag--", "ACache--getAsString--171");
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                bos.write(buffer, 0, len);
            }
            // Bytes are decoded with the platform default charset, and isExpired encodes them back
            // the same way to read the header.
            String ret = bos.toString();
            Log.e("flag--", "ACache--getAsString--175");
            if (CacheValueCodec.isExpired(ret)) {
                // An expired entry is deleted and null is returned.
                remove(key);
            } else {
                valueStr = CacheValueCodec.extractValue(ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return valueStr;
    }

    public boolean remove(String key) {
        if (this.diskStore == null) {
            return false;
        }
        return this.diskStore.removeKey(key);
    }
}
