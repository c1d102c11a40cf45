/*
 * Hands a newly made swipe handler to its consumer and wakes the thread waiting for it.
 */
package com.android.quickstep;

import java.util.concurrent.CountDownLatch;

/** Takes the touches over another app that swipe up to recents; each swipe gets its own handler. */
public class OtherActivityTouchConsumer {
    public WindowTransformSwipeHandler swipeHandler;

    /** Keeps the handler made for the swipe, then lets the touch thread that waits for it go on. */
    public static void onSwipeHandlerCreated(OtherActivityTouchConsumer consumer, CountDownLatch latch,
            WindowTransformSwipeHandler handler) {
        // The handler is stored before countDown, so a thread returning from the latch's await
        // sees it.
        consumer.swipeHandler = handler;
        latch.countDown();
    }
}
