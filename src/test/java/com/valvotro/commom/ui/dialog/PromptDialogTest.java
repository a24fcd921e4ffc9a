/*
 * Shows a PromptDialog with a message and a listener that records each button press, then checks
 * the message view and the order of the two clicks.
 */
package com.valvotro.commom.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;


import com.valvotro.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromptDialogTest {

    @Test
    public void showsMessageAndTellsLeftFromRightButton() {
        // Each callback appends its side to this list, so its order is the order in which the
        // clicks arrived.
        final List<String> clicks = new ArrayList<>();
        PromptDialog dialog = new PromptDialog(RuntimeEnvironment.getApplication(), "Delete?",
                new PromptDialog.ButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                        clicks.add("left");
                    }

                    @Override
                    public void onRightClick() {
                        clicks.add("right");
                    }
                });
        // The views are looked up by id only after show().
        dialog.show();

        assertEquals("Delete?", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        // The right button is clicked first, so a result of "[right, left]" shows that each button
        // reaches its own method and not the other's.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertEquals("[right, left]", clicks.toString());
    }
}
