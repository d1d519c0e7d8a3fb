package com.lanveza.myarr.omary_main_file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lanveza.myarr.R;
import com.lanveza.myarr.omr_imgs.omar_glry_images_grid;

/**
 * Splash screen shown for SPLASH_DISPLAY_LENGTH ms before the image grid opens.
 */
public class omar_start_screen_splashy extends AppCompatActivity {
    private final Handler handler = new Handler();
    private Runnable openGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.thw_omar_activity_splashy);


        // The Handler uses this thread's looper; onStop cancels the runnable if the user leaves
        // during the delay, and onRestart posts it again.
        openGrid = new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                finish();
                Intent i = new Intent(omar_start_screen_splashy.this, omar_glry_images_grid.class);
                startActivity(i);
            }
        };
        handler.postDelayed(openGrid, SPLASH_DISPLAY_LENGTH);

    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(openGrid);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        handler.postDelayed(openGrid, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * Milliseconds; read at onCreate time, after field initializers, so the value is 2000 when
     * posted.
     */
    int SPLASH_DISPLAY_LENGTH = 2000;
}
