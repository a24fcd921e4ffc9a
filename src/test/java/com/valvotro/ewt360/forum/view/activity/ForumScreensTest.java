/*
 * Opens forum screens without a forum server and checks what they show or which intent they start.
 * Pictures are reached through the IForumManager routed at "/forum/defaultProvider" and through
 * ImageGridAdapter. Started intents are polled for on the application, since they may come from
 * posted work.
 */
package com.valvotro.ewt360.forum.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.view.adapter.ImageGridAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The forum's screens open the way the app reaches them (route or the forum's navigator, with the
 * extras those callers pass) and show their views; the forum server does not answer here.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = com.valvotro.ewt360.forum.ForumTestSupport.loggedIn();
    }

    @After
    public void tearDown() {
        com.valvotro.ewt360.ShellTestSupport.resetRouter();
    }





    @Test
    public void avatarClipperOpens() {
        // The clipper is built with only a path extra, and the test checks that it inflates its
        // close view.
        Activity clip = Robolectric.buildActivity(ClipPictureActivity.class, new Intent().putExtra("path", "/sdcard/a.png")).setup().get();
        assertNotNull(clip.findViewById(R.id.tv_close));
    }

    @Test
    public void picturesOpenThroughTheForumProvider() throws Exception {
        IForumManager forum = (IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation();
        // Index 1 of two URLs is the second picture.
        forum.openImagePagerActivity(app, 1, new ArrayList<>(Arrays.asList("http://img.invalid/a.png", "http://img.invalid/b.png")));

        Intent intent = nextStartedActivity(app);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        // The indicator reads the index plus one over the count: 1 + 1 = 2 of 2.
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void aRecycledPictureCellOpensThePictureItNowShows() throws Exception {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // Three pictures give positions 0 to 2.
        ImageGridAdapter grid = new ImageGridAdapter(post, new ArrayList<>(Arrays.asList(
                "http://img.invalid/a.png", "http://img.invalid/b.png", "http://img.invalid/c.png")));
        GridView gridView = new GridView(post);
        // A cell made for position 0.
        View cell = grid.getView(0, null, gridView);
        // The same cell is reused as convertView for position 2, as a scrolling grid does, so its
        // click must use the new position, not the one it was built for.
        grid.getView(2, cell, gridView).findViewById(R.id.iv_image).performClick();

        // The pager is asked for index 2, the picture the cell now shows.
        assertEquals(2, nextStartedActivity(app).getIntExtra("image_index", -1));
    }

    /**
     * Polls up to 300 times, idling the main looper and sleeping 10 ms between tries, about 3 s in
     * all, and returns the first non-null started intent.
     */
    private static Intent nextStartedActivity(Application app) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no activity started");
    }
}
