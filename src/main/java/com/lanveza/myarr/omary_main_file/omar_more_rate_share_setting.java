/*
 * Shows a screen of animated cards, most of which start one outside action: picking a contact,
 * opening the app's store page, the developer's store page or the policy URL, or sending a text
 * share of the store link. Every card first plays the shared click animation from AppData. The
 * contact card proceeds only after ensurePermissions reports all four storage and contact
 * permissions granted, then starts the picker for a result. All cards slide or fade in through one
 * ViewAnimator chain started at the end of onCreate.
 */
package com.lanveza.myarr.omary_main_file;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanveza.myarr.R;
import com.lanveza.myarr.data.AppData;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class omar_more_rate_share_setting extends AppCompatActivity {
    ImageView previewImage;
    CardView developerCard, reminderCard, rateCard, shareCard, policyCard,contactRingCard;
    /**
     * Request codes: 1 tags the runtime permission request and 2 the contact picker result, so the
     * two can be told apart in their callbacks.
     */
    int permissionRequestCode = 1;
    int contactPickRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thw_omar_temp_card);

        // policyCard is bound to the card_for_sms view and developerCard to card_for_call. The
        // click handlers below go by these fields, not by the view ids.
        developerCard = findViewById(R.id.card_for_call);
        policyCard = findViewById(R.id.card_for_sms);
        reminderCard = findViewById(R.id.card_for_reminder);
        shareCard = findViewById(R.id.card_for_share);
        contactRingCard = findViewById(R.id.card_for_custom_ring_contact);
        rateCard = findViewById(R.id.card_for_rate);


        previewImage = findViewById(R.id.img1);


        contactRingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.clickAnimation(omar_more_rate_share_setting.this).setInterpolator(AppData.clickInterpolator);
                view.startAnimation(AppData.clickAnimation(omar_more_rate_share_setting.this));

                // When any permission is missing, the request dialog appears instead and nothing
                // is picked. The user has to tap the card again after granting.
                if(ensurePermissions()) {
                    // ACTION_PICK on the contacts URI opens the system contact list and returns
                    // the chosen contact to onActivityResult with code 2.
                    Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(i, contactPickRequestCode);
                }


            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.clickAnimation(omar_more_rate_share_setting.this).setInterpolator(AppData.clickInterpolator);
                view.startAnimation(AppData.clickAnimation(omar_more_rate_share_setting.this));

                try {
                    // If no app can open the store URL, the please_install_whatsapp toast is
                    // shown.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(omar_more_rate_share_setting.this, R.string.please_install_whatsapp, Toast.LENGTH_SHORT).show();
                }
            }
        });

        developerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.clickAnimation(omar_more_rate_share_setting.this).setInterpolator(AppData.clickInterpolator);
                view.startAnimation(AppData.clickAnimation(omar_more_rate_share_setting.this));

                try {
                    // The market scheme needs an installed store app. Without one, startActivity
                    // throws ActivityNotFoundException and the same developer page opens as a web
                    // URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + getString(R.string.devlper_name))));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.devlper_name))));
                }
            }
        });

        policyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.clickAnimation(omar_more_rate_share_setting.this).setInterpolator(AppData.clickInterpolator);
                view.startAnimation(AppData.clickAnimation(omar_more_rate_share_setting.this));

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(omar_more_rate_share_setting.this, R.string.please_install_whatsapp, Toast.LENGTH_SHORT).show();
                }

            }
        });

        reminderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.clickAnimation(omar_more_rate_share_setting.this).setInterpolator(AppData.clickInterpolator);
                // This card has only the click animation and no action.
                view.startAnimation(AppData.clickAnimation(omar_more_rate_share_setting.this));

            }
        });

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.clickAnimation(omar_more_rate_share_setting.this).setInterpolator(AppData.clickInterpolator);
                view.startAnimation(AppData.clickAnimation(omar_more_rate_share_setting.this));
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The message is three line breaks, the store link built from this package
                    // name, then two more line breaks. The app name goes in as the subject.
                    String shareMessage = "\n" + "\n" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n" + "\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {

                }

            }
        });


        // Each andAnimate starts a builder for the next view, which runs alongside the previous
        // ones. For example, translationY(700, 0) moves a card from 700 pixels below its place
        // back to it while alpha goes from 0 to 1. start() runs the whole chain.
        ViewAnimator.animate(developerCard).translationY(-700, 0).alpha(0, 1).andAnimate(policyCard).translationY(700, 0).alpha(0, 1).andAnimate(shareCard).translationX(1000, 0).alpha(0, 1)
                .andAnimate(reminderCard).translationY(700, 0).alpha(1, 0).alpha(0, 1).andAnimate(previewImage).alpha(0, 1).translationY(-1000, 0).fadeIn().alpha(0, 1).pulse().swing().duration(1000)
                .andAnimate(contactRingCard).alpha(0, 1).translationY(1000, 0).fadeIn().alpha(0, 1).andAnimate(rateCard).alpha(0, 1).translationY(2000, 0).fadeIn().alpha(0, 1).flipHorizontal().wave().duration(2000)
                .start();


    }

    private boolean ensurePermissions()
    {
        // this method ensures that our app has necessary permissions to perform some desired operation;
        boolean granted=false;
        // Each of the four checks adds its permission to the list only when it is not granted, so
        // the request asks only for what is missing.
        int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWriteStoragePermission= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadContactspermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
        int hasWriteContactspermission= ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        List<String> permissionList=new ArrayList<String>();
        if(hasReadStoragePermission!= PackageManager.PERMISSION_GRANTED)permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if(hasWriteStoragePermission!=PackageManager.PERMISSION_GRANTED)permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(hasReadContactspermission!= PackageManager.PERMISSION_GRANTED)permissionList.add(android.Manifest.permission.READ_CONTACTS);
        if(hasWriteContactspermission!=PackageManager.PERMISSION_GRANTED)permissionList.add(Manifest.permission.WRITE_CONTACTS);

        //now perform the check for permission list, if its not empty request the system
        if(!permissionList.isEmpty())ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), permissionRequestCode);
        else
        granted=true;
        // granted is true only when the list was empty. Otherwise the request with code 1 has been
        // sent and false is returned, since the grant arrives later through the result callback.
        return granted;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
    }
}
