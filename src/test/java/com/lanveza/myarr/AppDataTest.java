/*
 * Checks AppData and AppDatabase under Robolectric. It covers which ad unit ids allow loading,
 * that clickAnimation hands every caller the same Animation, and that queryJson returns "[]" for
 * an empty table and one object per inserted row.
 */
package com.lanveza.myarr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.animation.LinearInterpolator;

import com.lanveza.myarr.data.AppData;
import com.lanveza.myarr.data.AppDatabase;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    @Test
    public void onlyAnAdUnitIdLoadsAds() {
        assertTrue(AppData.shouldLoadAd("ca-app-pub-3940256099942544/1033173712"));
        // Only the prefix matters, so empty and null ids are both refused.
        assertFalse(AppData.shouldLoadAd(""));
        assertFalse(AppData.shouldLoadAd(null));
    }

    @Test
    public void theInterpolatorCallersSetIsTheOnePlayed() {
        LinearInterpolator set = new LinearInterpolator();
        AppData.clickAnimation(RuntimeEnvironment.getApplication()).setInterpolator(set);
        // assertSame proves that the second call returns the instance the first caller changed.
        assertSame(set, AppData.clickAnimation(RuntimeEnvironment.getApplication()).getInterpolator());
    }

    @Test
    public void queryJsonGivesOneObjectPerRowOrAnEmptyArray() throws Exception {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
        String all = "select * from " + db.tableName;
        // Each test gets a fresh application database, so the table starts empty.
        assertEquals("[]", db.queryJson(all, "test"));
        ContentValues row = new ContentValues();
        row.put("id", 4);
        row.put("song_name", 2);
        db.insert(row, db.tableName);
        JSONArray rows = new JSONArray(db.queryJson(all, "test"));
        assertEquals(1, rows.length());
        // The integer columns come back as JSON numbers with their inserted values.
        assertEquals(4, rows.getJSONObject(0).getInt("id"));
        assertEquals(2, rows.getJSONObject(0).getInt("song_name"));
    }
}
