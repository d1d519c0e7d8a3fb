/*
 * Opens omar_gallaryStyle16Activity and moves its ViewPager2 through each page in turn. Every page
 * must show a decoded background and a description, and the home item must then finish the
 * activity.
 */
package com.lanveza.myarr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lanveza.myarr.omr_imgs.omar_gallaryStyle16Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void pagesThroughTheImagesAndTheBackArrowFinishes() {
        omar_gallaryStyle16Activity gallery = Robolectric.setupActivity(omar_gallaryStyle16Activity.class);
        ViewPager2 pager = gallery.findViewById(R.id.articl_recycl);
        assertEquals(3, pager.getAdapter().getItemCount());
        for (int page = 0; page < 3; page++) {
            // With smoothScroll false the page switches at once, and idling the main looper lets
            // the pager lay it out.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            // ViewPager2's first child is its internal RecyclerView, so the shown page is reached
            // through that view's layout manager.
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            View shown = pages.getLayoutManager().findViewByPosition(page);
            assertNotNull(shown.findViewById(R.id.imageView3).getBackground());
            // Only the start of the description is checked.
            assertTrue(((TextView) shown.findViewById(R.id.txt_descrip)).getText().toString().startsWith("hi descrip"));
        }
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(gallery.isFinishing());
    }
}
