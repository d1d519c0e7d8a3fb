/*
 * Exercises omar_glry_images_grid end to end under Robolectric. It covers rows and titles, ads
 * among the images, list and pager modes, favourites, sharing and download, the permission dialog,
 * the bottom bar, the rate and share buttons, the rate dialog and the custom scroll view. start
 * can grant storage permission and call forgetFileProviderRoots. It then sets up the activity and
 * idles the main looper so queued work has run before any row is read. Favourites are checked both
 * on screen and by reading the table back through queryJson.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.lanveza.myarr.data.AppDatabase;
import com.lanveza.myarr.omary_main_file.omar_CustomNestedScrollView;
import com.lanveza.myarr.omary_main_file.omar_more_rate_share_setting;
import com.lanveza.myarr.omr_imgs.omar_glry_images_grid;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageGridTest {
    private omar_glry_images_grid grid;

    /**
     * Passing false leaves storage permission ungranted, which the permission-dialog test relies
     * on.
     */
    private omar_glry_images_grid start(boolean withStorage) {
        if (withStorage) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            forgetFileProviderRoots();
        }
        grid = Robolectric.setupActivity(omar_glry_images_grid.class);
        shadowOf(Looper.getMainLooper()).idle();
        return grid;
    }

    private int rowCount() {
        // The count includes ad rows.
        return ((RecyclerView) grid.findViewById(R.id.tracks)).getAdapter().getItemCount();
    }

    private String title(int index) {
        return ((TextView) row(grid, index).findViewById(R.id.row_title)).getText().toString();
    }

    private JSONArray favouriteRows() throws Exception {
        // A new helper on the same context opens the same database file, so it sees the rows the
        // screen wrote.
        AppDatabase db = new AppDatabase(grid);
        return new JSONArray(db.queryJson("select * from " + db.tableName, "test"));
    }

    @Test
    public void listsAssetImagesWithTitlesFromTheTextFile() {
        start(false);
        assertEquals(3, rowCount());
        assertEquals("صورة البحر", title(0));
        assertEquals("صورة الجبل", title(1));
        // The third row's title is the title_desc resource string.
        assertEquals(grid.getString(R.string.title_desc), title(2));
        assertTrue(row(grid, 0).findViewById(R.id.row_image).getBackground() != null);
    }

    @Test
    public void twoLoadedAdsShowAmongTheImagesAndFavouritesKeepThePictureIndex() throws Exception {
        start(false);
        loadAds(grid, "insertAds", "Ad one", "Ad two");
        // Only the first ad appears between the pictures, giving the rows [picture 0, ad, picture
        // 1, picture 2].
        assertEquals("صورة البحر | Ad one | صورة الجبل | " + grid.getString(R.string.title_desc), shownRows(grid));
        // Row 2 has two rows before it, one of which is an ad, so trackIndex gives 1 and that id
        // is stored.
        click(row(grid, 2), R.id.row_favorite);
        assertEquals(1, favouriteRows().getJSONObject(0).getInt("id"));
    }

    @Test
    public void chipSwapsListAndPagerAndSingleExtraPicksTheStart() {
        // The single extra set to true starts the screen in pager mode.
        grid = Robolectric.buildActivity(omar_glry_images_grid.class,
                new Intent(RuntimeEnvironment.getApplication(), omar_glry_images_grid.class).putExtra("single", true)).setup().get();
        RecyclerView list = grid.findViewById(R.id.tracks);
        ViewPager2 pager = grid.findViewById(R.id.myviewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        Chip chip = grid.findViewById(R.id.chip_full_screen);
        chip.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Switching drops the hidden view's adapter, so only one of the two views is bound at a
        // time.
        assertNull(pager.getAdapter());
        // After the first click the chip text becomes the list_viw string.
        assertEquals(grid.getString(R.string.list_viw), chip.getText().toString());

        chip.performClick();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertNull(list.getAdapter());
        assertEquals(3, pager.getAdapter().getItemCount());
    }

    @Test
    public void favouriteOnIsStoredAndSurvivesRestartThenOffDeletesIt() throws Exception {
        start(false);
        click(row(grid, 1), R.id.row_favorite);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, sweetDialog().getAlerType());
        assertEquals(grid.getString(R.string.succss_add_to_fafvorit), sweetDialog().getContentText());
        assertEquals(1, favouriteRows().getJSONObject(0).getInt("id"));

        // The second start is a new activity, so the selected button must come from the stored
        // row, not from memory.
        start(false);
        assertTrue(row(grid, 1).findViewById(R.id.row_favorite).isSelected());
        assertFalse(row(grid, 0).findViewById(R.id.row_favorite).isSelected());

        // The button is now selected, so this click removes the favourite.
        click(row(grid, 1), R.id.row_favorite);
        assertEquals(grid.getString(R.string.ok_remove_from_fafvorite), sweetDialog().getContentText());
        assertEquals(0, favouriteRows().length());
        assertFalse(row(grid, 1).findViewById(R.id.row_favorite).isSelected());
    }

    @Test
    public void favouritesTabNarrowsTheListAndHomeRestoresIt() {
        start(false);
        click(row(grid, 0), R.id.row_favorite);
        click(row(grid, 2), R.id.row_favorite);
        BottomNavigationView navigation = grid.findViewById(R.id.navigation);

        navigation.setSelectedItemId(R.id.navigationMyCourses);
        shadowOf(Looper.getMainLooper()).idle();
        // Only pictures 0 and 2 are favourites, so the favourites tab shows two rows and row 1 is
        // picture 2.
        assertEquals(2, rowCount());
        assertEquals(grid.getString(R.string.title_desc), title(1));

        navigation.setSelectedItemId(R.id.navigationMenu);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rowCount());
        // The home tab brings back all three rows, with picture 2 still marked.
        assertTrue(row(grid, 2).findViewById(R.id.row_favorite).isSelected());
    }

    @Test
    public void shareToAnInstalledAppIsPinnedToItsPackage() throws Exception {
        // The app is installed before start so sharing finds it.
        installShareTarget("org.telegram.messenger");
        start(true);
        click(row(grid, 0), R.id.row_telegram);
        Intent sent = chosen(grid);
        assertEquals("org.telegram.messenger", sent.getPackage());
        assertSharesAsset(grid, sent, "img/pic1.png");
        // The intent is pinned to the package and carries the image MIME type.
        assertEquals("image/*", sent.getType());
    }

    @Test
    public void shareToAMissingAppShowsTheErrorDialog() {
        start(true);
        // This test installs no app for the first share button, so an error dialog shows and no
        // activity starts.
        click(row(grid, 0), R.id.row_whatsapp);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals(SweetAlertDialog.ERROR_TYPE, sweetDialog().getAlerType());
        assertEquals(grid.getString(R.string.please_install_whatsapp), sweetDialog().getContentText());
    }

    @Test
    public void downloadCopiesTheImageIntoTheDownloadFolder() {
        start(true);
        click(row(grid, 2), R.id.row_download);
        // Images are saved under abd_download, unlike the video screen's Download folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "abd_download/pic3.png").isFile());
        assertEquals(grid.getString(R.string.ok_download_file), sweetDialog().getContentText());
    }

    @Test
    public void withoutStoragePermissionTheDialogShowsAndNothingIsCopied() {
        start(false);
        // Without permission an AlertDialog appears and the download folder is never created.
        click(row(grid, 0), R.id.row_download);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "abd_download").exists());
    }

    @Test
    public void moreItemOpensTheMoreScreen() {
        start(false);
        ((BottomNavigationView) grid.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        // The more item starts omar_more_rate_share_setting.
        assertEquals(omar_more_rate_share_setting.class.getName(),
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateShareAppAndPolicyStartTheirIntents() {
        start(false);
        grid.findViewById(R.id.fab_rate).performClick();
        // Rate opens the store page for this package, and share sends text that ends with the same
        // details query.
        assertEquals("https://play.google.com/store/apps/details?id=" + grid.getPackageName(),
                shadowOf(grid).getNextStartedActivity().getDataString());
        grid.findViewById(R.id.fab_share).performClick();
        assertTrue(chosen(grid).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + grid.getPackageName()));
        grid.findViewById(R.id.text_police).performClick();
        // The policy link opens the policy_url string.
        assertEquals(grid.getString(R.string.policy_url), shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateDialogShowsAfterTwoDaysAndTwoLaunchesAndYesOpensTheStore() {
        start(false);
        // On the first launch no rate dialog shows.
        assertNull(ShadowDialog.getLatestDialog());
        // Three days in milliseconds, 3 × 86,400,000, is more than the two days required. commit
        // writes synchronously, so the second start reads the new date.
        grid.getSharedPreferences("RateThisApp", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - 3 * 86_400_000L).commit();
        // The second launch meets both conditions, so the rate dialog is the latest dialog.
        start(false);
        android.app.AlertDialog rate = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=" + grid.getPackageName(),
                shadowOf(grid).getNextStartedActivity().getDataString());
    }

    @Test
    public void bottomBarHidesOnScrollUpAndShowsOnScrollDown() {
        start(false);
        BottomNavigationView navigation = grid.findViewById(R.id.navigation);
        CoordinatorLayout coordinator = (CoordinatorLayout) navigation.getParent();
        View list = grid.findViewById(R.id.tracks);
        // The coordinator must accept the nested scroll, or the bar's behaviour never receives the
        // pre-scroll calls below.
        assertTrue(coordinator.onStartNestedScroll(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));

        // A positive dy of 30 scrolls the content up. The bar slides down by its full height once
        // the one-second idle lets the animation finish.
        coordinator.onNestedPreScroll(list, 0, 30, new int[2], ViewCompat.TYPE_TOUCH);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(navigation.getHeight(), navigation.getTranslationY(), 0.1f);
        // This guards against a zero height, which would make the check above pass trivially.
        assertTrue(navigation.getHeight() > 0);

        // A negative dy brings the bar back to a translation of 0.
        coordinator.onNestedPreScroll(list, 0, -30, new int[2], ViewCompat.TYPE_TOUCH);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0f, navigation.getTranslationY(), 0.1f);
    }

    @Test
    public void scrollViewLetsSidewaysDragsThrough() {
        start(false);
        omar_CustomNestedScrollView scroll = (omar_CustomNestedScrollView) ((View) grid.findViewById(R.id.tracks).getParent()).getParent();
        // A drag of 60 sideways and 10 down is not intercepted, so sideways drags reach the
        // children.
        assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0)));
        assertFalse(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 110, 0)));

        scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A drag of 5 sideways and 100 down is intercepted, so the scroll view takes vertical
        // drags.
        assertTrue(scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 105, 200, 0)));
    }
}
