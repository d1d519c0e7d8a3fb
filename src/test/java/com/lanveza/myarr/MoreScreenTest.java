/*
 * Drives the more screen under Robolectric: each test clicks one card and checks the intent it
 * starts, the permissions it asks for or how its cards move in. start() builds the activity fully
 * and stores it in the field that clickCard reads, so a test must call start() or set the field
 * before clicking. clickCard clicks a view by id and takes the next started intent off
 * Robolectric's queue, so each call reads its own intent. cardsAnimateIn runs only create() so it
 * can check the cards' starting positions before the looper moves.
 */
package com.lanveza.myarr;

import static com.lanveza.myarr.Screens.chosen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import com.lanveza.myarr.omary_main_file.omar_more_rate_share_setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {
    /**
     * The activity under test. start() sets it, or cardsAnimateIn sets it directly, and clickCard
     * reads it.
     */
    private omar_more_rate_share_setting more;

    private omar_more_rate_share_setting start() {
        more = Robolectric.setupActivity(omar_more_rate_share_setting.class);
        return more;
    }

    /**
     * Returns the intent the click started, or null when it started none. Robolectric removes the
     * intent from its queue on reading, so two clicks in a row give two separate intents.
     */
    private Intent clickCard(int id) {
        more.findViewById(id).performClick();
        return shadowOf(more).getNextStartedActivity();
    }

    @Test
    public void cardsAnimateIn() {
        // Only create() runs, so the cards are still at their starting values: the developer card
        // 700 px up, and the share card 1000 px to the right and fully transparent.
        more = Robolectric.buildActivity(omar_more_rate_share_setting.class).create().get();
        View developerCard = more.findViewById(R.id.card_for_call);
        View shareCard = more.findViewById(R.id.card_for_share);
        assertEquals(-700f, developerCard.getTranslationY(), 0.01f);
        assertEquals(1000f, shareCard.getTranslationX(), 0.01f);
        assertEquals(0f, shareCard.getAlpha(), 0.01f);
        // Four seconds of main-looper time let the entry animations finish, after which every
        // offset is 0 and the share card is opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0f, developerCard.getTranslationY(), 0.01f);
        assertEquals(0f, shareCard.getTranslationX(), 0.01f);
        assertEquals(1f, shareCard.getAlpha(), 0.01f);
    }

    @Test
    public void rateOpensTheStorePage() {
        start();
        assertEquals("https://play.google.com/store/apps/details?id=" + more.getPackageName(),
                clickCard(R.id.card_for_rate).getDataString());
    }

    @Test
    public void developerCardOpensTheStoreAppOrTheWebPage() {
        start();
        String developer = more.getString(R.string.devlper_name);
        assertEquals("market://developer?id=" + developer, clickCard(R.id.card_for_call).getDataString());

        ComponentName browser = new ComponentName("com.browser", "com.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(more.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(more.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("https://play.google.com/store/apps/developer?id=" + developer,
                clickCard(R.id.card_for_call).getDataString());
    }

    @Test
    public void policyCardOpensThePolicyPage() {
        start();
        assertEquals(more.getString(R.string.policy_url), clickCard(R.id.card_for_sms).getDataString());
    }

    @Test
    public void contactCardAsksForPermissionsThenOpensThePicker() {
        start();
        // With no permissions granted, the click must not open the picker. It must instead ask for
        // the two storage and two contact permissions, in exactly this order.
        assertNotEquals(Intent.ACTION_PICK, clickCard(R.id.card_for_custom_ring_contact).getAction());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                shadowOf(more).getLastRequestedPermission().requestedPermissions);

        // Once the application holds all four permissions, the same click starts ACTION_PICK on
        // the contacts uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        Intent pick = clickCard(R.id.card_for_custom_ring_contact);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
    }

    @Test
    public void shareCardSendsTheStoreLinkThroughAChooser() {
        start();
        more.findViewById(R.id.card_for_share).performClick();
        // chosen() takes the chooser intent off the queue and returns the intent it wraps. The
        // shared text must contain the store details link for this package.
        assertTrue(chosen(more).getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + more.getPackageName()));
    }
}
