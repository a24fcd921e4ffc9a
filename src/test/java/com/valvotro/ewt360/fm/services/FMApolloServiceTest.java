/*
 * Drives FMApolloService under Robolectric the way the play screen does. Tagged EventBus posts
 * start, pause and seek playback. The TimePickerService sleep timer stops it, and so does the
 * IFmManager provider that other modules reach through Router. Each test first posts a programme,
 * then polls with waitUntil until the service's static mediaPlayer, playing or prepared fields
 * show the state it needs. Setup stores the mobile-data consent and a 60-second shadow media entry
 * before the service is created. Teardown destroys both services and resets the router. Seek
 * replies come back on "org.fm.music.seekfb" and are caught by SeekFeedback.
 */
package com.valvotro.ewt360.fm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvotro.commom.MstApplication;
import com.valvotro.ewt360.ShellTestSupport;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.core.fm.IFmManager;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;
import com.valvotro.ewt360.fm.util.FmPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.x;

/**
 * The FM player service as the play screen drives it: over EventBus ("org.fm.play", "org.fm.pause")
 * and, for the sleep timer, through TimePickerService ("com.timepicker.to.service").
 */
@RunWith(RobolectricTestRunner.class)
public class FMApolloServiceTest {

    /**
     * The programme's stream address. The same string keys the ShadowMediaPlayer entry, so a
     * programme pointing anywhere else would have no media info to prepare from.
     */
    private static final String URL = "http://media.example/fm/12.mp3";

    private MstApplication app;
    private ServiceController<FMApolloService> player;
    private ServiceController<TimePickerService> timer;

    @Before
    public void startService() {
        app = (MstApplication) RuntimeEnvironment.getApplication();
        // the user has agreed to listen over mobile data (the play screen's dialog)
        SpUtils.putShare(app, "GNET_CAN_WATCH", true);
        // MediaInfo(60000, 0) is a 60000 ms track with no preparation delay. The seek test's
        // numbers come from this length: a quarter of it is 15000, and the end less 10 ms is
        // 59990.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Only create() is run. From here on the tests reach the service solely through EventBus
        // posts and its static fields.
        player = Robolectric.buildService(FMApolloService.class).create();
    }

    @After
    public void stopServices() {
        // The timer service is built in only two tests, so it stays null in the rest.
        if (timer != null) {
            timer.destroy();
        }
        player.destroy();
        // Router is reached through getInstance() and its state outlives a single test, so it is
        // reset after each one.
        ShellTestSupport.resetRouter();
    }

    @Test
    public void playsAndPausesThroughItsPlayer() throws Exception {
        EventBus.getDefault().post(programme(), "org.fm.play");
        // Preparation and start can finish on later looper turns, so the test polls until the
        // static player exists and reports playing.
        waitUntil(new Condition() {
            public boolean met() {
                return FMApolloService.mediaPlayer != null && FMApolloService.mediaPlayer.isPlaying();
            }
        });
        assertTrue(player.get().isPlayingNow());
        // Playing the programme records its id, 12, in FmPreferences.
        assertEquals(12, FmPreferences.getFmId(app));

        EventBus.getDefault().post(0, "org.fm.pause");
        idle();
        assertFalse(player.get().isPlayingNow());
        // Both the instance query and the static flag are checked, because the static flag is read
        // apart from the service instance.
        assertFalse(FMApolloService.playing);
    }

    @Test
    public void sleepTimerStopsThePlayer() throws Exception {
        EventBus.getDefault().post(programme(), "org.fm.play");
        waitUntil(new Condition() {
            public boolean met() {
                return FMApolloService.mediaPlayer != null && FMApolloService.mediaPlayer.isPlaying();
            }
        });

        // The timer service is created only after playback has started, so the timer has a running
        // player to stop.
        timer = Robolectric.buildService(TimePickerService.class).create();
        // The Long payload is the timer length handed to TimePickerService. The wait that follows
        // allows about six seconds for it to stop the player.
        EventBus.getDefault().post(1000L, "com.timepicker.to.service");
        waitUntil(new Condition() {
            public boolean met() {
                // When the timer fires, the static player is cleared to null, not merely paused.
                return FMApolloService.mediaPlayer == null;
            }
        });
        assertNull(FMApolloService.mediaPlayer);
        assertFalse(FMApolloService.playing);
    }

    @Test
    public void otherModulesStopThePlayerThroughTheFmManager() throws Exception {
        EventBus.getDefault().post(programme(), "org.fm.play");
        waitUntil(new Condition() {
            public boolean met() {
                return FMApolloService.mediaPlayer != null && FMApolloService.mediaPlayer.isPlaying();
            }
        });
        // what a logout does: the provider behind /fm/fm_manager
        IFmManager manager = (IFmManager) Router.getInstance().build("/fm/fm_manager").navigation();
        manager.stopFmPlay();
        // Checked straight after the call with no looper idle, so stopFmPlay has released the
        // player before it returns.
        assertNull(FMApolloService.mediaPlayer);
        assertFalse(FMApolloService.playing);
    }

    @Test
    public void seekIsAShareOfTheLengthAndStopsShortOfTheEnd() throws Exception {
        SeekFeedback feedback = new SeekFeedback();
        EventBus.getDefault().register(feedback);
        // nothing prepared yet: the seek is refused
        EventBus.getDefault().post(500, "org.fm.seek");
        idle();
        assertEquals(Integer.valueOf(-1), feedback.last);

        EventBus.getDefault().post(programme(), "org.fm.play");
        waitUntil(new Condition() {
            public boolean met() {
                // Waits for prepared rather than playing, since seeking only needs a prepared
                // player.
                return FMApolloService.prepared;
            }
        });
        EventBus.getDefault().post(250, "org.fm.seek");
        idle();
        assertEquals(Integer.valueOf(1), feedback.last);
        // The seek value is in thousandths of the length: 250 / 1000 × 60000 = 15000 ms.
        assertEquals(15000, FMApolloService.mediaPlayer.getCurrentPosition());
        // a drag to the very end lands 10 ms before it
        EventBus.getDefault().post(1000, "org.fm.seek");
        idle();
        // 1000 / 1000 × 60000 would be 60000, the very end; 10 ms is taken off, giving 59990.
        assertEquals(59990, FMApolloService.mediaPlayer.getCurrentPosition());
        // EventBus.getDefault() is process-wide, so the subscriber is removed before the next test
        // can post to it.
        EventBus.getDefault().unregister(feedback);
    }

    @Test
    public void aSeekAfterTheFmManagerStoppedThePlayerIsRefused() throws Exception {
        SeekFeedback feedback = new SeekFeedback();
        EventBus.getDefault().register(feedback);
        EventBus.getDefault().post(programme(), "org.fm.play");
        waitUntil(new Condition() {
            public boolean met() {
                return FMApolloService.prepared;
            }
        });
        ((IFmManager) Router.getInstance().build("/fm/fm_manager").navigation()).stopFmPlay();
        // the play screen's bar, dragged after the stop
        EventBus.getDefault().post(500, "org.fm.seek");
        idle();
        // The stop cleared the prepared state, so a later seek gets the same -1 as before any
        // play.
        assertEquals(Integer.valueOf(-1), feedback.last);
        EventBus.getDefault().unregister(feedback);
    }

    @Test
    public void aPauseAfterTheFmManagerStoppedThePlayerLeavesItStopped() throws Exception {
        EventBus.getDefault().post(programme(), "org.fm.play");
        waitUntil(new Condition() {
            public boolean met() {
                return FMApolloService.mediaPlayer != null && FMApolloService.mediaPlayer.isPlaying();
            }
        });
        ((IFmManager) Router.getInstance().build("/fm/fm_manager").navigation()).stopFmPlay();
        // what the play screen posts when the account is taken over elsewhere
        EventBus.getDefault().post(12, "org.fm.pause");
        idle();
        assertFalse(player.get().isPlayingNow());
        assertFalse(FMApolloService.playing);
    }

    @Test
    public void theSameProgrammeFromItsDownloadPlaysAfterTheFmManagerStoppedThePlayer() throws Exception {
        EventBus.getDefault().post(programme(), "org.fm.play");
        waitUntil(new Condition() {
            public boolean met() {
                return FMApolloService.prepared;
            }
        });
        ((IFmManager) Router.getInstance().build("/fm/fm_manager").navigation()).stopFmPlay();
        // the play screen reopened on the same programme, now downloaded
        String file = "/sdcard/ewt360/fm/12.mp3";
        // The local path gets its own shadow media entry; without it the player could not prepare
        // the downloaded copy.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FMPlayDetailBean downloaded = programme();
        // Marks the bean as a downloaded copy, with its encryption flag and file path, while
        // keeping id 12 and the stream URL.
        downloaded.isloc = true;
        downloaded.isencrypt = 1;
        downloaded.locfilepath = file;
        EventBus.getDefault().post(downloaded, "org.fm.play");
        waitUntil(new Condition() {
            public boolean met() {
                return FMApolloService.mediaPlayer != null && FMApolloService.mediaPlayer.isPlaying();
            }
        });
        // The data source is the local file, not URL, so the downloaded copy was played.
        assertEquals(file, FMApolloService.mediaPlayer.getDataSource());
    }

    @Test
    public void cancelledSleepTimerLeavesThePlayerPlaying() throws Exception {
        EventBus.getDefault().post(programme(), "org.fm.play");
        waitUntil(new Condition() {
            public boolean met() {
                return FMApolloService.mediaPlayer != null && FMApolloService.mediaPlayer.isPlaying();
            }
        });
        timer = Robolectric.buildService(TimePickerService.class).create();
        EventBus.getDefault().post(1000L, "com.timepicker.to.service");
        // Lets the timer service take the 1000L timer before the cancel is posted.
        idle();
        // "no timer" in the play screen's count-down panel
        EventBus.getDefault().post("", "TIME_PICKER_NO_TIME_TO_SERVICE");
        // 150 rounds of idle plus a 10 ms sleep give the posted timer about 1.5 s and 150 looper
        // turns to fire if the cancel had not held.
        for (int i = 0; i < 150; i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(player.get().isPlayingNow());
    }

    @Test
    public void aDestroyedServiceHearsNoMoreEventsOrBroadcasts() {
        SeekFeedback feedback = new SeekFeedback();
        EventBus.getDefault().register(feedback);
        // The service is destroyed before anything has been played.
        player.destroy();
        // the play screen's bar, dragged after the system ended the service
        EventBus.getDefault().post(500, "org.fm.seek");
        idle();
        EventBus.getDefault().unregister(feedback);
        // A null result means no seek reply was posted at all, so the destroyed service no longer
        // answers EventBus tags.
        assertNull(feedback.last);
        // No receiver is left registered for the "org.fm.exit" broadcast.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("org.fm.exit")).isEmpty());
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's lastEventFlags field is read by reflection; LISTEN_NONE means the
        // phone-state listener was unregistered.
        assertEquals(PhoneStateListener.LISTEN_NONE, (int) ReflectionHelpers.getField(shadowOf(phone), "lastEventFlags"));
    }

    /**
     * Public and static so EventBus can call it by reflection. last stays null until a reply
     * arrives and then holds only the newest one.
     */
    public static class SeekFeedback {
        Integer last;

        @Subscriber(tag = "org.fm.music.seekfb")
        public void onSeek(Integer result) {
            last = result;
        }
    }

    /**
     * Builds a fresh bean on each call. Id 12 matches the FmPreferences check and the downloaded
     * file's name, and mp3url matches the shadow media entry.
     */
    private static FMPlayDetailBean programme() {
        FMPlayDetailBean bean = new FMPlayDetailBean();
        bean.id = 12;
        bean.title = "晚安电台";
        bean.anchor = "主播";
        bean.mp3url = URL;
        return bean;
    }

    /**
     * A one-method polling check, written out as anonymous classes by the tests.
     */
    private interface Condition {
        boolean met();
    }

    /**
     * Up to 600 rounds of 10 ms, about six seconds. The looper is idled before each check so
     * queued tasks run first, and an AssertionError fails the test on timeout.
     */
    private static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    private static void idle() {
        // Runs the main looper's pending tasks on the test thread. Work on other threads still
        // relies on the callers' Thread.sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
