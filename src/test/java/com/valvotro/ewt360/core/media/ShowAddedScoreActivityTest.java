package com.valvotro.ewt360.core.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotro.ewt360.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowAddedScoreActivityTest {

    @Test
    public void playsTheCreditAnimationThenCloses() throws InterruptedException {
        // as the player opens it from its onDestroy after more than a minute watched
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        ShowAddedScoreActivity.start(player, "2");
        Activity activity = Robolectric.buildActivity(ShowAddedScoreActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        LottieAnimationView animation = (LottieAnimationView) activity.findViewById(R.id.animation_view);
        assertFalse(activity.isFinishing());

        // the 100 ms start timer runs on Rx's computation thread and comes back on the main looper,
        // which then loads the animation from the assets
        for (int i = 0; i < 300 && animation.getComposition() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(animation.getComposition());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }
}
