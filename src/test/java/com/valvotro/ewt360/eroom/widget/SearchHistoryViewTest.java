/*
 * Checks the order and cap of SearchHistoryView's labels directly, with no screen around it.
 * Labels are added one by one to a view capped at three, and the order is read back with
 * getAllLabels.
 */
package com.valvotro.ewt360.eroom.widget;

import static org.junit.Assert.assertEquals;

import com.valvotro.commom.MstApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MstApplication.class)
public class SearchHistoryViewTest {

    @Test
    public void keepsTheNewestSearchesFirstWithinTheLimit() {
        SearchHistoryView history = new SearchHistoryView(RuntimeEnvironment.getApplication());
        history.setMaxCount(3);
        for (String word : new String[]{"math", "physics", "chemistry", "biology"}) {
            // Four adds against a cap of 3: each new label goes first, and math, the oldest, falls
            // off.
            history.addLabel(word);
        }
        // the oldest search made room for the fourth
        assertEquals(Arrays.asList("biology", "chemistry", "physics"), history.getAllLabels());

        // searching an old word again moves it to the front and drops nothing
        history.addLabel("physics");
        // Still three labels. Physics moves from last to first, and the other two keep their
        // order.
        assertEquals(Arrays.asList("physics", "biology", "chemistry"), history.getAllLabels());
    }
}
