/*
 * Binds a mixed list of GalleryItem objects and native ads. It reuses the Track adapter's view
 * type, page sizing, ad binding, index counting and action wiring, so both lists behave alike.
 * Each image row reads its picture from assets on every bind and sets it as the background of
 * row_image, with the description as the title. The favourite and share buttons report the row's
 * index among the items that are not ads.
 */
package com.lanveza.myarr.omr_imgs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lanveza.myarr.R;
import com.lanveza.myarr.omary_main_file.RowActionCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import static com.lanveza.myarr.omary_main_file.TrackAdapter.AD_ROW;
import static com.lanveza.myarr.omary_main_file.TrackAdapter.bindActions;
import static com.lanveza.myarr.omary_main_file.TrackAdapter.bindNativeAd;
import static com.lanveza.myarr.omary_main_file.TrackAdapter.fillPage;
import static com.lanveza.myarr.omary_main_file.TrackAdapter.trackIndex;

/**
 * Shows GalleryItem rows and native-ad rows; row actions go to the RowActionCallback with the
 * row's index among the GalleryItem rows.
 */
public class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Plays the same role as singleMode in the video adapter: page-filling rows when true,
     * wrap_content rows otherwise.
     */
    public boolean fullScreen;
    private final Context context;
    private final ArrayList<Object> items;
    private final RowActionCallback callback;

    public TrackAdapter(Context context, ArrayList<Object> items, RowActionCallback callback, boolean fullScreen) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.fullScreen = fullScreen;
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
        // The image row layout must contain every id that bindActions looks up (row_favorite and
        // each SHARE_BUTTONS id), or binding fails on a null view.
        int layout = viewType == AD_ROW ? R.layout.thw_omar_native_ad_row : R.layout.thw_omar_image_row;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        fillPage(row, fullScreen);
        if (bindNativeAd(row, items.get(position))) {
            return;
        }
        GalleryItem item = (GalleryItem) items.get(position);
        // read the asset image as GalleryAdapter does, as the view's background
        try (InputStream in = context.getAssets().open(item.getImagePath())) {
            // The image is decoded on the main thread at each bind with no cache. createFromStream
            // returns null for data it cannot decode, which clears the background.
            row.findViewById(R.id.row_image).setBackground(Drawable.createFromStream(in, null));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((TextView) row.findViewById(R.id.row_title)).setText(item.getDescription());
        // With items [GalleryItem, ad, GalleryItem], position 2 reports index 1.
        bindActions(row, callback, trackIndex(items, position), item.isFavorite());
    }
}
