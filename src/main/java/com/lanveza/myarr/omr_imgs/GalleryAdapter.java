/*
 * Shows GalleryItem entries as rows in a RecyclerView-style list. The list calls
 * onCreateViewHolder to inflate a row and look up its views once per holder. It then calls
 * onBindViewHolder for each position to fill in the text fields and an asset image. The item list
 * is kept by reference, so its owner must notify the adapter after changing it.
 */
package com.lanveza.myarr.omr_imgs;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanveza.myarr.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemViewHolder> {
    // Attributes
    private Context context;
    /**
     * Static, so every adapter instance reads the list most recently passed to any constructor.
     */
    private static ArrayList<GalleryItem> items;
    public GalleryAdapter(Context context, ArrayList<GalleryItem> items) {
        this.context = context;
        this.items = items;
    }
    /**
     * url is a path inside the app's assets, such as img/name.png; on IOException the stack trace
     * is printed and the view's background is left as it was.
     */
    private void loadImage(ImageView to, String url) {

        AssetManager am = context.getAssets();
        // read a Drawable from Assets
        try {
            InputStream in = am.open(url);
            Drawable background = Drawable.createFromStream(in, null);
            in.close();

            // set drawable as ImageView background
            to.setBackground(background);
        }   catch (IOException e) {
            e.printStackTrace();
        }

    }
    @Override
    public GalleryAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thw_gallery16_layout, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GalleryAdapter.ItemViewHolder holder, int position) {

        holder.description.setText(items.get(position).getDescription());
        // The counts are Strings, so setText shows them as text rather than treating them as
        // resource ids.
        holder.likeCount.setText(items.get(position).getLikeCount());
        holder.viewCount.setText(items.get(position).getViewCount());

        loadImage(holder.thumbnail, items.get(position).getImagePath());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbnail;
        private TextView description,likeCount,viewCount;

        public ItemViewHolder(View itemView) {

            super(itemView);
            itemView.setOnClickListener(this);

            thumbnail = itemView.findViewById(R.id.imageView3);
            description = itemView.findViewById(R.id.txt_descrip);
            likeCount = itemView.findViewById(R.id.loveCount);
            viewCount = itemView.findViewById(R.id.viewCount);

        }


        @Override
        public void onClick(View v) {
        }
    }
}
