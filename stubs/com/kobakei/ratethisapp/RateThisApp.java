/*
 * Stand-in for the RateThisApp library, which no registry here serves: written from this app's
 * calls only. Counts launches, keeps the first launch date, and asks for a rating once both
 * thresholds are reached, until the user answers yes or no.
 */
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {
    static final String PREFS = "RateThisApp";
    static final String KEY_INSTALL_DATE = "install_date";
    static final String KEY_LAUNCH_TIMES = "launch_times";
    static final String KEY_OPT_OUT = "opt_out";
    private static Config config = new Config(7, 10);
    private static Callback callback;

    public static class Config {
        final int days;
        final int launches;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    public static void setCallback(Callback newCallback) {
        callback = newCallback;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts a launch; the first one also stores the install date. */
    public static void onCreate(Context context) {
        SharedPreferences p = prefs(context);
        SharedPreferences.Editor editor = p.edit();
        if (!p.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, p.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        SharedPreferences p = prefs(context);
        long days = (System.currentTimeMillis() - p.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / 86_400_000L;
        // This stub asks only when the launch count and the days since the stored date have both
        // reached the config, unlike RateThisApp, which asks once either one is reached.
        if (p.getBoolean(KEY_OPT_OUT, false) || p.getInt(KEY_LAUNCH_TIMES, 0) < config.launches || days < config.days) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    answered(context);
                    if (callback != null) callback.onYesClicked();
                })
                .setNegativeButton("No, thanks", (dialog, which) -> {
                    answered(context);
                    if (callback != null) callback.onNoClicked();
                })
                .setNeutralButton("Later", (dialog, which) -> {
                    if (callback != null) callback.onCancelClicked();
                })
                .show();
        return true;
    }

    private static void answered(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }
}
