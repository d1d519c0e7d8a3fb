/*
 * Checks the splash screen's delayed move to the image grid on Robolectric's main looper, whose
 * clock moves only when the test advances it. After 1900 ms nothing has started. At 2000 ms the
 * grid has started and the splash is finishing. Leaving the splash before the delay ends drops the
 * pending start, and coming back starts a fresh two-second wait.
 */
package com.lanveza.myarr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanveza.myarr.omary_main_file.omar_start_screen_splashy;
import com.lanveza.myarr.omr_imgs.omar_glry_images_grid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashOpensImageGridAfterTwoSecondsAndFinishes() {
        omar_start_screen_splashy splash = Robolectric.setupActivity(omar_start_screen_splashy.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 1900 ms plus 100 ms makes 2000 ms, so this second step crosses the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(omar_glry_images_grid.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashCancelsTheGridAndComingBackWaitsAgain() {
        ActivityController<omar_start_screen_splashy> controller = Robolectric.buildActivity(omar_start_screen_splashy.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Stopped 1000 ms in, then 3000 ms more (4000 ms in all) still starts nothing, so stopping
        // removed the pending start instead of only delaying it.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.restart().start().resume();
        // The wait counts from the resume: 2000 ms after it, the grid has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(omar_glry_images_grid.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
