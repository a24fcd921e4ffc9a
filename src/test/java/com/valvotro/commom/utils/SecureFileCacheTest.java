/*
 * Writes a sample media file, switches it with a kept copy, and checks that the switch changes
 * only the header and that restoring brings back every byte and deletes the copy. A second
 * restore, with no copy left, must change nothing. Two plain switches in a row must leave the file
 * as it was.
 */
package com.valvotro.commom.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A media file switched for playback is put back as it was; a file switched twice is unchanged;
 * restoring without a kept copy changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureFileCacheTest {

    /**
     * Each byte is i * 7 cut to 8 bits, e.g. i = 37 gives 259, stored as 3. The content therefore
     * varies along the file and differs from zeros, so a changed header shows. The tail after
     * HEADER_BYTES is compared below, so the sample must be longer than HEADER_BYTES.
     */
    private static byte[] sample() {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        return data;
    }

    @Test
    public void switchedFileIsRestoredAfterPlayback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "lesson.mp4");
        byte[] original = sample();
        FileOutputStream out = new FileOutputStream(file);
        out.write(original);
        out.close();

        // This switch also keeps a copy, which backupOf names and restoreIfCached uses.
        SecureFileCache.encryptWithBackup(context, file.getPath());
        byte[] switched = Files.readAllBytes(file.toPath());
        assertFalse(java.util.Arrays.equals(original, switched));
        // Only the header is switched.
        assertArrayEquals(java.util.Arrays.copyOfRange(original, SecureFileCache.HEADER_BYTES, original.length),
                java.util.Arrays.copyOfRange(switched, SecureFileCache.HEADER_BYTES, switched.length));

        SecureFileCache.restoreIfCached(context, file.getPath());
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
        // Restoring uses up the kept copy, so the next restore has nothing to restore from.
        assertFalse(SecureFileCache.backupOf(context, file.getPath()).exists());

        SecureFileCache.restoreIfCached(context, file.getPath());
        // encryptFile keeps no copy, and applying it twice must return the original bytes.
        SecureFileCache.encryptFile(context, file.getPath());
        SecureFileCache.encryptFile(context, file.getPath());
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
        assertTrue(file.exists());
    }
}
