/*
 * Lists the videos bundled under the vedio_files asset folder, either as a scrolling list or one
 * page per item, and mixes loaded native ads into the same rows. Favorites are stored in a local
 * database table, and a chosen video can be copied out of the assets to external storage and then
 * sent to a share target or kept as a download. onCreate wires the views and builds the adapter
 * over items, then calls loadMediaFiles, which refills the shared AppData.tracks and items and
 * starts native ad loading, and then calls loadFavorites(false) to flag stored favorites. The
 * adapter calls back into addFavorite, removeFavorite and share. share sets shareTarget and
 * mediaDir, and its path runs through copyAssetsRecursive and copyAsset to shareFile, which reads
 * shareTarget again.
 */
package com.lanveza.myarr.omary_main_file;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.lanveza.myarr.data.Track;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.chip.Chip;
import com.kobakei.ratethisapp.RateThisApp;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen listing bundled videos from the "vedio_files" asset folder, with native ads mixed
 * in, favorites kept in AppDatabase, and per-video sharing or download via the
 * RowActionCallback methods.
 */
public class omary_MainActivity extends AppCompatActivity
        implements RowActionCallback {

    /**
     * Ad count requested from adLoader.loadAds. insertNativeAds can place fewer of them when their
     * spaced indexes run past the end of items.
     */
    public static final int NUMBER_OF_ADS_TO_INSERT = 5;
    TrackAdapter adapter;
    SensorManager sensorManager;
    Chip fullScreenChip;
    FrameLayout progressHolder;
    AlphaAnimation fadeIn;
    AlphaAnimation fadeOut;
    RecyclerView tracksView;
    ViewPager2 pager;
    ImageButton shareButton;
    ImageButton rateButton;
    /**
     * Keyed by AppData.selectedPosition and toggled by clicks on tracksView.
     */
    private SparseBooleanArray checkedPositions = new SparseBooleanArray();
    AppDatabase dbHelper;
    AdRequest adRequest = null;
    SensorEventListener autoFullscreenListener;
    /**
     * Set by share and read later by copyAsset and shareFile. Values 0 to 3 and 5 to 7 each pick a
     * fixed receiving app package, 4 means save to the download folder, and any other value leaves
     * the send intent open to any app.
     */
    int shareTarget = 0;
    /**
     * Destination folder for copied videos. share sets it, copyAsset recomputes it, and
     * ensureFolderExists and copyAssetsRecursive read whichever value was set last.
     */
    String mediaDir = "";
    InterstitialAd interstitialAd;
    /**
     * True shows the pager, one page per row; false shows the vertical list. It starts from the
     * "single" intent extra and then follows the chip.
     */
    boolean singleMode = false;
    /**
     * Rows handed to the adapter. Track objects come first, and UnifiedNativeAd objects are
     * inserted among them later, so a row's index here can differ from its index in
     * AppData.tracks.
     */
    ArrayList<Object> items = new ArrayList<>();
    private BottomNavigationView navigationView;
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private AdLoader adLoader;
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Every branch ends with return false, and the listener reports false as its answer
            // for the tapped item. The navigationHome id selected in onCreate has no case here, so
            // that selection loads nothing.
            switch (item.getItemId()) {

                // Reloads every track from the assets, then flags stored favorites without
                // filtering the list.
                case R.id.navigationMenu:
                    loadMediaFiles();
                    loadFavorites(false);
                    break;

                // Shrinks AppData.tracks and items to favorites only. Only the navigationMenu
                // branch, which reloads from the assets, brings the full list back.
                case R.id.navigationMyCourses:
                    loadFavorites(true);
                    break;

                case R.id.navigation_more:
                    Intent intent = new Intent(omary_MainActivity.this, omar_more_rate_share_setting.class);
                    startActivity(intent);
                    break;
            }
            return false;
        }
    };

    /**
     * Copies one asset file into mediaDir, naming it by the part after the first slash, and passes
     * the copy to shareFile. When a file already exists at the checked path, it is shared directly
     * and no copy is made.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void copyAsset(String copyPath) {

        // Recomputed on every copy, replacing the value set in share. Target 4 writes into
        // the download folder instead of the app's media folder.
        mediaDir = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/media/";
        if (shareTarget == 4)
            mediaDir = Environment.getExternalStorageDirectory() + "/abd_download/";

        // The check uses the full asset path appended to mediaDir.
        if (fileExists(mediaDir + copyPath)) {
            shareFile(mediaDir + copyPath);

        } else {
            AssetManager assetManager = getAssets();

            String newFilePath = null;
            InputStream in = null;
            OutputStream out = null;

            try {
                Log.e("file_copyFile()=", " " + copyPath);

                in = assetManager.open(copyPath);

                // Example: copyPath "vedio_files/a.mp4" gives name "a.mp4", so the file is written
                // to mediaDir + "a.mp4". A path with no slash gives indexOf -1 and keeps the whole
                // string.
                String name = copyPath.substring(copyPath.indexOf("/") + 1);

                // Both branches build the same path; only the .mp4 branch logs it.
                if (name.endsWith(".mp4")) {

                    newFilePath = mediaDir + name;
                    Log.e("new_file=", "copyFile()" + "name " + newFilePath);

                } else {
                    newFilePath = mediaDir + name;
                }


                out = new FileOutputStream(newFilePath);
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
                // Reached only after a complete copy. Any exception during open, read or write is
                // logged, and nothing is shared.
                shareFile(newFilePath);
            } catch (Exception e) {
                Log.e("tag", "Exception in copyFile() of " + newFilePath);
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


    /**
     * A new fade-out animation is built on each call and attached to progressHolder before the
     * overlay is set to GONE.
     */
    private void hideProgress() {
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        progressHolder.setAnimation(fadeOut);
        progressHolder.setVisibility(View.GONE);
    }

    /**
     * Each row gives two indexes into AppData.tracks: song_name picks the track to flag as
     * favorite, and id picks the track to collect. loadMediaFiles assigns track ids as list
     * positions, so when a favorite was added from the full list, both indexes name the same
     * track.
     */
    public void restoreFavorites(JSONArray rows, boolean isAllFav) {
        ArrayList<Track> favTrack = new ArrayList<>();
        try {

            JSONObject jsonObj;
            for (int i = 0; i < rows.length(); ++i) {
                jsonObj = rows.getJSONObject(i);
                // The "song_name" column holds the list position written by addFavorite. An index
                // outside AppData.tracks throws, and the catch ends the loop, skipping the
                // remaining entries.
                AppData.tracks.get(jsonObj.getInt("song_name")).setFavorite(true);
                Track track = AppData.tracks.get(jsonObj.getInt("id"));
                favTrack.add(track);
            }
        } catch (IndexOutOfBoundsException error) {
            Log.e("err1=", error.getMessage());
        } catch (JSONException e) {
            Log.e("err2=", e.getMessage());
            e.printStackTrace();
        }

        // With isAllFav, the track list is replaced by favorites only. An empty favorite set
        // leaves the list unchanged, and the check below reports that there are no favorites.
        if (favTrack.size() > 0 && isAllFav) {
            AppData.tracks.clear();
            AppData.tracks.addAll(favTrack);
            items.clear();
            items.addAll(AppData.tracks);
            adapter.notifyDataSetChanged();
        } else if (!isAllFav) {
            adapter.notifyDataSetChanged();
        }
        if (favTrack.size() == 0 && isAllFav) {
            showErrorDialog(getString(R.string.favorit), getString(R.string.no_favorite));
        }
    }

    /**
     * Reads the whole favorites table as JSON text through queryJson and passes the parsed rows to
     * restoreFavorites. A result of three characters or fewer after trimming is treated as empty:
     * it only hides progress and, with isAllFav, reports that there are no favorites.
     */
    void loadFavorites(boolean isAllFav) {
        showProgress();
        // A new AppDatabase is created on each call and replaces the dbHelper field.
        dbHelper = new AppDatabase(getBaseContext());
        String SQL_SELECT = "select * from " + dbHelper.tableName;
        String jsn = dbHelper.queryJson(SQL_SELECT, "jsnnsn");
        JSONArray rows = null;

        if ((jsn.trim().length() > 3)) {
            Log.e("jsn=", jsn);

            try {
                rows = new JSONArray(jsn);
            } catch (JSONException e1) {
                resetLoading();
                e1.printStackTrace();
            }

            if (rows.length() > 0) {
                restoreFavorites(rows, isAllFav);
            }
        } else {
            resetLoading();
            if (isAllFav) {
                showErrorDialog(getString(R.string.favorit), getString(R.string.no_favorite));
            }
        }
        // Runs at the end of every path that does not throw, so the overlay shown at the start is
        // hidden again.
        hideProgress();

    }

    /**
     * Returns true at once when mediaDir exists. Otherwise mkdir makes only the last folder level,
     * and createFolder's mkdirs then builds any missing parents; its result is the answer.
     */
    boolean ensureFolderExists() {
        File f = new File(mediaDir);
        if (!f.exists()) {
            f.mkdir();
            return createFolder(mediaDir);
        }

        return true;
    }

    boolean fileExists(String filePath) {
        File f = new File(filePath);
        return f.exists();
    }

    /**
     * Hides the progress overlay; used on paths that end loading early or after an error.
     */
    void resetLoading() {
        hideProgress();
    }

    /**
     * Called from the ad loader callback once the loader reports it is no longer loading. It
     * inserts the collected ads into items, so every later row shifts by one position per inserted
     * ad.
     */
    private void insertNativeAds() {

        try {
            if (nativeAds.size() <= 0) {
                return;
            }
            // Spacing grows with the list. Example: 20 tracks and 5 ads give offset 20 / 5 + 3 =
            // 7, so ads go to 1, 8, 15 and 22. The fifth index, 29, lies past the end of the
            // list (24 rows), so that ad is left out.
            int offset = (items.size() / nativeAds.size()) + 3;
            int index = 1;
            for (UnifiedNativeAd ad : nativeAds) {
                // An index equal to items.size() still appends at the end. The loop stops only
                // once the index is past the end, where add would throw.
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
     * First deletes any row with this track's id, so a track keeps at most one row. Then it
     * inserts the row as song_name = list position and id = track id, which restoreFavorites later
     * reads back as two indexes.
     */
    @Override
    public void addFavorite(int position) {

        Log.e("song_name=", AppData.tracks.get(position).getPath() + " id=:" + AppData.tracks.get(position).getId());

        dbHelper = new AppDatabase(this);
        String SQL_DELETE = "delete from " + dbHelper.tableName + " where id=" + AppData.tracks.get(position).getId();
        dbHelper.execSql(SQL_DELETE);

        ContentValues values = new ContentValues();
        values.put("song_name", position);
        values.put("id", AppData.tracks.get(position).getId());
        dbHelper.insert(values, dbHelper.tableName);
        showSuccessDialog(getString(R.string.favorit), getString(R.string.succss_add_to_fafvorit));
        AppData.tracks.get(position).setFavorite(true);
    }

    /**
     * Deletes every row with this track's id and clears the in-memory flag. The adapter is not
     * refreshed here.
     */
    @Override
    public void removeFavorite(int position) {
        dbHelper = new AppDatabase(this);
        String SQL_DELETE = "delete from " + dbHelper.tableName + " where id=" + AppData.tracks.get(position).getId();
        dbHelper.execSql(SQL_DELETE);
        AppData.tracks.get(position).setFavorite(false);
        showSuccessDialog(getString(R.string.favorit), getString(R.string.ok_remove_from_fafvorite));
    }

    /**
     * Copying starts only when checkStoragePermission returns true. Without permission it shows a
     * request dialog and returns, and the user must tap share again after granting. The mediaDir
     * set here is used for the folder checks, and copyAsset replaces it before writing.
     */
    @Override
    public void share(int position, int target) {
        shareTarget = target;
        if (checkStoragePermission()) {
            mediaDir = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/media/myvfiles/";
            if (shareTarget == 4)
                mediaDir = Environment.getExternalStorageDirectory() + "/abd_download/";

            Log.e("firest_coopy", AppData.tracks.get(position).getPath());

            if (ensureFolderExists()) {
                createFolder(mediaDir);
                // A track path such as vedio_files/name.mp4 lists no children, so
                // copyAssetsRecursive passes it straight to copyAsset.
                copyAssetsRecursive(AppData.tracks.get(position).getPath());
            }
        }
    }

    /**
     * Shows a library alert dialog in error style with the given title and message.
     */
    void showErrorDialog(String title, String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .show();
    }

    /**
     * Shows the same kind of alert dialog in success style.
     */
    void showSuccessDialog(String title, String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(msg)
                .show();
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false only when mkdirs
     * fails.
     */
    boolean createFolder(String path) {
        boolean ret = true;
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * On API 23 and later, checks write access to external storage. When it is missing, the method
     * shows a dialog whose positive button requests write and read access with request code 1, and
     * returns false at once without waiting for the user's choice.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.e("", "Permission is granted");
                return true;
            } else {

                new AlertDialog.Builder(this).setTitle(" السماح للتطبيق")
                        .setMessage("يتطلب منح التطبيق قراءة الملف الذي تود مشاركته ")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int r) {

                                ActivityCompat.requestPermissions(omary_MainActivity.this, new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                        1);
                            }
                        }).setNegativeButton("no", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int r) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();


                Log.e("", "Permission is revoked");
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.e("", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is not acted on; sharing waits for the next user request.
    }

    /**
     * An asset path that lists no children is treated as a file and copied by copyAsset. A folder
     * is recreated under mediaDir, and each child is handled in turn. Paths starting with images,
     * sounds or webkit are neither created nor descended into.
     */
    private void copyAssetsRecursive(String path) {
        AssetManager assetManager = getAssets();
        String assets[] = null;
        try {
            Log.i("tag", "startcopyFileOrDir() " + path);
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyAsset(path);
            } else {
                // Create the matching folder on external storage
                String fullPath = mediaDir + path;
                Log.i("tag", "path=" + fullPath);
                File dir = new File(fullPath);
                if (!dir.exists() && !path.startsWith("images") && !path.startsWith("sounds") &&
                        !path.startsWith("webkit"))
                    if (!dir.mkdirs())
                        Log.i("tag", "could not create dir " + fullPath);
                for (int i = 0; i < assets.length; ++i) {
                    String p;
                    // For the root path "" the children are listed without a leading slash.
                    // Example: path "vedio_files" with child "a.mp4" recurses into
                    // "vedio_files/a.mp4".
                    if (path.equals("")) p = "";
                    else p = path + "/";
                    if (!path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit"))
                        copyAssetsRecursive(p + assets[i]);
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }


    }

    /**
     * Only shows a short toast naming the new orientation; the layout is not changed here.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Toast.makeText(getBaseContext(), "landscape", Toast.LENGTH_SHORT).show();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                Toast.makeText(getBaseContext(), "portrait", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.thw_omar_profile1_layout);
        progressHolder = findViewById(R.id.progressBarHolder_vertically);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Registered for the accelerometer in onResume and unregistered in onPause.
        autoFullscreenListener = new JCVideoPlayer.JCAutoFullscreenListener();
        if (getIntent().hasExtra("single")) {
            singleMode = getIntent().getBooleanExtra("single", false);
        }

        fullScreenChip = findViewById(R.id.chip_full_screen);
        // Set before the listener is attached, so this does not fire it; the initial view is
        // chosen from singleMode further below, and the chip shows the same mode.
        fullScreenChip.setChecked(singleMode);

        // Moves the single adapter between the pager and the list, and gives the hidden view a
        // null adapter, so only one view binds rows at a time.
        fullScreenChip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                singleMode = true;
                fullScreenChip.setText(getString(R.string.full_screen));
                adapter.singleMode = singleMode;

                tracksView.setVisibility(View.GONE);
                tracksView.setAdapter(null);
                pager.setVisibility(View.VISIBLE);
                pager.setAdapter(adapter);
            } else {
                singleMode = false;
                fullScreenChip.setText(getString(R.string.list_viw));
                adapter.singleMode = singleMode;

                pager.setVisibility(View.GONE);
                pager.setAdapter(null);
                tracksView.setVisibility(View.VISIBLE);
                tracksView.setAdapter(adapter);
            }

            adapter.notifyDataSetChanged();
        });
        // The lookup finishes before the chip's listener can run, because that listener fires only
        // on later changes by the user.
        pager = findViewById(R.id.myviewPager);

        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(navigationListener);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) navigationView.getLayoutParams();

        navigationView.setSelectedItemId(R.id.navigationHome);

        initRateApp();
        dbHelper = new AppDatabase(this);
        TextView tv = findViewById(R.id.text_police);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.policy_url))));
                } catch (ActivityNotFoundException error) {
                    showErrorDialog("", getString(R.string.please_install_whatsapp));
                }
            }
        });

        rateButton = findViewById(R.id.fab_rate);
        shareButton = findViewById(R.id.fab_share);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View view) {

                AppData.clickAnimation(omary_MainActivity.this).setInterpolator(AppData.clickInterpolator);
                view.startAnimation(AppData.clickAnimation(omary_MainActivity.this));

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                } catch (android.content.ActivityNotFoundException error) {

                    showErrorDialog("", getString(R.string.please_install_whatsapp));
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View view) {

                AppData.clickAnimation(omary_MainActivity.this).setInterpolator(AppData.clickInterpolator);
                view.startAnimation(AppData.clickAnimation(omary_MainActivity.this));
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                String shareBody = getString(R.string.app_name) + "  https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "مشاركه عبر"));
            }
        });
        // Runs before loadMediaFiles and loadFavorites, which both work on AppData.tracks.
        AppData.init();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ful_music));

        // The interstitial is requested only when AppData.shouldLoadAd allows it for this ad unit
        // id.
        if (AppData.shouldLoadAd(interstitialAd.getAdUnitId())) {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
        // Built before loadMediaFiles, because that method calls notifyDataSetChanged on this
        // adapter.
        adapter = new TrackAdapter(getBaseContext(), items, this, singleMode);

        tracksView = findViewById(R.id.tracks);
        tracksView.setNestedScrollingEnabled(false);
        assert tracksView != null;
        loadMediaFiles();
        // The layout manager is attached after loading but before the adapter, and only the view
        // matching singleMode receives the adapter.
        tracksView.setLayoutManager(new LinearLayoutManager(this));
        if (singleMode) {
            tracksView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            pager.setAdapter(adapter);
        } else {
            pager.setVisibility(View.GONE);
            tracksView.setVisibility(View.VISIBLE);
            tracksView.setAdapter(adapter);
        }
        // Toggles AppData.selectedPosition in checkedPositions and sets the clicked view's
        // selected state to match.
        tracksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedPositions.get(AppData.selectedPosition, false)) {
                    checkedPositions.delete(AppData.selectedPosition);
                    v.setSelected(false);
                } else {
                    checkedPositions.put(AppData.selectedPosition, true);
                    v.setSelected(true);
                }
            }
        });
        // Runs after the tracks are loaded so the stored favorite flags land on the fresh Track
        // objects; the full list stays visible.
        loadFavorites(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy(); // Always call the superclass method first

    }

    /**
     * Stops the sensor listener and releases every player whenever the screen leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause(); // Always call the superclass method first
        sensorManager.unregisterListener(autoFullscreenListener);  //在退到后台的时候取消注册
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Registers the auto-fullscreen listener on the accelerometer at normal rate; onPause undoes
     * this.
     */
    @Override
    protected void onResume() {
        super.onResume(); // Always call the superclass method first

        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  //重力感应
        sensorManager.registerListener(autoFullscreenListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Clears AppData.tracks and rebuilds it from the assets in listing order. Each Track gets id =
     * position and path "vedio_files/" + name, and the same list object is returned. An
     * IOException ends the loop quietly, keeping the tracks read up to that point.
     */
    public ArrayList<Track> loadMediaFiles() {
        showProgress();
        AppData.tracks.clear();
        String[] list;
        try {
            list = this.getAssets().list("vedio_files");
            if (list.length > 0) {

                int position = 0;
                for (String file : list) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                    AssetFileDescriptor assetFileDescriptor = getAssets().openFd("vedio_files/" + file);
                    retriever.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                    // The duration metadata is in milliseconds, and integer division turns it into
                    // whole seconds, e.g. 125400 ms gives 125.
                    int timeInmillisec = Integer.parseInt(time);
                    int duration = timeInmillisec / 1000;
                    AppData.tracks.add(
                            new Track(position, R.drawable.z_logo, "vedio_files/" + file, file, duration));
                    position++;
                    Log.e("file_name", file);

                    retriever.release();
                    assetFileDescriptor.close();
                }

                if (AppData.tracks.size() > 0) {
                    items.clear();
                }
                // items gets the plain tracks before loadNativeAds, so the ad spacing later counts
                // from the number of tracks.
                items.addAll(AppData.tracks);
                loadNativeAds();
                hideProgress();

            }
        } catch (IOException ignored) {
        }

        adapter.notifyDataSetChanged();
        resetLoading();

        return AppData.tracks;
    }

    private void shareFile(String strFile) {

        Log.e("file_share=", strFile);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(strFile)));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType("video/*");

        if (shareTarget == 0) {
            sendIntent.setPackage("com.whatsapp");
        } else if (shareTarget == 1) {
            sendIntent.setPackage("com.facebook.katana"); // for facebook app
        } else if (shareTarget == 2) {
            sendIntent.setPackage("com.zhiliaoapp.musically"); // for tiktok app
        } else if (shareTarget == 3) {
            sendIntent.setPackage("com.twitter.android"); // for twitter app
        } else if (shareTarget == 4) // for  download
            showSuccessDialog("", getString(R.string.ok_download_file));
        else if (shareTarget == 5) {
            sendIntent.setPackage("com.snapchat.android"); // for snapchat app
        } else if (shareTarget == 6) {
            sendIntent.setPackage("video.like"); // for likee app

        }
       else if (shareTarget == 7) {
            sendIntent.setPackage("org.telegram.messenger"); // for telegram app
        }
        // For any other target, the chooser opens only if some installed activity can take the
        // intent; otherwise an error dialog is shown.
        if (shareTarget != 4) {

            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(sendIntent, "مشاركه الملف"));
            } else {
                showErrorDialog("", getString(R.string.please_install_whatsapp));

            }
        }
    }

    /**
     * Builds the loader on the UI thread and asks for NUMBER_OF_ADS_TO_INSERT ads. Each loaded ad
     * is appended to nativeAds, and insertNativeAds runs when a callback finds the loader no
     * longer loading.
     */
    private void loadNativeAds() {
        try {
            // Clear previously loaded native ads before loading new ones.
            nativeAds.clear();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdLoader.Builder builder
                            = new AdLoader.Builder(omary_MainActivity.this.getBaseContext(),
                            getString(R.string.native_ads));
                    adLoader = builder.forUnifiedNativeAd(
                            unifiedNativeAd -> {
                                // A native ad loaded successfully, check if the ad loader has finished loading
                                // and if so, insert the ads into the list.

                                nativeAds.add(unifiedNativeAd);

                                if (!adLoader.isLoading()) {
                                    insertNativeAds();
                                }

                            }).build();
                    // Load the native ads.
                    adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS_TO_INSERT);
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * A new one-second fade-in is attached, then the overlay is made visible.
     */
    private void showProgress() {
        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(1000);
        progressHolder.setAnimation(fadeIn);
        progressHolder.setVisibility(View.VISIBLE);
    }

    /**
     * onCreate records this launch before showRateDialogIfNeeded checks the config. The callback's
     * three handlers do nothing.
     */
    private void initRateApp() {
        RateThisApp.Config config = new RateThisApp.Config(2, 2);
        RateThisApp.init(config);
        RateThisApp.onCreate(this);
        RateThisApp.showRateDialogIfNeeded(this);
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

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open; otherwise normal
        // back handling runs.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

}
