/*
 * Binds a mixed list of Track objects and native ads to a RecyclerView and picks each row's layout
 * by whether the item is a UnifiedNativeAd. For a Track row it copies the asset clip into the
 * cache, sets up the player and wires the full-screen, favourite and share buttons. Each of those
 * buttons first stores the row's Track index in AppData.selectedPosition. The static helpers
 * fillPage, trackIndex, bindNativeAd and bindActions are shared with the image adapter, so both
 * lists report the same index scheme to their RowActionCallback.
 */
package com.lanveza.myarr.omary_main_file;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lanveza.myarr.R;
import com.lanveza.myarr.data.AppData;
import com.lanveza.myarr.data.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * Shows Track rows and native-ad rows; row actions go to the RowActionCallback with the row's
 * index among the Track rows.
 */
public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every other item gets view type 0; the two values only need to differ.
     */
    public static final int AD_ROW = 1;
    /** The share buttons of a row, in the order of shareFile's targets 0 to 7. */
    static final int[] SHARE_BUTTONS = {R.id.row_whatsapp, R.id.row_facebook, R.id.row_tiktok,
            R.id.row_twitter, R.id.row_download, R.id.row_snapchat, R.id.row_likee, R.id.row_telegram};
    /**
     * Public, so the owner can switch between page-sized and list-sized rows; the change reaches
     * only rows bound after it.
     */
    public boolean singleMode;
    private final Context context;
    /**
     * The caller's list is used as it is, so any add or removal must be followed by a notify call.
     */
    private final ArrayList<Object> items;
    private final RowActionCallback callback;

    public TrackAdapter(Context context, ArrayList<Object> items, RowActionCallback callback, boolean singleMode) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.singleMode = singleMode;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof UnifiedNativeAd ? AD_ROW : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == AD_ROW ? R.layout.thw_omar_native_ad_row : R.layout.thw_omar_video_row;
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract; views are looked up
        // again on each bind instead of being held.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        // The height is reset on every bind because a recycled view may have been laid out in the
        // other mode.
        fillPage(row, singleMode);
        // Ad rows stop here, so the Track cast below is reached only for items that are not ads.
        if (bindNativeAd(row, items.get(position))) {
            return;
        }
        Track track = (Track) items.get(position);
        // With items [Track, ad, Track], position 2 gives index 1, and the listeners and
        // AppData.selectedPosition use that number.
        int index = trackIndex(items, position);
        JCVideoPlayerStandard player = row.findViewById(R.id.row_player);
        // SCREEN_LAYOUT_LIST keeps the player inside the row and shows the name as its title.
        player.setUp(cachedCopy(track.getPath()), JCVideoPlayer.SCREEN_LAYOUT_LIST, track.getName());
        player.thumbImageView.setImageResource(track.getImageRes());
        ((TextView) row.findViewById(R.id.row_title)).setText(track.getName());
        ((TextView) row.findViewById(R.id.row_duration)).setText(track.getDuration() + "s");
        // The full-screen screen is given the asset path, not the cached copy.
        // FLAG_ACTIVITY_NEW_TASK allows the start when context is not an Activity.
        row.findViewById(R.id.row_full_screen).setOnClickListener(v -> {
            AppData.selectedPosition = index;
            context.startActivity(new Intent(context, omar_ful_screen.class)
                    .putExtra("vedio_url", track.getPath())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
        bindActions(row, callback, index, track.isFavorite());
    }

    /** The player opens files, not assets: the clip is copied once into the cache folder. */
    private String cachedCopy(String assetPath) {
        // Only the file name is kept, so two assets with the same name in different folders map to
        // one cached file.
        File copy = new File(context.getCacheDir(), new File(assetPath).getName());
        // An existing file is reused, so each clip is copied at most once while the cache keeps
        // it.
        if (!copy.exists()) {
            try (InputStream in = context.getAssets().open(assetPath); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // The loop ends when read returns -1 at the end of the stream.
                for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
            } catch (IOException e) {
                // The path is returned either way, and the player opens whatever the cache holds.
                e.printStackTrace();
            }
        }
        return copy.getAbsolutePath();
    }

    /** ViewPager2 pages must fill it: a row is match_parent in single mode, wrap_content otherwise. */
    public static void fillPage(View row, boolean single) {
        // This needs the row to have layout params already, which inflate(layout, parent, false)
        // gives it.
        row.getLayoutParams().height = single ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The index of the row at position among the rows that are not ads. */
    public static int trackIndex(List<Object> items, int position) {
        // Only the items before position are counted. For [ad, Track, ad, Track], position 3 gives
        // 1, and an ad's position gives the index of the next Track.
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (!(items.get(i) instanceof UnifiedNativeAd)) index++;
        }
        return index;
    }

    /** Shows the item in an ad row; false when the item is not an ad. */
    public static boolean bindNativeAd(View row, Object item) {
        if (!(item instanceof UnifiedNativeAd)) {
            return false;
        }
        UnifiedNativeAd ad = (UnifiedNativeAd) item;
        // The ad layout's root must be a UnifiedNativeAdView, or this cast throws.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) row;
        TextView headline = row.findViewById(R.id.ad_headline);
        headline.setText(ad.getHeadline());
        // The headline view is registered before setNativeAd, which is the order the native ad
        // view expects.
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        return true;
    }

    /**
     * Favourite on goes to addFavorite, off to removeFavorite, share target t to share;
     * a touched row sets AppData.selectedPosition.
     */
    public static void bindActions(View row, RowActionCallback callback, int index, boolean favorite) {
        row.setOnClickListener(v -> AppData.selectedPosition = index);
        View favoriteButton = row.findViewById(R.id.row_favorite);
        // The starting state comes from the item's favourite flag.
        favoriteButton.setSelected(favorite);
        favoriteButton.setOnClickListener(v -> {
            AppData.selectedPosition = index;
            // The button's own selected state chooses the callback. Only the button is flipped
            // here and the item's flag is not, so a rebind shows whatever flag the callback left.
            if (v.isSelected()) {
                callback.removeFavorite(index);
            } else {
                callback.addFavorite(index);
            }
            v.setSelected(!v.isSelected());
        });
        // Button i sends target i, so the download button at index 4 sends target 4.
        for (int target = 0; target < SHARE_BUTTONS.length; target++) {
            // The loop variable is copied into an effectively final local so the lambda can
            // capture it.
            int t = target;
            row.findViewById(SHARE_BUTTONS[target]).setOnClickListener(v -> {
                AppData.selectedPosition = index;
                callback.share(index, t);
            });
        }
    }
}
