/*
 * Drives the multi-image picker activity under Robolectric with the extras built by pickerIntent:
 * camera shown, at most 10 picks, multi mode and, optionally, earlier picks. One test opens with
 * two earlier picks, drops one through the activity's deselect callback, and checks that the
 * commit button returns the remaining path as an OK result and finishes the activity. Another
 * checks that the button is disabled, and its label loses the count, while nothing is picked. The
 * third recreates the activity, as a rotation would, and counts the grid fragments.
 */
package com.valvotro.android.muliimage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.valvotro.ewt360.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiImageSelectorActivityTest {

    private static Intent pickerIntent(ArrayList<String> defaults) {
        // The extras the feedback and post screens pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 10);
        intent.putExtra("select_count_mode", MultiImageSelectorFragment.MODE_MULTI);
        // With no earlier picks, default_list is left out of the intent entirely rather than
        // passed as an empty list.
        if (defaults != null) {
            intent.putExtra("default_list", defaults);
        }
        return intent;
    }

    @Test
    public void opensWithEarlierChoicesAndHandsThemBackOnDone() {
        ArrayList<String> defaults = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        ActivityController<MultiImageSelectorActivity> controller =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, pickerIntent(defaults)).setup();
        MultiImageSelectorActivity activity = controller.get();
        Button commit = (Button) activity.findViewById(R.id.commit);
        // The label shows the picked count over the maximum, so two earlier picks with a limit of
        // 10 give 2/10.
        assertEquals("完成(2/10)", commit.getText().toString());
        assertTrue(commit.isEnabled());

        // Calling the activity's deselect callback directly has the same effect as unticking a
        // photo in the grid. It leaves one path for the result.
        activity.onImageDeselected("/sdcard/a.jpg");
        commit.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/sdcard/b.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("select_result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutChoicesDoneIsOffUntilAPhotoIsSelected() {
        MultiImageSelectorActivity activity =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, pickerIntent(null)).setup().get();
        Button commit = (Button) activity.findViewById(R.id.commit);
        assertFalse(commit.isEnabled());

        activity.onImageSelected("/sdcard/c.jpg");
        assertTrue(commit.isEnabled());
        assertEquals("完成(1/10)", commit.getText().toString());
        activity.onImageDeselected("/sdcard/c.jpg");
        assertFalse(commit.isEnabled());
        // With no picks the label drops its count suffix and the button is disabled again.
        assertEquals("完成", commit.getText().toString());
    }

    @Test
    public void turningTheScreenKeepsOneGrid() {
        ActivityController<MultiImageSelectorActivity> controller =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, pickerIntent(null)).setup();
        // recreate destroys the activity and rebuilds it from its saved state, as a configuration
        // change does. The fragment manager then holds the restored fragments, so a second grid
        // added on top of the restored one would make the count 2.
        controller.recreate();
        int grids = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MultiImageSelectorFragment) {
                grids++;
            }
        }
        assertEquals(1, grids);
    }
}
