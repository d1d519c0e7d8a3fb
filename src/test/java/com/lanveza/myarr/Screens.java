/*
 * Static helpers that the screen tests share under Robolectric. They read the rows of the
 * R.id.tracks list, click views and then run the main looper, fetch the latest dialog or started
 * chooser, and register fake apps with the shadow package manager. loadAds and
 * forgetFileProviderRoots reach private members by name: the activity's nativeAds field and its
 * insert method, and FileProvider's sCache. Renaming any of these breaks the helpers when the
 * tests run, not when the code compiles. click and loadAds run the main looper before returning,
 * so work the screen posted has already finished when the caller checks.
 */
package com.lanveza.myarr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.dynamic.ObjectWrapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** What the tests do on any screen: rows, dialogs, started intents and other apps. */
final class Screens {
    private Screens() {
    }

    /** Makes pkg an installed app that takes ACTION_SEND of any type. */
    static void installShareTarget(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        // addActivityIfNotPresent keeps an activity that is already registered, so calling this
        // twice for one package still gives one activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /**
     * Index counts the list's attached child views, not adapter positions. It gives null when
     * fewer children are attached, and ads inserted between rows shift the index.
     */
    static View row(Activity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.tracks);
        return list.getChildAt(index);
    }

    /** The rows shown, each by its title or an ad's headline, joined by " | ". */
    static String shownRows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.tracks);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clip rows have row_title and ad rows fall back to ad_headline. A child with neither
            // makes getText throw NullPointerException.
            TextView title = list.getChildAt(i).findViewById(R.id.row_title);
            if (title == null) title = list.getChildAt(i).findViewById(R.id.ad_headline);
            shown.add(title.getText().toString());
        }
        // Example: children showing clip1.mp4, Ad one and clip2.mp4 give "clip1.mp4 | Ad one |
        // clip2.mp4".
        return String.join(" | ", shown);
    }

    /** Hands the screen native ads as its ad loader does, then runs its insert method. */
    @SuppressWarnings("unchecked")
    static void loadAds(Activity activity, String insert, String... headlines) throws Exception {
        // getDeclaredField looks only in the activity's own class, not in its superclasses. The
        // field must hold a list that can be changed, and the headlines are added in order after
        // any ads already in it.
        Field ads = activity.getClass().getDeclaredField("nativeAds");
        ads.setAccessible(true);
        for (String headline : headlines) ((List<UnifiedNativeAd>) ads.get(activity)).add(new Ad(headline));
        // insert must name a method with no arguments declared on that same class. It runs after
        // the ads are added, and an exception it throws arrives wrapped in
        // InvocationTargetException.
        Method method = activity.getClass().getDeclaredMethod(insert);
        method.setAccessible(true);
        method.invoke(activity);
        // Runs whatever the insert method posted, such as adapter updates, so the caller reads the
        // rows after they have changed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A loaded native ad: its headline, nothing else (the ads SDK loads none offline). */
    static final class Ad extends UnifiedNativeAd {
        private final String headline;

        Ad(String headline) {
            this.headline = headline;
        }

        @Override public String getHeadline() { return headline; }
        @Override protected Object zzjo() { return ObjectWrapper.wrap(this); }
        @Override public List<NativeAd.Image> getImages() { return null; }
        @Override public String getBody() { return null; }
        @Override public NativeAd.Image getIcon() { return null; }
        @Override public String getCallToAction() { return null; }
        @Override public String getAdvertiser() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public String getStore() { return null; }
        @Override public String getPrice() { return null; }
        @Override public VideoController getVideoController() { return null; }
        @Override public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
        @Override public String getMediationAdapterClassName() { return null; }
        @Override public boolean isCustomMuteThisAdEnabled() { return false; }
        @Override public List<MuteThisAdReason> getMuteThisAdReasons() { return null; }
        @Override public void muteThisAd(MuteThisAdReason reason) { }
        @Override public void setMuteThisAdListener(MuteThisAdListener listener) { }
        @Override public Bundle getExtras() { return null; }
        @Override public void destroy() { }
        @Override public void setUnconfirmedClickListener(UnconfirmedClickListener listener) { }
        @Override public void cancelUnconfirmedClick() { }
        @Override public void enableCustomClickGesture() { }
        @Override public boolean isCustomClickGestureEnabled() { return false; }
        @Override public void recordCustomClickGesture() { }
        @Override public void performClick(Bundle bundle) { }
        @Override public boolean recordImpression(Bundle bundle) { return false; }
        @Override public void reportTouchEvent(Bundle bundle) { }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public Object zzjt() { return null; }
        @Override public ResponseInfo getResponseInfo() { return null; }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
    }

    static void click(View parent, int id) {
        // Looks the id up inside the given view, such as one row, so a row's own button is
        // clicked. It throws NullPointerException when that view has no such id. Running the
        // looper afterwards lets any work the click handler posted finish.
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SweetAlertDialog sweetDialog() {
        // Gives null when no dialog was shown. It throws ClassCastException when the latest dialog
        // is not a SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The intent shares a content uri that a receiving app may read, and reads the asset's bytes. */
    static void assertSharesAsset(Activity activity, Intent sent, String asset) throws Exception {
        // Checks three things in order: the uri's scheme is content, the read-grant flag is set on
        // the intent, and reading through the activity's content resolver gives exactly the
        // asset's bytes. The last check proves that the provider behind the uri can open it.
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream shared = activity.getContentResolver().openInputStream(uri);
             InputStream original = activity.getAssets().open(asset)) {
            // try-with-resources closes both streams even when the byte comparison fails.
            assertArrayEquals(original.readAllBytes(), shared.readAllBytes());
        }
    }

    /** Each test has its own external storage, but FileProvider keeps the root of the first it saw. */
    static void forgetFileProviderRoots() {
        try {
            // sCache is read with a null receiver, so it is a static map. Clearing it makes
            // FileProvider rebuild its roots from the current test's storage the next time it is
            // used.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field shows up here as an IllegalStateException, which fails
            // the calling test.
            throw new IllegalStateException(e);
        }
    }

    /** The intent the last started chooser offers. */
    static Intent chosen(Activity activity) {
        // Takes the next started intent off the queue. Null or any action other than
        // ACTION_CHOOSER fails the test, and the failure message shows the intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("no chooser started: " + chooser);
        }
        // A chooser carries the intent to offer in its EXTRA_INTENT extra.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
