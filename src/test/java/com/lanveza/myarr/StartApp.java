/*
 * Walks from the splash screen to the screen it opens and prints each step with an "[app]" prefix.
 * It asserts nothing, so it fails only when something throws, for example when the splash has
 * started no activity and next is null.
 */
package com.lanveza.myarr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanveza.myarr.omary_main_file.omar_start_screen_splashy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: does Android's part under Robolectric. Starts the launcher
 * activity, lets the splash time pass and prints the screen it lands on with its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(omar_start_screen_splashy.class);
        System.out.println("[app] started " + splash.getLocalClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Reads the intent after 2000 ms of looper time, the same delay SplashTest checks.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[app] after 2000 ms the splash is finishing: " + splash.isFinishing());
        // Class.forName returns Class<?>, hence the unchecked cast. The screen is built with the
        // splash's own intent, so any extras the splash added reach it.
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        // Lets the list's posted work run so its rows are attached before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[app] now showing " + screen.getLocalClassName() + " (" + screen.getTitle() + ")");
        RecyclerView rows = screen.findViewById(R.id.tracks);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.row_title);
            // Rows are numbered from 1, and a row without row_title is printed as "(ad)".
            System.out.println("[app]   row " + (i + 1) + ": " + (title != null ? title.getText() : "(ad)"));
        }
    }
}
