/*
 * Checks the bitmap loader end to end against a local Server. Two PNGs are seeded under their
 * URLs, and three loads are requested through the ImageLoaderFactory singleton with the
 * application. Each callback records either a bitmap or the word failed under its name in one
 * shared map. The test then pumps the main looper until all three names are present, and checks
 * the decoded sizes and that the unseeded URL failed.
 */
package com.valvotro.android.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.valvotro.commom.MstApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.Server;

/**
 * Images as MainActivity's tab icons load them (ImageLoaderFactory.loadBitmap with the
 * application): the bitmaps of the PNGs the stand-in holds for their URLs; a URL with no file
 * reports the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Builds an RGB image of the given size with java.awt and writes it as PNG into memory. It
     * returns the bytes as Base64, which is the form the seed JSON carries.
     */
    private static String png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    @Test
    public void iconsLoadFromTheServerAndAMissingOneFails() throws Exception {
        Server server = Server.start();
        server.store().seed("{\"files\":[{\"url\":\"http://img.example/tab/home1.png\",\"type\":\"image/png\",\"base64\":\""
                + png(24, 16) + "\"},{\"url\":\"http://img.example/tab/home2.png\",\"type\":\"image/png\",\"base64\":\""
                + png(40, 30) + "\"}]}");
        Application app = MstApplication.getInstance();
        final Map<String, Object> results = new HashMap<>();
        for (final String name : new String[]{"home1", "home2", "home3"}) {
            ImageLoaderFactory.getInstance().loadBitmap(app, "http://img.example/tab/" + name + ".png", new ImageCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    results.put(name, bitmap);
                }

                @Override
                public void onLoadFailed(Exception e) {
                    results.put(name, "failed");
                }
            });
        }
        // Runs up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 seconds in
        // all. It stops as soon as all three callbacks have reported, so callbacks posted to the
        // main thread get to run.
        for (int i = 0; i < 100 && results.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The map's contents go into the failure message, so a miss shows what did arrive. A width
        // of 24 and a height of 30 tell the two seeded images apart.
        assertNotNull(results.toString(), results.get("home1"));
        assertEquals(24, ((Bitmap) results.get("home1")).getWidth());
        assertEquals(30, ((Bitmap) results.get("home2")).getHeight());
        assertEquals("failed", results.get("home3"));
    }
}
