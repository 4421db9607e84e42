/*
 * Swaps Robolectric's SystemClock.sleep for a real Thread.sleep, so app threads that loop around
 * sleep wait in wall time instead of spinning.
 */
package com.vellevex.zjsx;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep blocks the calling thread as it does on a device: Robolectric's own only moves
 * its clock on, which turns the home tab's 50-second refresh thread into a busy loop.
 */
@Implements(SystemClock.class)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that a thread stopped mid-sleep still sees it and can
            // leave its loop.
            Thread.currentThread().interrupt();
        }
    }
}
