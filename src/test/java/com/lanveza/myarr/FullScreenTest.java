/*
 * Drives omar_ful_screen through Robolectric, started with a clip's asset path in the vedio_url
 * extra. It checks the banner, the tap bar menu, each share target, download, back and orientation
 * handling. start grants storage write permission and calls forgetFileProviderRoots before it
 * builds the activity, so every test begins from the same state. The Screens helpers click
 * buttons, read the chosen intent and check that the shared file matches the asset.
 */
package com.lanveza.myarr;

import static com.lanveza.myarr.Screens.assertSharesAsset;
import static com.lanveza.myarr.Screens.chosen;
import static com.lanveza.myarr.Screens.click;
import static com.lanveza.myarr.Screens.forgetFileProviderRoots;
import static com.lanveza.myarr.Screens.installShareTarget;
import static com.lanveza.myarr.Screens.sweetDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.lanveza.myarr.omary_main_file.omar_ful_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {
    private ActivityController<omar_ful_screen> controller;
    private omar_ful_screen screen;

    /**
     * Every test must call this first; controller and screen stay null until it runs.
     */
    private void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        forgetFileProviderRoots();
        controller = Robolectric.buildActivity(omar_ful_screen.class,
                new Intent(RuntimeEnvironment.getApplication(), omar_ful_screen.class).putExtra("vedio_url", "vedio_files/clip1.mp4"));
        // setup runs the activity through create, start and resume and makes it visible.
        screen = controller.setup().get();
    }

    private View menuButton() {
        return screen.findViewById(R.id.share_whats_full);
    }

    @Test
    public void bannerAdIsRequested() {
        start();
        // isLoading only shows that a request was made; no ad has to arrive.
        assertTrue(((AdView) screen.findViewById(R.id.ads_ful_screen)).isLoading());
    }

    @Test
    public void tappingTheBarTogglesTheMenu() {
        start();
        // The share buttons stay hidden until the bar is tapped, and a second tap hides them
        // again.
        assertFalse(menuButton().isShown());
        screen.findViewById(R.id.tapBarMenu_full).performClick();
        assertTrue(menuButton().isShown());
        screen.findViewById(R.id.tapBarMenu_full).performClick();
        assertFalse(menuButton().isShown());
    }

    @Test
    public void eachShareButtonSendsTheCopiedClipToItsApp() throws Exception {
        // The two arrays run in parallel: button i must send to package i. A new button therefore
        // needs its package at the same index.
        int[] buttons = {R.id.share_whats_full, R.id.share_face_full, R.id.share_tiktok_full, R.id.share_teeter_full,
                R.id.share_snapshot_full, R.id.share_likee_full, R.id.share_telegram_full};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.zhiliaoapp.musically", "com.twitter.android",
                "com.snapchat.android", "video.like", "org.telegram.messenger"};
        // The targets are installed before start so the activity finds them when it shares.
        for (String app : apps) {
            installShareTarget(app);
        }
        start();
        for (int i = 0; i < buttons.length; i++) {
            click(screen.getWindow().getDecorView(), buttons[i]);
            Intent sent = chosen(screen);
            assertEquals(apps[i], sent.getPackage());
            assertSharesAsset(screen, sent, "vedio_files/clip1.mp4");
        }
        // These three buttons open a chooser with no package set, which leaves the choice of app
        // to the user.
        for (int button : new int[]{R.id.img_share_btn_full, R.id.fav_img_full, R.id.share_all_full}) {
            click(screen.getWindow().getDecorView(), button);
            assertNull(chosen(screen).getPackage());
        }
    }

    @Test
    public void downloadSavesTheClipToDownloadAndConfirms() {
        start();
        // Download starts no activity. The file is named after the asset and lands in Download.
        click(screen.getWindow().getDecorView(), R.id.share_download);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Download/clip1.mp4").isFile());
        assertEquals(screen.getString(R.string.ok_download_file), sweetDialog().getContentText());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backFinishesTheScreen() {
        start();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void landscapeHidesTheMenuAndPortraitShowsIt() {
        start();
        // The menu view is looked up once, before either change, and checked after each one.
        View menu = screen.findViewById(R.id.tapBarMenu_full);
        // The qualifier changes the resources first, then configurationChange passes the new
        // configuration to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(screen.getResources().getConfiguration());
        assertEquals(View.GONE, menu.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(screen.getResources().getConfiguration());
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
