package com.lanveza.myarr.omr_imgs;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.lanveza.myarr.R;

import java.io.IOException;
import java.util.ArrayList;

public class omar_gallaryStyle16Activity extends AppCompatActivity {
    //Attributes
    ArrayList<GalleryItem> items;
    ViewPager2 viewPager;
    GalleryAdapter adapter;
    /**
     * Refills the list the adapter already holds, so the adapter must be created before the first
     * call.
     */
    public ArrayList<GalleryItem> loadItems(){
        // Clearing first keeps repeated calls from adding every file twice.
        items.clear();

        AssetManager am = this.getAssets();
        String[] fileList = null;
        try {
            fileList =am.list("img");

            // list returns names relative to "img", so each name is prefixed below to form the
            // asset path.
            if(fileList.length>0){
                for(String file:fileList){
                    // Every item gets the same placeholder text and counts. Only the image path
                    // differs, for example "img/" plus "a.png" gives "img/a.png".
                    items.add(new GalleryItem("hi descriphi descrip hi descrip hi descrip hi descrip hi descrip hi descrip hi descrip","22","33","img/"+file));// add image desc and image

                    Log.e("file_name",file);
                }
            }

        } catch (IOException e) {
        }

        // The adapter was attached before the list was filled, so it must be told the data
        // changed.
        adapter.notifyDataSetChanged();
        return items;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newgallery16_layout);

        // Find the current viewPager and link its corresponding layout
        viewPager = findViewById(R.id.articl_recycl);

        assert viewPager != null;
        // Initiate a GalleryItems Objects
        items = new ArrayList<GalleryItem>();

        // Create a new GalleryAdapter Objects

        adapter = new GalleryAdapter(getBaseContext(),items);
        // Set the adapter on the current viewPager
        viewPager.setAdapter(adapter);

        // Load items (loadItems fills the shared list itself)
        loadItems();

        //show back  on actionbar header
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowTitleEnabled(true);
            actionbar.setTitle("Fullscreen");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.omar_bottom_navigation, menu);
        return true;
    }


    // the home (back arrow) item returns to the previous screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home item is the action bar's back arrow.
        if(id == android.R.id.home){
            onBackPressed();
        }

        // Returns true for every item, including ones this method does not handle.
        return true ;
    }

}
