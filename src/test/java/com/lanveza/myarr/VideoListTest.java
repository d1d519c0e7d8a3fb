/*
 * Tests the main video list under Robolectric: the clips and their durations, ads between rows,
 * playing in a row, favourites kept in AppDatabase, the bottom navigation, the full-screen chip,
 * sharing, downloading and the full-screen player. Before each test, registerDurations gives
 * Robolectric's metadata retriever a duration for each bundled clip, because the shadow reads no
 * real media. start() then builds the activity and runs the main looper. The tests rely on Screens
 * helpers, whose row indexes count attached children, so they match clip order only while no ads
 * are shown.
 */
package com.lanveza.myarr;

import static com.lanveza.myarr.Screens.assertSharesAsset;
import static com.lanveza.myarr.Screens.chosen;
import static com.lanveza.myarr.Screens.click;
import static com.lanveza.myarr.Screens.forgetFileProviderRoots;
import static com.lanveza.myarr.Screens.installShareTarget;
import static com.lanveza.myarr.Screens.loadAds;
import static com.lanveza.myarr.Screens.row;
import static com.lanveza.myarr.Screens.shownRows;
import static com.lanveza.myarr.Screens.sweetDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.lanveza.myarr.data.AppDatabase;
import com.lanveza.myarr.omary_main_file.omar_BottomNavigationBehavior;
import com.lanveza.myarr.omary_main_file.omar_ful_screen;
import com.lanveza.myarr.omary_main_file.omar_more_rate_share_setting;
import com.lanveza.myarr.omary_main_file.omary_MainActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import cn.pedant.SweetAlert.SweetAlertDialog;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * The activity under test. Each call to start() replaces it with a new instance.
     */
    private omary_MainActivity list;

    /** Stands in for the device reading the clips' durations: 2 s and 3 s. */
    @Before
    public void registerDurations() throws Exception {
        // Opening a file twice gives two different descriptors, so the transform keys each one as
        // "asset@" plus its offset. The key registered here then matches the key built when the
        // screen opens the same asset. Clips at different offsets get different keys.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        String[] clips = {"clip1.mp4", "clip2.mp4"};
        for (int i = 0; i < clips.length; i++) {
            AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd("vedio_files/" + clips[i]);
            ShadowMediaMetadataRetriever.addMetadata(
                    DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(2500 + 1000 * i));
        }
    }

    /**
     * Before the activity exists, this grants storage and clears FileProvider's cached roots, so
     * sharing and downloading use this test's external storage.
     */
    private void start(boolean withStorage) {
        if (withStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            forgetFileProviderRoots();
        }
        list = Robolectric.setupActivity(omary_MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, including rows that are not laid out, unlike row(), which sees only
     * attached children.
     */
    private int rowCount() {
        return ((RecyclerView) list.findViewById(R.id.tracks)).getAdapter().getItemCount();
    }

    @Test
    public void listsTheClipsWithTheirDurationsInSeconds() {
        start(false);
        assertEquals(2, rowCount());
        assertEquals("clip1.mp4", text(0, R.id.row_title));
        assertEquals("2s", text(0, R.id.row_duration));
        assertEquals("clip2.mp4", text(1, R.id.row_title));
        assertEquals("3s", text(1, R.id.row_duration));
    }

    @Test
    public void twoLoadedAdsShowAmongTheClips() throws Exception {
        start(false);
        // Two ads are handed over, but the expected rows hold only "Ad one", placed after the
        // first clip.
        loadAds(list, "insertNativeAds", "Ad one", "Ad two");
        assertEquals("clip1.mp4 | Ad one | clip2.mp4", shownRows(list));
    }

    @Test
    public void aRowsPlayerPlaysACopyOfItsClipUntilTheScreenPauses() throws Exception {
        // Built through a controller so the test can later pause this same instance.
        ActivityController<omary_MainActivity> screen = Robolectric.buildActivity(omary_MainActivity.class).setup();
        list = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        JCVideoPlayerStandard player = row(list, 1).findViewById(R.id.row_player);
        // Starting the second row's player must show no dialog and leave the player preparing. The
        // file at CURRENT_PLAYING_URL holds exactly clip2's bytes, so the player plays a copy on
        // disk rather than the asset itself.
        player.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        byte[] clip = list.getAssets().open("vedio_files/clip2.mp4").readAllBytes();
        assertArrayEquals(clip, Files.readAllBytes(new File(JCMediaManager.CURRENT_PLAYING_URL).toPath()));

        // Pausing the screen must put the player back into its normal state.
        screen.pause();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void favouriteOnIsStoredAndSurvivesRestartThenOffDeletesIt() throws Exception {
        start(false);
        click(row(list, 1), R.id.row_favorite);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, sweetDialog().getAlerType());
        assertEquals(list.getString(R.string.succss_add_to_fafvorit), sweetDialog().getContentText());

        // A new activity still shows row 1 as a favourite, so the favourite was stored in the
        // database, not only in the old activity's memory.
        start(false);
        assertTrue(row(list, 1).findViewById(R.id.row_favorite).isSelected());
        click(row(list, 1), R.id.row_favorite);
        assertEquals(list.getString(R.string.ok_remove_from_fafvorite), sweetDialog().getContentText());
        // A new AppDatabase on the same context reads the table. An empty JSON array means that
        // turning the favourite off deleted the row.
        AppDatabase db = new AppDatabase(list);
        assertEquals(0, new JSONArray(db.queryJson("select * from " + db.tableName, "test")).length());
    }

    @Test
    public void favouritesTabNarrowsTheListAndHomeReloadsIt() {
        start(false);
        click(row(list, 1), R.id.row_favorite);
        BottomNavigationView navigation = list.findViewById(R.id.navigation);
        // The favourites tab shows only the favourited clip2.mp4. The home tab brings back both
        // clips, with row 1 still marked.
        navigation.setSelectedItemId(R.id.navigationMyCourses);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rowCount());
        assertEquals("clip2.mp4", text(0, R.id.row_title));

        navigation.setSelectedItemId(R.id.navigationMenu);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rowCount());
        assertTrue(row(list, 1).findViewById(R.id.row_favorite).isSelected());
    }

    @Test
    public void chipSwapsListAndPagerAndTheBarOpensTheMoreScreen() {
        start(false);
        RecyclerView tracks = list.findViewById(R.id.tracks);
        ViewPager2 pager = list.findViewById(R.id.myviewPager);
        Chip chip = list.findViewById(R.id.chip_full_screen);
        // The first click hides the list and shows a pager with both clips. The second click
        // brings the list back without running the looper, so that switch happens right away.
        chip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, tracks.getVisibility());
        assertEquals(2, pager.getAdapter().getItemCount());
        chip.performClick();
        assertEquals(View.VISIBLE, tracks.getVisibility());

        BottomNavigationView navigation = list.findViewById(R.id.navigation);
        // The bar must carry the app's own CoordinatorLayout behavior. Choosing navigation_more
        // starts the more screen.
        assertTrue(((CoordinatorLayout.LayoutParams) navigation.getLayoutParams()).getBehavior() instanceof omar_BottomNavigationBehavior);
        navigation.setSelectedItemId(R.id.navigation_more);
        assertEquals(omar_more_rate_share_setting.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareGoesToAnInstalledAppOrShowsTheErrorAndDownloadSaves() throws Exception {
        // Installed before the activity starts, and snapchat is the only share target registered.
        installShareTarget("com.snapchat.android");
        start(true);
        click(row(list, 0), R.id.row_snapchat);
        // The snapchat button starts a chooser around an intent aimed at that package, which
        // shares clip1 through a readable content uri.
        Intent sent = chosen(list);
        assertEquals("com.snapchat.android", sent.getPackage());
        assertSharesAsset(list, sent, "vedio_files/clip1.mp4");

        // No app is registered for the facebook button, so it shows an error dialog with the
        // please_install_whatsapp text.
        click(row(list, 0), R.id.row_facebook);
        assertEquals(SweetAlertDialog.ERROR_TYPE, sweetDialog().getAlerType());
        assertEquals(list.getString(R.string.please_install_whatsapp), sweetDialog().getContentText());

        // Download copies clip2 into abd_download under this test's external storage and then
        // shows the ok_download_file message.
        click(row(list, 1), R.id.row_download);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "abd_download/clip2.mp4").isFile());
        assertEquals(list.getString(R.string.ok_download_file), sweetDialog().getContentText());
    }

    @Test
    public void fullScreenButtonOpensThePlayerOnTheClip() {
        start(false);
        click(row(list, 1), R.id.row_full_screen);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent names the full-screen activity and carries the clip's asset path in the
        // "vedio_url" extra.
        assertEquals(omar_ful_screen.class.getName(), open.getComponent().getClassName());
        assertEquals("vedio_files/clip2.mp4", open.getStringExtra("vedio_url"));

        omar_ful_screen player = Robolectric.buildActivity(omar_ful_screen.class, open).setup().get();
        FrameLayout video = player.findViewById(R.id.andExoPlayerView_fulscreen);
        assertEquals("▶ asset:///vedio_files/clip2.mp4", ((TextView) video.getChildAt(0)).getText().toString());
    }
}
