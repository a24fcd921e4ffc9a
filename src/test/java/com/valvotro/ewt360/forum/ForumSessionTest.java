/*
 * Checks how ForumSession handles the forum login reply, and that its token reaches other modules
 * through the IForumManager routed at "/forum/defaultProvider". The session is one instance per
 * application, so it is cleared before and after each test.
 */
package com.valvotro.ewt360.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The forum login reply and the token other modules read through "/forum/defaultProvider".
 */
@RunWith(RobolectricTestRunner.class)
public class ForumSessionTest {

    private Application app;
    private ForumSession session;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        session = ForumSession.getInstance(app);
        session.clear();
    }

    @After
    public void tearDown() {
        session.clear();
        com.valvotro.ewt360.ShellTestSupport.resetRouter();
    }

    @Test
    public void successfulLoginKeepsTokenAndUserForTheForumProvider() {
        // A code-200 reply is accepted: saveLogin returns true, keeps the token and takes uid and
        // username from data.
        assertTrue(session.saveLogin("{\"code\":200,\"token\":\"t0k\",\"data\":{\"uid\":\"12\",\"username\":\"ann\"}}"));

        assertTrue(session.hasToken());
        assertEquals("12", session.getUid());
        assertEquals("ann", session.getUsername());
        // The provider reads the same session, so its token is the one just saved.
        IForumManager manager = (IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation();
        assertEquals("t0k", manager.getForumToken());

        // quit empties the session: the token becomes the empty string and the uid null.
        manager.quit();
        assertFalse(session.hasToken());
        assertEquals("", session.getSavedToken());
        assertNull(session.getUid());
    }

    @Test
    public void refusedLoginLeavesTheSessionAsItWas() {
        session.saveLogin("{\"code\":200,\"token\":\"old\",\"data\":{\"uid\":\"1\",\"username\":\"a\"}}");

        // A non-200 code and a body that is not JSON are both refused with false, and neither
        // touches the saved token or uid.
        assertFalse(session.saveLogin("{\"code\":403,\"token\":\"new\"}"));
        assertFalse(session.saveLogin("not json"));
        assertEquals("old", session.getSavedToken());
        assertEquals("1", session.getUid());
    }
}
