/*
 * Checks the message manager that the router returns for "/msgcenterservice/defaultProvider". An
 * observer added to it receives the count and red flag given to setCount, and notify lowers the
 * total, which stops at 0. After the observer is removed, clear hides the red flag and the
 * observer's last values stay. seenCount starts at -1 so a call that never happened can be told
 * apart from a count of 0.
 */
package com.valvotro.ewt360.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvotro.ewt360.core.messagecenter.IMsgManager;
import com.valvotro.ewt360.core.messagecenter.MsgCountObserver;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.messagecenter.model.PushAllCountEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message center's unread count as other modules get it from "/msgcenterservice/defaultProvider".
 */
@RunWith(RobolectricTestRunner.class)
public class EwtMsgManagerTest {

    /**
     * -1 is not a count the manager reports in this test, so it marks "observer never called".
     */
    private int seenCount = -1;
    private boolean seenRed;

    @After
    public void tearDown() {
        com.valvotro.ewt360.ShellTestSupport.resetRouter();
    }

    @Test
    public void serverCountReachesObserversAndOpenedMessagesLowerIt() {
        EwtMsgManager manager = (EwtMsgManager) Router.getInstance().build("/msgcenterservice/defaultProvider").navigation();
        MsgCountObserver observer = new MsgCountObserver() {
            @Override
            public void onMsgCountChanged(int count, boolean visible) {
                seenCount = count;
                seenRed = visible;
            }
        };
        manager.addMsgCountObserver(observer);
        PushAllCountEntity count = new PushAllCountEntity();
        count.resultNum = 3;
        count.isRed = true;

        manager.setCount(count);
        assertEquals(3, seenCount);
        assertTrue(seenRed);

        // The total goes from 3 to 1 here. Lowering it by 5 next leaves 0, not -4.
        manager.notify(1, 2);
        assertEquals(1, manager.getTotalNum());
        manager.notify(1, 5);
        assertEquals(0, manager.getTotalNum());

        manager.removeMsgCountObserver(observer);
        ((IMsgManager) manager).clear();
        assertFalse(manager.isShowRed());
        // a removed observer hears nothing more
        assertEquals(3, seenCount);
    }
}
