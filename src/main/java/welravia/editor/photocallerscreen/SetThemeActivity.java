/*
 * Lets the user pick one of ten call-screen themes. On create it starts loading an interstitial ad
 * that is shown as soon as it loads, and it displays a non-cancellable wait dialog that closes
 * after 3000 ms. It then binds ten ImageViews and routes their clicks to onClick. A click stores
 * the theme number as a string from "1" to "10" through SharedPrefs.setTheme, the same form
 * IncomingActivity compares with getTheme(). It sets CropActivity.fb_show1 and leaves through
 * onBackPressed, which opens StartActivity.
 */
package welravia.editor.photocallerscreen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import welravia.editor.photocallerscreen.Intro.SharedPrefs;

/**
 * Acts as the click listener for all ten theme views, so one switch in onClick handles every
 * selection.
 */
public class SetThemeActivity extends AppCompatActivity implements View.OnClickListener {


    ImageView themeView1;
    ImageView themeView2;
    ImageView themeView3;
    ImageView themeView4;
    ImageView themeView5;
    ImageView themeView6;
    ImageView themeView7;
    ImageView themeView8;
    ImageView themeView9;
    ImageView themeView10;
    AppCompatActivity activity;

   InterstitialAd interstitialAd;
   InterstitialAdListener interstitialAdListener;
    SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_theme);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        loadFbInterstitial();
        // ProgressDialog.show already displays the dialog. Because it is not cancellable, the user
        // cannot dismiss it and must wait for the delayed dismiss below.
        final ProgressDialog myPd_ring=ProgressDialog.show(this, "Please wait", "ad is Loading.....", true);
        myPd_ring.setCancelable(false);
        myPd_ring.show();
        // Dismisses the dialog after 3000 ms whatever the ad state, so the wait is fixed and not
        // tied to ad loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                myPd_ring.dismiss();
            }
        }, 3000);

        // Must be created before any theme click reaches onClick, which writes through it.
        sharedPrefs=new SharedPrefs(this);

        activity = this;
        // findBind must run before clickEvent, otherwise the theme views are still null when the
        // listeners are attached.
        findBind();
        clickEvent();
    }

    /**
     * Creates the interstitial with the placement id from the interstitial_fb string resource and
     * starts an asynchronous load; the listener decides what happens when it completes.
     */
    private void loadFbInterstitial() {


        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        // Create the interstitial listener
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            // Load failures are ignored, so the screen works without an ad.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad the moment it finishes loading, which may be while the wait dialog
                // is still up.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());





    }

    private void clickEvent() {
        themeView1.setOnClickListener(this);
        themeView2.setOnClickListener(this);
        themeView3.setOnClickListener(this);
        themeView4.setOnClickListener(this);
        themeView5.setOnClickListener(this);
        themeView6.setOnClickListener(this);
        themeView7.setOnClickListener(this);
        themeView8.setOnClickListener(this);
        themeView9.setOnClickListener(this);
        themeView10.setOnClickListener(this);
    }

    /**
     * Each id from select1 to select10 must exist in activity_set_theme; a missing one leaves its
     * field null, and clickEvent then throws.
     */
    private void findBind() {
        themeView1 = findViewById(R.id.select1);
        themeView2 = findViewById(R.id.select2);
        themeView3 = findViewById(R.id.select3);
        themeView4 = findViewById(R.id.select4);
        themeView5 = findViewById(R.id.select5);
        themeView6 = findViewById(R.id.select6);
        themeView7 = findViewById(R.id.select7);
        themeView8 = findViewById(R.id.select8);
        themeView9 = findViewById(R.id.select9);
        themeView10= findViewById(R.id.select10);

    }


    @Override
    public void onClick(View v) {
        // Every case follows the same steps with its own number; ids not listed fall through with
        // no effect.
        switch (v.getId()) {
            case R.id.select1:
                try {

                    // The flag is set before the theme is saved, so it stays true even if setTheme
                    // then throws.
                    CropActivity.fb_show1=true;
                    // Stores the theme as the string "1", the form IncomingActivity compares with
                    // getTheme().
                    sharedPrefs.setTheme("1");

                    Toast.makeText(getApplicationContext(), "Theme 1 selected", Toast.LENGTH_SHORT).show();
                    // Leaves through onBackPressed, which finishes this screen and opens
                    // StartActivity.
                    onBackPressed();

                } catch (Exception e) {
                    // An exception is only printed; the screen stays open without a toast or a
                    // saved theme.
                    e.printStackTrace();
                }

                break;

            case R.id.select2:
                try {


                    CropActivity.fb_show1=true;
                    sharedPrefs.setTheme("2");

                    Toast.makeText(getApplicationContext(), "Theme 2 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.select3:
                try {

                    CropActivity.fb_show1=true;
                    sharedPrefs.setTheme("3");

                    Toast.makeText(getApplicationContext(), "Theme 3 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.select4:
                try {
                    CropActivity.fb_show1=true;
                    sharedPrefs.setTheme("4");

                    Toast.makeText(getApplicationContext(), "Theme 4 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.select5:
                try {

                    CropActivity.fb_show1=true;
                    sharedPrefs.setTheme("5");

                    Toast.makeText(getApplicationContext(), "Theme 5 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.select6:
                try {
                    CropActivity.fb_show1=true;
                    sharedPrefs.setTheme("6");

                    Toast.makeText(getApplicationContext(), "Theme 6 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.select7:
                try {
                    CropActivity.fb_show1=true;
                    sharedPrefs.setTheme("7");

                    Toast.makeText(getApplicationContext(), "Theme 7 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.select8:
                try {
                    CropActivity.fb_show1=true;
                    sharedPrefs.setTheme("8");

                    Toast.makeText(getApplicationContext(), "Theme 8 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.select9:
                try {
                    CropActivity.fb_show1=true;
                    sharedPrefs.setTheme("9");

                    Toast.makeText(getApplicationContext(), "Theme 9 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.select10:
                try {
                    CropActivity.fb_show1=true;
                    // IncomingActivity compares the whole string, so "10" does not collide with
                    // "1".
                    sharedPrefs.setTheme("10");

                    Toast.makeText(getApplicationContext(), "Theme 10 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }

    /**
     * super.onBackPressed finishes this activity and StartActivity is then started, so both the
     * back key and a theme pick land there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial created in onCreate before the activity goes away.
        interstitialAd.destroy();
        super.onDestroy();
    }
}
