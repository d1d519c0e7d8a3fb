package com.lanveza.myarr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    static View row(Activity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.tracks);
        return list.getChildAt(index);
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SweetAlertDialog sweetDialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The intent the last started chooser offers. */
    static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        if (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            throw new AssertionError("no chooser started: " + chooser);
        }
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
