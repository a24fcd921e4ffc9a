// Stand-in for AndroidEventBus (org.simple.eventbus, not served by any registry): the thread a subscriber runs on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main (UI) thread. */
    MAIN,
    /** On the thread that posted the event. */
    POST,
    /** On a background thread. */
    ASYNC
}
