/*
 * Shows the images bundled under the app's "img" assets, each titled from a text asset, either as
 * a vertical list or as a full-screen pager that share one adapter, with native ads mixed into the
 * same list. Favorites are rows in a local database table keyed by list position; they are
 * reapplied after each load to mark items, or used to filter the list down to favorites only.
 * Sharing copies the chosen asset to external storage and then sends it through an intent aimed at
 * the app picked by a target number, or only saves it for download. onCreate builds the views and
 * adapter, then readTrackList feeds loadTracks, which fills tracks and items, and loadFavorites
 * marks entries in tracks, so tracks must be loaded before favorites are read.
 */
package com.lanveza.myarr.omr_imgs;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanveza.myarr.R;
import com.lanveza.myarr.data.AppData;
import com.lanveza.myarr.data.AppDatabase;
import com.lanveza.myarr.omary_main_file.RowActionCallback;
import com.lanveza.myarr.omary_main_file.omar_BottomNavigationBehavior;
import com.lanveza.myarr.omary_main_file.omar_more_rate_share_setting;
import com.lanveza.myarr.omary_main_file.omary_MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.kobakei.ratethisapp.RateThisApp;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RowActionCallback, and the adapter receives this activity, so its rows can call
 * addFavorite, removeFavorite and share back here.
 */
public class omar_glry_images_grid extends AppCompatActivity implements RowActionCallback {
    AppDatabase database;
    private BottomNavigationView bottomNavigation;
    RecyclerView recyclerView;
    ViewPager2 viewPager;
    TrackAdapter adapter;
    InterstitialAd interstitialAd;
    /**
     * Gallery entries in asset order; favorites and sharing look up entries by index in this list.
     */
    ArrayList<GalleryItem> tracks;
    Chip fullScreenChip;
    AlphaAnimation fadeIn, fadeOut;
    SensorEventListener sensorListener;
    SensorManager sensorManager;
    ImageButton shareButton, rateButton;
    /**
     * Toggled by the recycler click listener, keyed on AppData.selectedPosition.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    AdRequest adRequest = null;
    /**
     * Written by share and read later by copyAssetToStorage and shareFile, so it has to be set
     * before the copy starts.
     */
    int shareTarget = 0;
    /**
     * Destination folder for copied assets; share sets it and copyAssetToStorage sets it again.
     */
    String mediaPath = "";
    /**
     * True shows the pager and false shows the list; it starts from the optional "single" intent
     * extra.
     */
    boolean fullScreen = false;
    /**
     * The adapter's data, holding gallery items with native ads inserted among them, hence the
     * Object element type.
     */
    ArrayList<Object> items = new ArrayList<>();
    /**
     * Ads from the current load; cleared at the start of each loadNativeAds call.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private AdLoader adLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thw_omar_profile1_layout);

        // The manager and the auto-fullscreen listener are registered in onResume and unregistered
        // in onPause.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorListener = new JCVideoPlayer.JCAutoFullscreenListener();
        // The extra is read only when present, so without it the field keeps its default of false.
        if (getIntent().hasExtra("single")) {
            fullScreen = getIntent().getBooleanExtra("single", false);
        }
        fullScreenChip = findViewById(R.id.chip_full_screen);
        // The chip shows the starting mode before its listener is attached, so this initial state
        // does not run the swap below while adapter and viewPager are still null.
        fullScreenChip.setChecked(fullScreen);
        // Moves the one adapter between the two views and sets the hidden view's adapter to null,
        // so only one view is bound to it at a time.
        fullScreenChip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                fullScreen = true;
                fullScreenChip.setText(getString(R.string.full_screen));
                // The adapter also gets the mode flag, so rows can bind differently in each view.
                adapter.fullScreen = fullScreen;
                recyclerView.setVisibility(View.GONE);
                recyclerView.setAdapter(null);

                viewPager.setVisibility(View.VISIBLE);
                viewPager.setAdapter(adapter);
            } else {
                fullScreen = false;
                fullScreenChip.setText(getString(R.string.list_viw));
                adapter.fullScreen = fullScreen;

                viewPager.setVisibility(View.GONE);
                viewPager.setAdapter(null);

                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(adapter);
            }

            // Rebinds every row so they pick up the new fullScreen flag.
            adapter.notifyDataSetChanged();
        });
        // Created here so that readTrackList, called at the end of onCreate, has a list to clear
        // and fill.
        tracks = new ArrayList<>();

        viewPager = findViewById(R.id.myviewPager);
        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        // The cast requires the navigation view to sit directly in a CoordinatorLayout; otherwise
        // it throws ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) bottomNavigation.getLayoutParams();
        layoutParams.setBehavior(new omar_BottomNavigationBehavior());
        // navigationHome matches none of the ids that the navigation listener handles.
        bottomNavigation.setSelectedItemId(R.id.navigationHome);

        initRateDialog();
        database = new AppDatabase(this);

        TextView textView = findViewById(R.id.text_police);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If no app can open the policy URL, the catch below shows an error dialog.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.policy_url))));
                } catch (ActivityNotFoundException anfe) {
                    showErrorDialog("", getString(R.string.please_install_whatsapp));

                }
            }
        });
        rateButton = findViewById(R.id.fab_rate);
        shareButton = findViewById(R.id.fab_share);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets up and plays the shared click animation on the tapped button.
                AppData
                        .clickAnimation(omar_glry_images_grid.this)
                        .setInterpolator(AppData.clickInterpolator);
                v.startAnimation(AppData.clickAnimation(omar_glry_images_grid.this));

                try {
                    // Opens the store page for this package name; the catch handles devices that
                    // have no app for the URL.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    showErrorDialog("", getString(R.string.please_install_whatsapp));

                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData
                        .clickAnimation(omar_glry_images_grid.this)
                        .setInterpolator(AppData.clickInterpolator);
                v.startAnimation(AppData.clickAnimation(omar_glry_images_grid.this));

                // Shares plain text made of the app name and its store link through a chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = getString(R.string.app_name) + "  https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "مشاركه عبر"));
            }
        });
        // AppData is initialised before shouldLoadAd is consulted.
        AppData.init();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ful_music));
        // The interstitial is loaded only when AppData allows it for this unit id; otherwise
        // adRequest stays null and no listener is attached.
        if (AppData.shouldLoadAd(interstitialAd.getAdUnitId())) {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A new ad is requested each time one closes.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
        // The adapter keeps this one items list; later code edits it in place and notifies, and
        // never assigns a new list.
        adapter = new TrackAdapter(getBaseContext(), items, this, fullScreen);
        recyclerView = findViewById(R.id.tracks);
        recyclerView.setNestedScrollingEnabled(false);
        assert recyclerView != null;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The starting layout mirrors the two branches of the chip listener.
        if (fullScreen) {
            recyclerView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(adapter);
        } else {
            viewPager.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
        }
        // A first click marks AppData.selectedPosition and a second click clears it; the view's
        // selected state follows the array.
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedItems.get(AppData.selectedPosition, false)) {
                    selectedItems.delete(AppData.selectedPosition);

                } else {
                    selectedItems.put(AppData.selectedPosition, true);
                }
                view.setSelected(selectedItems.get(AppData.selectedPosition, false));

            }
        });

        // The track list is filled first, because loadFavorites indexes into tracks.
        readTrackList();
        loadFavorites(false);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a one-second fade from transparent to opaque; the animation is only stored, and
     * nothing here starts it.
     */
    void prepareFadeIn() {
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);

    }

    /**
     * Builds the matching one-second fade from opaque to transparent; it is also only stored.
     */
    void prepareFadeOut() {
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);

    }

    public void onFabClick(View v) {
    }

    /**
     * Passes the two thresholds to the rating library and lets it decide whether to show its
     * dialog now; the callbacks take no action.
     */
    void initRateDialog() {
        RateThisApp.Config config = new RateThisApp.Config(2, 2);
        RateThisApp.init(config);
        // Called before showRateDialogIfNeeded, so the library has this launch's state when it
        // checks.
        RateThisApp.onCreate(omar_glry_images_grid.this);
        RateThisApp.showRateDialogIfNeeded(omar_glry_images_grid.this);
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {

            }

            @Override
            public void onNoClicked() {

            }

            @Override
            public void onCancelClicked() {

            }
        });
    }

    /**
     * Registers the auto-fullscreen listener on the accelerometer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Uses the default accelerometer at normal delay to drive the video player's
        // auto-fullscreen.
        Sensor acceleroSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, acceleroSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Unregisters the sensor listener and releases all videos when the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
        // Stops any playing video while the activity is in the background.
        JCVideoPlayer.releaseAllVideos();


    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, for example by leaving its own full
        // screen, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape and portrait show a toast; any other orientation value does nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Toast.makeText(getBaseContext(), "landscape", Toast.LENGTH_SHORT).show();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Toast.makeText(getBaseContext(), "portrait", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Each stored row marks one track as favorite and collects it. With andshow true, a non-empty
     * result replaces the list; with andshow false, the list only refreshes its marks. A bad row
     * ends the loop but keeps the rows before it: with rows 0 and 5 and only three tracks, track 0
     * is marked and collected, then 5 throws IndexOutOfBoundsException.
     */
    public void restoreFavorites(JSONArray array, boolean andshow) {
        ArrayList<GalleryItem> fafo = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // "song_name" holds the list position stored by addFavorite, so it only points at
                // the right track while the asset listing keeps its order.
                tracks.get(jsonObject.getInt("song_name")).setFavorite(true);
                // addFavorite stores the same position in "id" and "song_name", so both lookups
                // reach the same track.
                fafo.add(tracks.get(jsonObject.getInt("id")));
            }
        } catch (
                IndexOutOfBoundsException ee) {
            Log.e("err1=", ee.getMessage());
        } catch (
                JSONException ex) {
            Log.e("err2=", ex.getMessage());
            ex.printStackTrace();
        }
        if (fafo.size() > 0 && andshow) {
            tracks.clear();
            tracks.addAll(fafo);
            // Rebuilding items from the filtered tracks also drops any native ads that were
            // inserted earlier.
            items.clear();
            items.addAll(tracks);
            adapter.notifyDataSetChanged();
        } else if (!andshow) {
            adapter.notifyDataSetChanged();
        }
        // With andshow true and no valid rows, the list is left as it was and only the dialog
        // appears.
        if (fafo.size() == 0 && andshow) {
            showErrorDialog(getString(R.string.favorit),
                    getString(R.string.no_favorite));
        }
    }

    /**
     * Reads every favorite row as JSON text and passes a non-empty array to restoreFavorites;
     * andShow says whether to filter the list or only mark items.
     */
    void loadFavorites(boolean andShow) {

        prepareFadeIn();
        database = new AppDatabase(getBaseContext());
        String jsn = database.queryJson("select * from " + database.tableName, "jsnnsn");
        JSONArray array = null;
        // Text of three characters or fewer counts as no favorites; "[]" has length 2, for
        // example.
        if (jsn.trim().length() > 3) {
            Log.e("jsn=", jsn + "");
            try {
                array = new JSONArray(jsn);
            } catch (JSONException e) {
                prepareFadeOut();
                e.printStackTrace();
            }

            // An empty array skips restoreFavorites, so no marks change and no dialog appears.
            if (array.length() > 0) {
                restoreFavorites(array, andShow);

            }
        } else {
            prepareFadeOut();
            if (andShow) {
                showErrorDialog(getString(R.string.favorit), getString(R.string.no_favorite));
            }
        }
        prepareFadeOut();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Joins the lines of the titles asset without separators, then splits on ",,,". Lines "A,,,B"
     * and ",,,C" become "A,,,B,,,C", which gives three titles, so a title may run across line
     * breaks.
     */
    void readTrackList() {
        String line = "";
        StringBuilder str = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("txtfile/mytxt.txt")));
            while ((line = reader.readLine()) != null) {
                str.append(line);
                Log.e("code", line);


            }
            reader.close();
            Log.e("str==", str.toString());
            String[] titles = str.toString().split(",,,");
            Log.e("RowData_length==", titles.length + "");


            // On an IOException this is skipped, and tracks keeps what it held before.
            loadTracks(titles);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu reloads the full list and reapplies the marks, MyCourses shows only favorites, and More
     * opens the settings activity. Only Search returns true, which is what lets the bottom bar
     * show an item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {

                    int itemId = item.getItemId();
                    if (itemId == R.id.navigationMenu) {
                        readTrackList();
                        loadFavorites(false);

                    }
                    if (itemId == R.id.navigationMyCourses) {
                        loadFavorites(true);

                    }
                    if (itemId == R.id.navigation_more) {
                        Intent i = new Intent(omar_glry_images_grid.this,
                                omar_more_rate_share_setting.class);
                        startActivity(i);

                    }
                    if (itemId == R.id.navigationSearch) {
                        return true;
                    }

                    return false;
                }
            };

    /**
     * Deletes any row with this id first, so adding the same item twice leaves one row; position
     * indexes tracks.
     */
    @Override
    public void addFavorite(int position) {
        database = new AppDatabase(this);
        database.execSql("delete from " + database.tableName + " where id=" + position);

        ContentValues contentValues = new ContentValues();
        contentValues.put("song_name", position);
        contentValues.put("id", position);
        database.insert(contentValues, database.tableName);
        showSuccessDialog(getString(R.string.favorit),
                getString(R.string.succss_add_to_fafvorit));
        tracks.get(position).setFavorite(true);
    }


    /**
     * Goes ahead only when storage permission is already granted; otherwise checkStoragePermission
     * shows its dialog, and the user has to tap share again after granting.
     */
    @Override
    public void share(int position, int target) {
        // target picks the share target that shareFile switches on. The value 4 means save to the
        // download folder instead of sharing.
        shareTarget = target;
        if (checkStoragePermission()) {
            mediaPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/media/myvfiles/";
            if (shareTarget == 4) {
                mediaPath = Environment.getExternalStorageDirectory() + "/abd_download/";

            }

            Log.e("firest_coopy", tracks.get(position).getDescription());
            if (ensureFolder()) {
                createFolder(mediaPath);
                // Passes the item's asset path, such as "img/<name>", to the recursive copy.
                copyAssetDir(tracks.get(position).getImagePath());
            }

        }
    }

    /**
     * Deletes the row for this position and clears the mark on the matching track.
     */
    @Override
    public void removeFavorite(int position) {
        database = new AppDatabase(this);
        database.execSql("delete from " + database.tableName + " where id=" + position);
        tracks.get(position).setFavorite(false);
        showSuccessDialog(getString(R.string.favorit),
                getString(R.string.ok_remove_from_fafvorite));
    }

    /**
     * Pairs the i-th file in the "img" asset folder with the i-th title, falling back to a default
     * string when titles run out. With three files and two titles, the third file gets title_desc.
     * Returns the same tracks list that the field holds.
     */
    public ArrayList<GalleryItem> loadTracks(String[] titles) {
        tracks.clear();
        try {
            // get list of all assets
            String fileList[] = getAssets().list("img");
            if (fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String title = getString(R.string.title_desc);
                    if (titles.length > i) {
                        title = titles[i];

                    }
                    GalleryItem item = new GalleryItem(
                            title, "22", "33", "img/" + fileList[i]);
                    tracks.add(item);
                    Log.e("file_name", fileList[i]);
                }
                if (tracks.size() > 0) {
                    items.clear();
                }
                items.addAll(tracks);
                // Ads are requested after items holds the gallery entries, so insertAds spreads
                // them over those entries.
                loadNativeAds();
            }
        } catch (IOException e) {
            // do nothing
        }

        // If listing the assets fails, items stays unchanged and the adapter is still notified.
        adapter.notifyDataSetChanged();
        return tracks;
    }

    private void insertAds() {
        try {
            // With no ads loaded, items is left untouched.
            if (nativeAds.size() <= 0) {
                return;
            }

            // Ads are spread evenly with a gap of three extra rows. With 20 items and 3 ads the
            // offset is 20 / 3 + 3 = 9, so ads land at 1, 10 and 19. Each index is counted on the
            // list as it grows, so earlier ads shift later ones. An ad past the end of the list is
            // left out.
            int offset = (items.size() / nativeAds.size()) + 3;
            int index = 1;

            for (UnifiedNativeAd ad : nativeAds) {
                if (index > items.size()) break;
                items.add(index, ad);
                index = index + offset;
                Log.e("ads_inserted", "index=" + index + " ");

            }

            adapter.notifyDataSetChanged();


        } catch (Exception e) {
        }
    }

    /**
     * Clears earlier ads and builds the loader on the UI thread. Each loaded ad is appended, and
     * insertAds runs once the loader reports it is no longer loading, so it sees the whole batch
     * at once.
     */
    private void loadNativeAds() {
        try {
            nativeAds.clear();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdLoader.Builder builder = new AdLoader.Builder(getBaseContext(), getString(R.string.native_ads));
                    adLoader = builder.forUnifiedNativeAd(
                            new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                    nativeAds.add(unifiedNativeAd);
                                    if (adLoader.isLoading()) {
                                        // The AdLoader is still loading ads.
                                        // Expect more adLoaded or onAdFailedToLoad callbacks.
                                    } else {
                                        insertAds();
                                    }
                                }
                            }).build();
                    // Load the Native ads.
                    adLoader.loadAds(new AdRequest.Builder().build(), omary_MainActivity.NUMBER_OF_ADS_TO_INSERT);
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Returns true when the folder already exists; otherwise it creates one level and then returns
     * createFolder's result, which uses mkdirs for the rest of the path.
     */
    boolean ensureFolder() {

        File f = new File(mediaPath);
        if (!f.exists()) {
            f.mkdir();
            return createFolder(mediaPath);
        } else {
            return true;
        }


    }

    boolean fileExists(String path) {
        File file = new File(path);

        return file.exists();
    }


    /**
     * Both dialog helpers build a SweetAlertDialog of the given type and show it at once.
     */
    void showSuccessDialog(String title, String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .show();
    }

    void showErrorDialog(String title, String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .show();
    }

    /**
     * Below API 23 this returns true, since storage permissions are granted at install. On newer
     * versions without write permission, it shows an explanation whose OK requests read and write
     * with code 1, and it returns false at once without waiting for the answer.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e("", "Permission is granted");
                return true;
            } else {


                new AlertDialog.Builder(this)
                        .setTitle(" السماح للتطبيق")
                        .setMessage("يتطلب منح التطبيق قراءة الملف الذي تود مشاركته ")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(omar_glry_images_grid.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            }
                        })
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();

                Log.e("", "Permission is revoked");
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e("", "Permission is granted");
            return true;
        }
    }

    /**
     * True when the folder already exists or mkdirs creates the whole path; a failed mkdirs is
     * logged and returns false.
     */
    boolean createFolder(String path) {
        File newFolder = new File(path);
        boolean result = false;
        if (!newFolder.exists()) {
            if (newFolder.mkdirs()) {
                result = true;
            } else {
                result = false;
                Log.e("TravellerLog :: ", "Problem creating Image folder");
            }
        } else {
            result = true;
        }
        return result;

    }

    /**
     * The content URI comes from the FileProvider authority packageName + ".fileprovider", and the
     * read grant lets the receiving app open it.
     */
    private void shareFile(String fileWithinMyDir) {
        Log.e("file_share=", fileWithinMyDir);
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(fileWithinMyDir)));
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShareFile.setType("image/*");
        intentShareFile.putExtra(Intent.EXTRA_TEXT, AppData.shareText + " \n\n  ");

        // Each target from 0 to 7 except 4 ties the intent to one app package. Value 4 shows the
        // download message and does not share. Any other value leaves the package unset, so the
        // chooser lists every app that can take the intent.
        switch (shareTarget) {
            case 0:
                intentShareFile.setPackage("com.whatsapp");
                break;
            case 1:
                intentShareFile.setPackage("com.facebook.katana");
                break;
            case 2:
                intentShareFile.setPackage("com.zhiliaoapp.musically");
                break;
            case 3:
                intentShareFile.setPackage("com.twitter.android");
                break;
            case 4:
                showErrorDialog("", getString(R.string.ok_download_file));
                break;
            case 5:
                intentShareFile.setPackage("com.snapchat.android");
                break;
            case 6:
                intentShareFile.setPackage("video.like");
                break;
            case 7:
                intentShareFile.setPackage("org.telegram.messenger");
                break;

        }
        if (shareTarget != 4) {
            // If the chosen app is not installed, nothing resolves and an error dialog appears
            // instead of the chooser.
            if (intentShareFile.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intentShareFile, "مشاركه الملف"));
            } else
                showErrorDialog("", getString(R.string.please_install_whatsapp));
        }

    }

    /**
     * Walks an asset path recursively. An empty listing, as for a single file such as "img/a.jpg",
     * is copied directly. A folder gets a matching directory under mediaPath and each child is
     * visited, except under paths starting with images, sounds or webkit.
     */
    private void copyAssetDir(String file) {

        AssetManager assetManager = getAssets();

        String[] files = null;
        try {
            Log.i("tag", "startcopyFileOrDir() " + file);
            files = assetManager.list(file);


            if (files.length == 0) {
                copyAssetToStorage(file);

            } else {
                String destPath = mediaPath + file;
                Log.i("tag", "path=" + destPath);
                File f = new File(destPath);

                if (!f.exists()) {
                    if (!file.startsWith("images") && !file.startsWith("sounds") &&
                            !file.startsWith("webkit")) {
                        if (!f.mkdirs()) {

                            Log.i("tag", "could not create dir " + destPath);
                        }
                    }
                }
                for (int i = 0; i < files.length; i++) {
                    String sub = "";
                    // At the asset root the path is empty, so children are listed without a
                    // leading slash.
                    if (!file.equals("")) {
                        sub = file + "/";
                    }
                    if (!file.startsWith("images") && !file.startsWith("sounds") &&
                            !file.startsWith("webkit")) {
                        copyAssetDir(sub + files[i]);
                    }
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }
    }

    /**
     * Copies one asset to external storage and shares the result; shareTarget 4 picks the download
     * folder.
     */
    private void copyAssetToStorage(String file) {
        String destFile = null;
        // mediaPath is recomputed here, so the file path is built from this folder and not from
        // the one set in share.
        mediaPath = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/media/";
        if (shareTarget == 4) {
            mediaPath = Environment.getExternalStorageDirectory() + "/abd_download/";

        }


        // A file already at this path is shared as it is, without copying again.
        if (fileExists(mediaPath + file)) {
            shareFile(mediaPath + file);
            return;
        }


        AssetManager assetManager = getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            Log.e("file_copyFile()=", " " + file);


            in = assetManager.open(file);

            // Keeps the part after the first slash, so "img/a.jpg" is written as "a.jpg" in
            // mediaPath.
            String filename = file.substring(file.indexOf("/") + 1);
            // Both branches build the same destination; the .mp4 branch only adds a log line.
            if (filename.endsWith(".mp4")) {
                destFile = mediaPath + filename;
                Log.e("new_file=", "copyFile()name " + destFile);
            } else {
                destFile = mediaPath + filename;

            }
            out = new FileOutputStream(destFile);


            // Copies in 1 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Each stream is set to null after closing, so the finally block does not close it a
            // second time.
            in.close();
            in = null;


            out.flush();
            out.close();
            out = null;
            // Sharing starts only after the copy is flushed and closed, so the receiving app gets
            // the complete file.
            shareFile(destFile);
        } catch (Exception e) {
            // A failed copy is only logged, and nothing is shared.
            Log.e("tag", "Exception in copyFile() of " + destFile);
            Log.e("tag", "Exception in copyFile() " + e.toString());
        } finally {
            // Closes what a copy that failed part way left open.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }

    }


}
