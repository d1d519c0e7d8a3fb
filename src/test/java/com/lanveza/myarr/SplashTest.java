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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashOpensImageGridAfterTwoSecondsAndFinishes() {
        omar_start_screen_splashy splash = Robolectric.setupActivity(omar_start_screen_splashy.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(omar_glry_images_grid.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
