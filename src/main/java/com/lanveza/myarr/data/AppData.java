package com.lanveza.myarr.data;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

/**
 * State shared by the screens: the video list's rows, the row last touched, the text sent with a
 * shared image, and the click feedback the buttons play.
 */
public class AppData {
    public static ArrayList<Track> tracks = new ArrayList<>();
    public static int selectedPosition = 0;
    public static String shareText = "";
    public static Interpolator clickInterpolator = new OvershootInterpolator();
    private static Animation clickAnimation;

    /**
     * One animation for every caller, so the interpolator set on it is the one that plays.
     */
    public static Animation clickAnimation(Context context) {
        if (clickAnimation == null) {
            clickAnimation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            clickAnimation.setDuration(150);
            clickAnimation.setRepeatCount(1);
            clickAnimation.setRepeatMode(Animation.REVERSE);
        }
        return clickAnimation;
    }

    public static boolean shouldLoadAd(String adUnitId) {
        return adUnitId != null && adUnitId.startsWith("ca-app-pub-");
    }

    public static void init() {
        tracks.clear();
        selectedPosition = 0;
    }
}
