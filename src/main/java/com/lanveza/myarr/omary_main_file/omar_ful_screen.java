/*
 * Plays a bundled video full screen from the app's assets, with banner and interstitial ads, and
 * shares or saves that video through a menu of buttons. The asset path arrives as the vedio_url
 * extra and serves both as the player source and as the root of the copy. A tap maps its button to
 * a shareTarget number, and selectShareTarget checks storage permission and picks the destination
 * folder in vedioDirectory. copyAssetsRecursively then walks the asset path, copyAssetFile writes
 * each file, and shareFile builds a send intent for that target. shareTarget and vedioDirectory
 * are the state these steps share, so both must be set before the copy starts.
 */
package com.lanveza.myarr.omary_main_file;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanveza.myarr.R;
import com.lanveza.myarr.data.AppData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.potyvideo.library.AndExoPlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class omar_ful_screen extends AppCompatActivity implements View.OnClickListener {
    TapBarMenu tapBarMenu;
    ImageButton shareButton, favoriteButton, tiktokButton, whatsappButton, facebookButton, downloadButton, telegramButton, snapchatButton, twitterButton, shareAllButton, likeeButton;
    AdView adView;
    AdRequest adRequest = null;
    /**
     * Share destination set by each tap: 0 to 7 pick a fixed app package or, for 4, a save to the
     * Download folder. Any other value shares through an open chooser.
     */
    int shareTarget = 0;
    /**
     * vedioDirectory stays empty until selectShareTarget sets it, so the copy and share helpers
     * must run after that call. It ends with a slash because file names are appended to it
     * directly.
     */
    String videoUrl, vedioDirectory = "";
    AndExoPlayerView exoPlayerView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thw_omar_activity_ful_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adView = findViewById(R.id.ads_ful_screen);
        loadBannerAd(adView);


        tapBarMenu = findViewById(R.id.tapBarMenu_full);
        tapBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapBarMenu.toggle();
            }
        });

        shareButton = findViewById(R.id.img_share_btn_full);
        favoriteButton = findViewById(R.id.fav_img_full);
        tiktokButton = findViewById(R.id.share_tiktok_full);
        whatsappButton = findViewById(R.id.share_whats_full);
        facebookButton = findViewById(R.id.share_face_full);
        snapchatButton = findViewById(R.id.share_snapshot_full);
        telegramButton = findViewById(R.id.share_telegram_full);
        downloadButton = findViewById(R.id.share_download);
        twitterButton = findViewById(R.id.share_teeter_full);
        shareAllButton = findViewById(R.id.share_all_full);
        likeeButton = findViewById(R.id.share_likee_full);

        shareButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        tiktokButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        snapchatButton.setOnClickListener(this);
        telegramButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        shareAllButton.setOnClickListener(this);
        likeeButton.setOnClickListener(this);


        // An asset-relative path. It is later passed unchanged to copyAssetsRecursively, so the
        // played file and the shared file are the same asset.
        videoUrl = getIntent().getStringExtra("vedio_url");

        exoPlayerView = findViewById(R.id.andExoPlayerView_fulscreen);

        exoPlayerView.setShowFullScreen(true);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ful_music));
        // The interstitial is loaded only when AppData.shouldLoadAd approves its unit id.
        // Otherwise isLoaded stays false and onBackPressed simply finishes.
        if (AppData.shouldLoadAd(interstitialAd.getAdUnitId())) {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }


        try {
            exoPlayerView.setSource("asset:///" + videoUrl);
            exoPlayerView.setPlayWhenReady(true);

            exoPlayerView.setFadingEdgeLength(2);
        } catch (IndexOutOfBoundsException e) {
        }

    }


    void loadBannerAd(AdView mAdView) {
        AdRequest adRequest = new
                AdRequest.Builder().build();
        if (AppData.shouldLoadAd(mAdView.getAdUnitId())) {
            mAdView.loadAd(adRequest);
        }
    }

    private void copyAssetFile(String assetFileName) {

        // A file already present at the destination is shared as is, so repeated taps skip the
        // copy.
        if (fileExists(vedioDirectory + assetFileName)) {
            shareFile(vedioDirectory + assetFileName);
            return;
        }

        AssetManager assetManager = this.getAssets();
        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        try {
            Log.e("file_copyFile()=", " " + assetFileName);
            in = assetManager.open(assetFileName);
            // Drops everything up to the first slash, so videos/a.mp4 becomes a.mp4. A name with
            // no slash gives indexOf -1, so the substring starts at 0 and keeps the whole name.
            String newFileNamePath = assetFileName.substring(assetFileName.indexOf("/") + 1);
            // Both branches build the same path; the .mp4 branch only adds a log line.
            if (newFileNamePath.endsWith(".mp4")) {
                newFileName = vedioDirectory + newFileNamePath;
                Log.e("new_file=", "copyFile()name " + newFileName);
            } else {
                newFileName = vedioDirectory + newFileNamePath;
            }
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at end of stream. A partial last chunk
            // is written with its exact length.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();

            // Sharing happens only after the whole file is written and closed. Any exception
            // during the copy is logged, and nothing is shared.
            shareFile(newFileName);
        } catch (Exception e) {
            Log.e("tag", "Exception in copyFile() of " + newFileName);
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

    private void copyAssetsRecursively(String path) {
        AssetManager assetManager = this.getAssets();
        String assets[] = null;
        try {
            Log.i("tag", "copyFileOrDir() " + path);
            // AssetManager.list returns an empty array for a plain file and the children's names
            // for a folder, which is how the two are told apart here.
            assets = assetManager.list(path);
            if (assets.length == 0) {
                copyAssetFile(path);
            } else {
                String fullPath = vedioDirectory + path;

                Log.i("tag", "path=" + fullPath);

                File dir = new File(fullPath);
                // Paths starting with images, sounds or webkit get neither a folder nor a walk
                // into their children.
                if (!dir.exists() && !path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit")) {
                    if (!dir.mkdirs())
                        Log.i("tag", "could not create dir " + fullPath);
                }

                // Example: path clips with child a.mp4 recurses with clips/a.mp4. Its list is
                // empty, so copyAssetFile writes it as vedioDirectory plus a.mp4.
                for (int i = 0; i < assets.length; ++i) {
                    String p;
                    // At the root the empty path adds no leading slash, so children are named
                    // a.mp4 rather than /a.mp4.
                    if (path.equals(""))
                        p = "";
                    else
                        p = path + "/";

                    if (!path.startsWith("images") && !path.startsWith("sounds") && !path.startsWith("webkit"))
                        copyAssetsRecursively(p + assets[i]);
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }
    }


    void showMessage(String title, String body) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(body)
                .show();
    }


    boolean ensureStorageDir() {
        boolean success = true;
        // mkdir makes only the last level. If that fails because a parent is missing,
        // createDirectory retries with mkdirs, and its result decides success. A folder that
        // already exists returns true at once.
        File directory = new File(vedioDirectory);
        if (!directory.exists()) {
            directory.mkdir();
            success = createDirectory(vedioDirectory);
        }

        return success;
    }

    boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }


    private void shareFile(String filePath) {
        Log.e("file_share=", filePath);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // FileProvider.getUriForFile needs the authority package name plus .fileprovider, and
        // throws IllegalArgumentException when the file lies outside the provider's configured
        // paths. The read grant flag lets the receiving app open the content URI.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath)));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/*");
        // Every target from 0 to 7 except 4 pins the intent to one app package. Target 4 only
        // reports that the file was saved, since the copy into Download was the whole job.
        if (shareTarget == 0) {
            shareIntent.setPackage("com.whatsapp");
        } else if (shareTarget == 1) {
            shareIntent.setPackage("com.facebook.katana");
        } else if (shareTarget == 2) {
            shareIntent.setPackage("com.zhiliaoapp.musically");
        } else if (shareTarget == 3) {
            shareIntent.setPackage("com.twitter.android");
        } else if (shareTarget == 4) {
            showMessage("", getString(R.string.ok_download_file));
        } else if (shareTarget == 5) {
            shareIntent.setPackage("com.snapchat.android");
        } else if (shareTarget == 6) {
            shareIntent.setPackage("video.like");
        } else if (shareTarget == 7) {
            shareIntent.setPackage("org.telegram.messenger");
        }


        if (shareTarget != 4) {
            // resolveActivity returns null when no installed app matches the pinned package and
            // type, so the please_install_whatsapp message is shown instead of a chooser.
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(shareIntent, "مشاركه الملف"));
            } else {
                showMessage("", getString(R.string.please_install_whatsapp));
            }
        }
    }

    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {


            // On API 23 and above the permission is checked at run time. When it is missing, a
            // dialog is shown whose ok button requests write and read storage with request code 1.
            // This method returns false right away, so the current tap does not share.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager
                    .PERMISSION_GRANTED) {
                Log.e("", "Permission is granted");
                return true;
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(" السماح للتطبيق")
                        .setMessage("يتطلب منح التطبيق قراءة الملف الذي تود مشاركته ")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(omar_ful_screen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            }
                        })
                        .setNegativeButton("no", new DialogInterface.OnClickListener() {
                            @Override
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


    boolean createDirectory(String directory) {
        boolean result = true;
        File storageDir = new File(directory);
        if (!storageDir.exists()) {
            result = false;
            if (storageDir.mkdirs()) {
                result = true;
            } else {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
            }
        }
        return result;
    }

    public void selectShareTarget(int target) {
        shareTarget = target;

        if (!checkStoragePermission()) {
            return;
        }


        // The default folder is a per-package folder under the external storage root. Target 4
        // replaces it with the public Download folder, so the saved file shows up there.
        vedioDirectory = Environment.getExternalStorageDirectory()
                + "/" + getPackageName() + "" +
                "/media/myvfiles/";

        if (shareTarget == 4) {
            vedioDirectory = Environment.getExternalStorageDirectory() + "/Download/";
        }
        if (!ensureStorageDir())
            return;


        createDirectory(vedioDirectory);
        copyAssetsRecursively(this.videoUrl);

    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown if it has loaded, but finish runs either way, so the activity
        // closes behind the ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        tapBarMenu.toggle();
        AppData.clickAnimation(getBaseContext()).setInterpolator(AppData.clickInterpolator);
        v.startAnimation(AppData.clickAnimation(getBaseContext()));
        // 100 matches none of the share targets, so the share, favorite and share-all buttons
        // reach shareFile with no package set, and the chooser lists every matching app.
        int target = 100;

        if (v.getId() == whatsappButton.getId()) {
            target = 0;
        } else if (v.getId() == facebookButton.getId()) {
            target = 1;
        } else if (v.getId() == tiktokButton.getId()) {
            target = 2;
        } else if (v.getId() == twitterButton.getId()) {
            target = 3;
        } else if (v.getId() == downloadButton.getId()) {
            target = 4;
        } else if (v.getId() == snapchatButton.getId()) {
            target = 5;
        } else if (v.getId() == likeeButton.getId()) {
            target = 6;
        } else if (v.getId() == telegramButton.getId()) {
            target = 7;
        }

        selectShareTarget(target);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the menu so the video fills the screen, and portrait shows it again.
        // This callback runs only for configuration changes the activity handles itself; for any
        // other change the activity is recreated.
        int orientation = this.getResources().getConfiguration().orientation;

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                tapBarMenu.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                tapBarMenu.setVisibility(View.VISIBLE);
                break;
        }
    }
}
