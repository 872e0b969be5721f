/*
 * Shows one quote with its author and lets the user page through either the quote of the day plus
 * up to 30 earlier days, read from DataBaseHandler, or a list passed in the launching intent.
 * Paging, favourite toggling and theme choice keep the shared fields qte, ID, fav, Sharefont,
 * ShareFontQteColor and BackgroundID current. The share, wallpaper and save actions read those
 * fields and render the quote onto a background bitmap in drawMultilineTextToBitmap, each on an
 * AsyncTask behind a progress dialog. Most user actions raise ClickCount, and from 10 onward
 * displayInterstitial shows a loaded interstitial ad, whose closing loads the next one. onCreate
 * sets up content and ads, and onResume wires the theme palette and loads the per-theme fonts that
 * settheme relies on.
 */
package com.jallavio.dailyquotes;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class QuoteActivity extends AppCompatActivity {

    private TextView textAuth;
    /**
     * Label above the quote in qteday mode, shown while the newest day is on screen; its text is
     * only replaced when fewer than 30 earlier days exist.
     */
    private TextView txtlast30days;
    private TextView textQuote;
    /**
     * Lowest day number the qteday Previous button may reach: ID minus 30, but never below 1.
     */
    private int limitof30;
    private DataBaseHandler db;
    private ImageButton btnNext;
    private ImageButton btnPrevious;
    private ImageButton btnShare;
    private ImageButton btnFav;
    private ImageButton btnCopy;
    private ImageButton btn_themes;
    private ImageButton btn_save;
    private ImageButton btn_wallpaper;
    /**
     * Quotes being browsed. In qteday mode the element at index k holds day k+1, so day ID is read
     * with get(ID - 1); in list mode the field is replaced by the list from the intent.
     */
    private ArrayList<Quote> myList = new ArrayList<>();
    /**
     * Quote on screen; copy, favourite, share, wallpaper, save and settheme all read it, so every
     * navigation step must reassign it before updating the views.
     */
    private Quote qte;
    /**
     * "qteday" selects day-of-year browsing; any other value selects index browsing over the list
     * passed in the intent.
     */
    private String mode;
    private String text;
    /**
     * Favourite flag of the quote on screen, "0" or "1", copied from qte before each SetFavbtn
     * call.
     */
    private String fav;
    /**
     * In qteday mode a 1-based day of the year, with its quote at myList index ID - 1; in list
     * mode a zero-based index into myList.
     */
    private int ID;
    /**
     * Set by onCreateOptionsMenu; the qteday Next and Previous handlers retitle its action_day
     * item through this reference.
     */
    private Menu menu;
    /**
     * Counts user actions since the last interstitial was shown; displayInterstitial resets it
     * only when an ad is actually shown.
     */
    private int ClickCount=0;
    /**
     * Typeface used for text in the rendered share, wallpaper and save image; settheme replaces
     * it.
     */
    private  Typeface Sharefont;
    /**
     * Text colour for the rendered image, kept in step with the on-screen quote colour by
     * settheme.
     */
    private  int ShareFontQteColor;
    private Typeface fontQuote;
    private Typeface fontAuth;
    /**
     * Per-theme typefaces, created in onResume and applied by settheme; the digit matches the
     * theme number, and there is no set for theme 10.
     */
    private Typeface fontAuth0;
    private Typeface fontQuote0;
    private Typeface fontAuth1;
    private Typeface fontQuote1;
    private Typeface fontAuth2;
    private Typeface fontQuote2;
    private Typeface fontAuth3;
    private Typeface fontQuote3;
    private Typeface fontAuth4;
    private Typeface fontQuote4;
    private Typeface fontAuth5;
    private Typeface fontQuote5;
    private Typeface fontAuth6;
    private Typeface fontQuote6;
    private Typeface fontAuth7;
    private Typeface fontQuote7;
    private Typeface fontAuth8;
    private Typeface fontQuote8;
    private Typeface fontAuth9;
    private Typeface fontQuote9;
    private Typeface fontAuth11;
    private Typeface fontQuote11;
    private Typeface fontAuth12;
    private Typeface fontQuote12;
    /**
     * Palette thumbnails inside hsv; onResume binds each to its background resource and settheme
     * key.
     */
    private ImageView theme0;
    private ImageView theme1;
    private ImageView theme2;
    private ImageView theme3;
    private ImageView theme4;
    private ImageView theme5;
    private ImageView theme6;
    private ImageView theme7;
    private ImageView theme8;
    private ImageView theme9;
    private ImageView theme11;
    private ImageView theme12;
    /**
     * Floating action menu holding the action buttons; expanding it hides the theme palette.
     */
    private FloatingActionsMenu fab;
    /**
     * Theme palette, toggled by btn_themes and hidden by taps on the content areas or by expanding
     * fab.
     */
    private HorizontalScrollView hsv;

    private RelativeLayout content;
    private LinearLayout llcontent;
    /**
     * Drawable resource drawn behind the rendered quote. It starts as bgshare, the one background
     * that drawMultilineTextToBitmap does not shrink.
     */
    private int BackgroundID=R.drawable.bgshare;

    /**
     * Full-screen ad shown from displayInterstitial and reloaded each time it is closed.
     */
    private InterstitialAd interstitial;
    SharedPreferences sharedPrefs;
    private LinearLayout adContainer;
    private AdView adView;
    /**
     * The "parentActivity" extra; "widget" and "notification" make the Up button open MainActivity
     * before finishing.
     */
    String PreivousActivity;

    private RelativeLayout parentRelLay;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private int MY_PERMISSIONS_REQUEST_WRITE_STORAGE ;

    private static String LOG_TAG="log";
    private  FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);

        ActionBar actionbar = getSupportActionBar();
                // display the home button
                actionbar.setDisplayShowHomeEnabled(true);
                // display back button
                actionbar.setDisplayHomeAsUpEnabled(true);

        //Check SDK version
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above this flag is needed for the setStatusBarColor call that follows
            // to take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }



        // If getting the instance fails, the error is only printed and mFirebaseAnalytics stays
        // null; the share handler logs its event inside its own try for that reason.
        try {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same handler loads the day quotes below and saves favourite changes in the btnFav
        // listener.
        db= new DataBaseHandler(this);

        textAuth = (TextView) findViewById(R.id.textAuth);
        textQuote=(TextView) findViewById(R.id.textQuote);
        btnNext=(ImageButton) findViewById(R.id.btn_next);
        btnPrevious=(ImageButton)findViewById(R.id.btn_prev);
        btnCopy=(ImageButton)findViewById(R.id.btn_copy);
        btnFav=(ImageButton)findViewById(R.id.btn_fav);
        btnShare=(ImageButton)findViewById(R.id.btn_share);

        btn_themes=(ImageButton)findViewById(R.id.btn_themes);
        btn_wallpaper=(ImageButton)findViewById(R.id.btn_wallpaper);
        btn_save=(ImageButton)findViewById(R.id.btn_save);

        hsv= (HorizontalScrollView)findViewById(R.id.hsv);
        txtlast30days=(TextView) findViewById(R.id.txtlast30days);
        fab = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        content = (RelativeLayout) findViewById(R.id.content);
        llcontent = (LinearLayout) findViewById(R.id.llcontent);
        parentRelLay=(RelativeLayout) findViewById(R.id.parentRelLay);

        // Startup font. Sharefont points at the same face, so an image made before any theme is
        // chosen uses the font that is on screen.
        fontQuote = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
        Sharefont=fontQuote;
        fontAuth = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
        textQuote.setTypeface(fontQuote);
        textAuth.setTypeface(fontAuth);

        // Dark gray matches the colour that theme_0 sets for the rendered image.
        ShareFontQteColor= Color.DKGRAY;

        // The launching intent must carry extras with "id", "mode" and "parentActivity"; mode and
        // PreivousActivity are later compared with equals, so both must be non-null.
        ID=getIntent().getExtras().getInt("id");
        mode=getIntent().getExtras().getString("mode");
        PreivousActivity=getIntent().getExtras().getString("parentActivity");

        // Example: with ID 45, limitof30 is 15, the list holds days 1 to 45, the screen opens on
        // day 45, and Previous can step back to day 15.
        if(mode.equals("qteday")){
            // ID is the current day of the year; the list covers at most the 30 days before it
            limitof30=ID-30;
            // Example: ID 10 gives -20, which is clamped to 1, and the label reads "LAST 9 DAYS".
            if(limitof30<1){
                limitof30=1;//fewer than 30 earlier days, so start from day 1

                txtlast30days.setText("LAST "+(ID-1)+" DAYS");

                if (ID==1){txtlast30days.setVisibility(View.GONE);btnPrevious.setVisibility(View.GONE); }//on the first day there is no message and no Prev button
            }

            // The clause caps the query at ID rows; the paging below expects them in day order, so
            // that the element at index k is day k+1 and the last element is today.
            List<Quote> prevquotes = db.getPreviousQuotes(" LIMIT " + ID); // quotes up to the current day
            for (Quote cn : prevquotes) {
                this.myList.add(cn);
            }
            qte=myList.get(myList.size()-1);//show the current day first, which is the last element of the list
            btnNext.setVisibility(View.GONE);//starting at the newest quote, so no Next button
        }else{

            txtlast30days.setVisibility(View.GONE);

            // The extra must be an ArrayList of Quote objects; in this mode ID is used directly as
            // the index of the quote to show first.
            this.myList = (ArrayList<Quote>)getIntent().getSerializableExtra("array");
            qte=myList.get(ID);

            // At either end of the list the matching button starts hidden, so the handlers below
            // never have to step past the ends.
            if(ID==0){
                btnPrevious.setVisibility(View.GONE);
            }//If this is starting of the list, then provide no PREV button

            if(ID==(myList.size()-1)){
                btnNext.setVisibility(View.GONE);
            }//If this is last of the list, then provide no Next button

        }//If this is not qteday, then ID is the index into the passed list

        // The first quote is shown here; every later change goes through the navigation handlers,
        // which set both views the same way.
        textAuth.setText(qte.getName());
        textQuote.setText(qte.getQuote());

        if (mode.equals("qteday")) {
            // qteday Next. Example: with 45 quotes and ID 44, ID becomes 45 and get(44) is shown;
            // 45 then exceeds 44, so Next is hidden and the label returns.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ID<=(myList.size()-1)){

                        ClickCount++;
                        if(ClickCount>=10){
                            displayInterstitial();

                        }

                        ID++;

                        // ID is a 1-based day, so its quote sits one index lower.
                        qte = myList.get(ID - 1);
                        textAuth.setText(qte.getName());
                        textQuote.setText(qte.getQuote());

                        // Setting DAY_OF_YEAR on today's calendar gives a date in the current
                        // year; the title is the short US-English month name followed by the day
                        // of the month.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.DAY_OF_YEAR, ID);
                        menu.findItem(R.id.action_day).setTitle(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + cal.get(Calendar.DAY_OF_MONTH));

                        // The favourite icon has to follow the newly shown quote, so fav is
                        // refreshed before SetFavbtn.
                        fav = qte.getFav();
                        SetFavbtn();
                        // After a step forward there is always an earlier day to return to.
                        btnPrevious.setVisibility(View.VISIBLE);

                        if(ID>(myList.size()-1)){
                            btnNext.setVisibility(View.GONE);
                            txtlast30days.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // qteday Previous. Example: with ID 45 and limitof30 15, thirty presses reach day 15
            // (index 14), and at that point ID <= limitof30 hides the button.
            btnPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ID>limitof30){//limits clicking to go in the past beyond 30 days

                        ClickCount++;
                        if(ClickCount>=10){
                            displayInterstitial();

                        }

                        ID--;

                        qte = myList.get(ID - 1);

                        textAuth.setText(qte.getName());
                        textQuote.setText(qte.getQuote());

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.DAY_OF_YEAR, ID);
                        menu.findItem(R.id.action_day).setTitle(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US) + " " + cal.get(Calendar.DAY_OF_MONTH));


                        fav = qte.getFav();
                        SetFavbtn();
                        btnNext.setVisibility(View.VISIBLE);
                        // The label belongs to the newest day only, so it is hidden as soon as the
                        // user steps back.
                        txtlast30days.setVisibility(View.GONE);
                        if(ID<=limitof30){btnPrevious.setVisibility(View.GONE);}

                    }

                }
            });
        }else {
            //When mode not equals qteday
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(ID<(myList.size()-1)){
                        ClickCount++;

                        if(ClickCount>=10){
                            displayInterstitial();

                        }

                        ID++;

                        qte = myList.get(ID );

                        textAuth.setText(qte.getName());
                        textQuote.setText(qte.getQuote());


                        fav = qte.getFav();
                        SetFavbtn();

                        if (ID==(myList.size()-1)){btnNext.setVisibility(View.GONE);}
                        if (ID>0){btnPrevious.setVisibility(View.VISIBLE);}
                    }
                }
            });

            // List-mode Previous mirrors Next: it stops at index 0, hides itself there and shows
            // Next again while a later index exists.
            btnPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ID>0){

                        ClickCount++;
                        if(ClickCount>=10){
                            displayInterstitial();

                        }

                        ID--;

                        qte = myList.get(ID);

                        textAuth.setText(qte.getName());
                        textQuote.setText(qte.getQuote());

                        fav = qte.getFav();
                        SetFavbtn();
                        if (ID==0){btnPrevious.setVisibility(View.GONE);}
                        if (ID<(myList.size()-1)){btnNext.setVisibility(View.VISIBLE);}

                    }
                }
            });

        }//If mode equals qteday or not

        // Sets the favourite icon for the first quote shown; the navigation handlers repeat this
        // step for every later one.
        fav=qte.getFav();
        SetFavbtn();

        // Copies in the form "quote- name", then counts the click toward the interstitial.
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               String text=qte.getQuote()+"- "+qte.getName();
                copyToClipBoard(text);
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.copy_msg),Toast.LENGTH_LONG).show();

                ClickCount++;
                if(ClickCount>=10){
                    displayInterstitial();

                }
            }
        });

        // Flips the quote's favourite flag between "0" and "1", saves it through db.updateQuote
        // and swaps the icon; any other value leaves the quote unchanged, though the click still
        // counts.
        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(qte.getFav().equals("0")) {
                    qte.setFav("1");
                    db.updateQuote(qte);
                    // The btn_fav view is looked up as a FloatingActionButton so that its icon can
                    // be swapped.
                    FloatingActionButton fabIcon = (FloatingActionButton) findViewById (R.id.btn_fav);
                    fabIcon.setIcon(R.mipmap.fav);

                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.fav_msg),Toast.LENGTH_LONG).show();


                }else if(qte.getFav().equals("1")){
                    qte.setFav("0");
                    db.updateQuote(qte);

                    FloatingActionButton fabIcon = (FloatingActionButton) findViewById (R.id.btn_fav);
                    fabIcon.setIcon(R.mipmap.not_fav);
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.unfav_msg),Toast.LENGTH_LONG).show();

                }

                ClickCount++;
                if(ClickCount>=10){
                    displayInterstitial();

                }

            }
        });

        // ClickCount is raised before the task starts. The task only renders and sends the image;
        // the analytics event is logged straight after the task is launched, without waiting for
        // it to finish.
        btnShare.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickCount++;


                new AsyncTask<Void, Void, Void>() {
                    ProgressDialog progressDialog;


                    @Override
                    protected void onPreExecute() {
                        // The dialog is created on the UI thread in onPreExecute and dismissed in
                        // onPostExecute, once doShare has returned on the worker thread.
                        progressDialog = ProgressDialog.show(QuoteActivity.this, "", "Please wait");

                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        doShare();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        progressDialog.dismiss();
                    }
                }.execute();

                if(ClickCount>=10){displayInterstitial();}

                // A null mFirebaseAnalytics or a logging failure lands in this catch, so sharing
                // is not affected.
                try {
                    Bundle share_imgbundle = new Bundle();
                    share_imgbundle.putString(FirebaseAnalytics.Param.ITEM_ID, "2");
                    share_imgbundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Share Image");
                    share_imgbundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "text");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, share_imgbundle);

                }catch (Exception e){
                    e.printStackTrace();
                }



            } });

        // Toggles the palette between visible and gone, and collapses the action menu so that the
        // two do not overlap.
        btn_themes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickCount++;
                if(ClickCount>=10){displayInterstitial();}
                hsv.setVisibility(hsv.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
                fab.collapse();
            }
        });

        //Hide the theme palette when the fab menu expands
        fab.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if(hsv.getVisibility()==View.VISIBLE){
                    hsv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMenuCollapsed() {

            }
        });

        // If More layout is open and user clicks somewhere else, then the layout should collapse
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hsv.getVisibility()==View.VISIBLE){hsv.setVisibility(View.GONE);}
            }
        });

        llcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If user clicks somewhere else than float buttons, then the palette should close
                if(hsv.getVisibility()==View.VISIBLE){hsv.setVisibility(View.GONE);}
            }
        });


        // Renders the current quote and offers it to wallpaper apps on a worker thread, with the
        // same progress-dialog pattern as share.
        btn_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickCount++;


                new AsyncTask<Void, Void, Void>() {
                    ProgressDialog progressDialog;


                    @Override
                    protected void onPreExecute() {
                        progressDialog = ProgressDialog.show(QuoteActivity.this, "", "Please wait");

                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        SetWallpaper();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        progressDialog.dismiss();
                    }
                }.execute();


                if(ClickCount>=10){displayInterstitial();}

            }
        });

        // Saves the rendered quote to the Pictures folder on a worker thread behind a progress
        // dialog.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickCount++;



                new AsyncTask<Void, Void, Void>() {
                    ProgressDialog progressDialog;


                    @Override
                    protected void onPreExecute() {
                        progressDialog = ProgressDialog.show(QuoteActivity.this, "", "Please wait");

                    }

                    @Override
                    protected Void doInBackground(Void... voids) {

                        // On API 23 and above, CheckPermissions saves at once if write access is
                        // already granted; otherwise it asks, and the save happens later in
                        // onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= 23) {
                            //If its marshmallow, check permission and call SaveImage method
                            CheckPermissions();
                        } else {
                            //if any below version, then call  SaveImage method directly
                            SaveImage();

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        progressDialog.dismiss();
                    }
                }.execute();

                if(ClickCount>=10){displayInterstitial();}



            }
        });



        //advertisement
    adContainer = (LinearLayout) findViewById(R.id.llayAdsQuote);
    // The banner's container is made visible only when an ad has loaded, in the listener below.
    adView = (AdView) findViewById(R.id.layAdsQuote);
        // The listed test device IDs receive test ads rather than live ones.
        adView.loadAd(new AdRequest.Builder()
            .addTestDevice("89D0A16FC913CAE5938768A5333441BB")
            .addTestDevice("7B5242834A8AE4E21ABB3B96BC611931")
            .addTestDevice("F2BFA2A9584035CC3B883C6FEC6E27B6")
            .addTestDevice("83A83D3B39DEF556D77CCEB3A0B34A43")
                .build());
    adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adContainer.setVisibility(View.VISIBLE);
        }
    });

        //Full screen swipe ad
        interstitial = new InterstitialAd(this);
                // Insert the Ad Unit ID
                interstitial.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

                // Closing an interstitial starts loading the next one, so the next call to
                // displayInterstitial can find an ad ready.
                interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            requestNewInterstitial();

                }

        });
        //Call the method to load the ad
        requestNewInterstitial();


    }// end of the OnCreate
    /**
     * Loading is asynchronous: interstitial.isLoaded() stays false until the request completes,
     * and until then displayInterstitial does nothing.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("89D0A16FC913CAE5938768A5333441BB")
                    .addTestDevice("7B5242834A8AE4E21ABB3B96BC611931")
                    .addTestDevice("F2BFA2A9584035CC3B883C6FEC6E27B6")
                    .addTestDevice("83A83D3B39DEF556D77CCEB3A0B34A43")
                            .build();

                            interstitial.loadAd(adRequest);

    }



    /**
     * Applies a theme's fonts and colours to the quote and author views and to the share font and
     * colour that drawMultilineTextToBitmap uses. The calling palette listener sets the background
     * and BackgroundID first. The fontQuoteN and fontAuthN fields used here are created in
     * onResume.
     */
    public void settheme(String str){
        ClickCount++;

        if(ClickCount>=10){displayInterstitial();}

        try {

            // Each implemented case sets both on-screen typefaces and colours, then the share font
            // and colour, which normally take the quote's font and colour.
            switch (str) {
                case "theme_0":
                    textQuote.setTypeface(fontQuote0);
                    textAuth.setTypeface(fontAuth0);
                    textQuote.setTextColor(Color.parseColor("#666666"));
                    textAuth.setTextColor(Color.parseColor("#009d5a"));
                    // theme_0 takes its share font from fontAuth0, which is loaded from the same
                    // font file as fontQuote0.
                    Sharefont=fontAuth0;
                    ShareFontQteColor=Color.DKGRAY;
                    break;
                case "theme_1":
                    textQuote.setTypeface(fontQuote1);
                    textAuth.setTypeface(fontAuth1);
                    textQuote.setTextColor(Color.parseColor("#e78e25"));
                    textAuth.setTextColor(Color.parseColor("#e9b583"));
                    Sharefont=fontQuote1;
                    ShareFontQteColor=Color.parseColor("#e78e25");
                    break;
                case "theme_2":
                    textQuote.setTypeface(fontQuote2);
                    textAuth.setTypeface(fontAuth2);
                    textQuote.setTextColor(Color.parseColor("#1d2373"));
                    textAuth.setTextColor(Color.parseColor("#f0f2f4"));
                    Sharefont=fontQuote2;
                    ShareFontQteColor=Color.parseColor("#1d2373");
                    break;
                case "theme_3":
                    textQuote.setTypeface(fontQuote3);
                    textAuth.setTypeface(fontAuth3);
                    textQuote.setTextColor(Color.parseColor("#164b9a"));
                    textAuth.setTextColor(Color.parseColor("#3d8bff"));
                    Sharefont=fontQuote3;
                    ShareFontQteColor=Color.parseColor("#164b9a");
                    break;
                case "theme_4":
                    textQuote.setTypeface(fontQuote4);
                    textAuth.setTypeface(fontAuth4);
                    textQuote.setTextColor(Color.parseColor("#e72560"));
                    textAuth.setTextColor(Color.parseColor("#f31e88"));
                    Sharefont=fontQuote4;
                    ShareFontQteColor=Color.parseColor("#e72560");
                    break;

                case "theme_5":
                    textQuote.setTypeface(fontQuote5);
                    textAuth.setTypeface(fontAuth5);
                    textQuote.setTextColor(Color.parseColor("#425381"));
                    textAuth.setTextColor(Color.parseColor("#ebaf59"));
                    Sharefont=fontQuote5;
                    ShareFontQteColor=Color.parseColor("#425381");
                    break;

                case "theme_6":
                    textQuote.setTypeface(fontQuote6);
                    textAuth.setTypeface(fontAuth6);
                    textQuote.setTextColor(Color.parseColor("#e78e25"));
                    textAuth.setTextColor(Color.parseColor("#e9b583"));
                    Sharefont=fontQuote6;
                    ShareFontQteColor=Color.parseColor("#e78e25");
                    break;

                case "theme_7":
                    textQuote.setTypeface(fontQuote7);
                    textAuth.setTypeface(fontAuth7);
                    textQuote.setTextColor(Color.parseColor("#fcf5f2"));
                    textAuth.setTextColor(Color.parseColor("#456286"));
                    Sharefont=fontQuote7;
                    ShareFontQteColor=Color.parseColor("#fcf5f2");
                    break;

                case "theme_8":
                    textQuote.setTypeface(fontQuote8);
                    textAuth.setTypeface(fontAuth8);
                    textQuote.setTextColor(Color.parseColor("#fcf5f2"));
                    textAuth.setTextColor(Color.parseColor("#fcf5f2"));
                    Sharefont=fontQuote8;
                    ShareFontQteColor=Color.parseColor("#fcf5f2");
                    break;

                case "theme_9":
                    textQuote.setTypeface(fontQuote9);
                    textAuth.setTypeface(fontAuth9);
                    textQuote.setTextColor(Color.parseColor("#f5facb"));
                    textAuth.setTextColor(Color.parseColor("#f5facb"));
                    Sharefont=fontQuote9;
                    ShareFontQteColor=Color.parseColor("#f5facb");
                    break;
                // theme_10 and theme_13 to theme_22 change nothing, so the previous look stays in
                // place.
                case "theme_10":
                    break;

                case "theme_11":
                    textQuote.setTypeface(fontQuote11);
                    textAuth.setTypeface(fontAuth11);
                    textQuote.setTextColor(Color.parseColor("#f4f088"));
                    textAuth.setTextColor(Color.parseColor("#d52b53"));
                    Sharefont=fontQuote11;
                    ShareFontQteColor=Color.parseColor("#f4f088");
                    break;

                case "theme_12":
                    textQuote.setTypeface(fontQuote12);
                    textAuth.setTypeface(fontAuth12);
                    textQuote.setTextColor(Color.parseColor("#140a5e"));
                    textAuth.setTextColor(Color.parseColor("#ee2849"));
                    Sharefont=fontQuote12;
                    ShareFontQteColor=Color.parseColor("#140a5e");
                    break;
                case "theme_13":
                    break;

                case "theme_14":
                    break;
                case "theme_15":
                    break;
                case "theme_16":
                    break;
                case "theme_17":
                    break;
                case "theme_18":
                    break;
                case "theme_19":
                    break;
                case "theme_20":
                    break;
                case "theme_21":
                    break;
                case "theme_22":
                    break;

                // An unknown key only prints a message; the texts are still reapplied in the
                // finally block.
                default:
                    System.out.println("Invalid theme");
                    break;
            }

        }finally{
            // Runs after every case, and also if a case throws, so the current quote and author
            // are reapplied to the views.
            textAuth.setText(qte.getName());
            textQuote.setText(qte.getQuote());
        }

    }//End of set_theme

    /**
     * Runs on each resume: it finds the palette thumbnails again, replaces their listeners and
     * creates all per-theme fonts anew. The listeners are attached before the fonts are created,
     * but clicks are only delivered after onResume returns, so settheme finds the fonts loaded.
     */
    @Override
    public void onResume(){
        super.onResume();

        theme0=(ImageView) findViewById(R.id.theme0);
        theme1=(ImageView) findViewById(R.id.theme1);
        theme2=(ImageView) findViewById(R.id.theme2);
        theme3=(ImageView) findViewById(R.id.theme3);
        theme4=(ImageView) findViewById(R.id.theme4);
        theme5=(ImageView) findViewById(R.id.theme5);
        theme6=(ImageView) findViewById(R.id.theme6);
        theme7=(ImageView) findViewById(R.id.theme7);
        theme8=(ImageView) findViewById(R.id.theme8);
        theme9=(ImageView) findViewById(R.id.theme9);
        theme11=(ImageView) findViewById(R.id.theme11);
        theme12=(ImageView) findViewById(R.id.theme12);

        // Load a Background for the current screen
        theme0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen gets the quotebg mipmap, while the rendered image uses bgshare, the
                // one background left at full size when drawn.
                parentRelLay.setBackgroundResource(R.mipmap.quotebg);
                BackgroundID=R.drawable.bgshare;
                settheme("theme_0");
            }
        });

        theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For this theme and the ones below, the same drawable is used both on screen and
                // for the rendered image.
                parentRelLay.setBackgroundResource(R.drawable.theme_1);
                BackgroundID=R.drawable.theme_1;
                settheme("theme_1");
            }
        });

        theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_2);
                BackgroundID=R.drawable.theme_2;
                settheme("theme_2");
            }
        });

        theme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_3);
                BackgroundID=R.drawable.theme_3;
                settheme("theme_3");
            }
        });

        theme4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_4);
                BackgroundID=R.drawable.theme_4;
                settheme("theme_4");
            }
        });

        theme5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_5);
                BackgroundID=R.drawable.theme_5;
                settheme("theme_5");
            }
        });

        theme6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_6);
                BackgroundID=R.drawable.theme_6;
                settheme("theme_6");
            }
        });

        theme7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_7);
                BackgroundID=R.drawable.theme_7;
                settheme("theme_7");
            }
        });

        theme8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_8);
                BackgroundID=R.drawable.theme_8;
                settheme("theme_8");
            }
        });

        theme9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_9);
                BackgroundID=R.drawable.theme_9;
                settheme("theme_9");
            }
        });

        theme11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_11);
                BackgroundID=R.drawable.theme_11;
                settheme("theme_11");
            }
        });
        theme12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentRelLay.setBackgroundResource(R.drawable.theme_12);
                BackgroundID=R.drawable.theme_12;
                settheme("theme_12");
            }
        });



        // Each theme's quote and author typefaces come from the same font file; both are kept so
        // that settheme can set the two views separately.
        fontQuote0 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
        fontAuth0 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
        fontQuote1 = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
        fontAuth1 = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
        fontQuote2 = Typeface.createFromAsset(getAssets(), "fonts/PRISTINA.TTF");
        fontAuth2 = Typeface.createFromAsset(getAssets(), "fonts/PRISTINA.TTF");
        fontQuote3 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
        fontAuth3 = Typeface.createFromAsset(getAssets(), "fonts/GreatVibes-Regular.ttf");
        fontQuote4 = Typeface.createFromAsset(getAssets(), "fonts/BRADHITC.TTF");
        fontAuth4 = Typeface.createFromAsset(getAssets(), "fonts/BRADHITC.TTF");
        fontQuote5 = Typeface.createFromAsset(getAssets(), "fonts/trajanpro-regular.ttf");
        fontAuth5 = Typeface.createFromAsset(getAssets(), "fonts/trajanpro-regular.ttf");
        fontQuote6 = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
        fontAuth6 = Typeface.createFromAsset(getAssets(), "fonts/impact.ttf");
        fontQuote7 = Typeface.createFromAsset(getAssets(), "fonts/COPRGTB.TTF");
        fontAuth7 = Typeface.createFromAsset(getAssets(), "fonts/COPRGTB.TTF");
        fontQuote8 = Typeface.createFromAsset(getAssets(), "fonts/FRSCRIPT.TTF");
        fontAuth8 = Typeface.createFromAsset(getAssets(), "fonts/FRSCRIPT.TTF");
        fontQuote9 = Typeface.createFromAsset(getAssets(), "fonts/mesquitestd.ttf");
        fontAuth9 = Typeface.createFromAsset(getAssets(), "fonts/mesquitestd.ttf");
        fontQuote11 = Typeface.createFromAsset(getAssets(), "fonts/CooperBlackStd-Italic.ttf");
        fontAuth11 = Typeface.createFromAsset(getAssets(), "fonts/CooperBlackStd-Italic.ttf");
        fontQuote12 = Typeface.createFromAsset(getAssets(), "fonts/MATURASC.TTF");
        fontAuth12 = Typeface.createFromAsset(getAssets(), "fonts/MATURASC.TTF");

    }//end of onresume

    @Override
    public void onDestroy(){
        super.onDestroy();

    }//end of onDestroy




    /**
     * Renders the quote and offers it through a share chooser. On any exception it falls back to
     * copying the quote to the clipboard and sharing plain text. It runs on the share AsyncTask's
     * worker thread, which is why toasts go through runOnUiThread. It returns true on every path
     * that completes.
     */
    public boolean doShare(){
        try {




            // The rendered text is the quote, two spaces, then the author wrapped in tildes; its
            // length decides the font size and padding in drawMultilineTextToBitmap.
            Bitmap bm = drawMultilineTextToBitmap(getApplicationContext(), BackgroundID, qte.getQuote() + "  ~" + qte.getName() + "~");
            // API 23 and above shares a private cache file through FileProvider; older versions
            // write into a new MediaStore image entry instead.
            if (android.os.Build.VERSION.SDK_INT >= 23) {

                try {

                    // The file name is fixed, so every share replaces the previous image;
                    // SetWallpaper writes to the same path.
                    File path = new File(getApplicationContext().getCacheDir(), "directory");
                    path.mkdirs();
                    FileOutputStream fOut = new FileOutputStream(path+"/image.png");
                    boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                    // A failed compress is turned into an IOException, which the outer catch
                    // handles with the plain-text fallback.
                    if (!written) throw new IOException("Unable to write the share image");
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                File path = new File(getApplicationContext().getCacheDir(), "directory");
                File file=new File(path,"image.png");

                // Build the intent
                Uri contentUri  = FileProvider.getUriForFile(getApplicationContext(), "com.jallavio.dailyquotes.fileprovider", file);


                 Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type is taken from the provider for this URI rather than fixed in code.
                intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(intent, "Share Quote"));

            }else {

                // Each share on older versions adds a new entry to the shared image collection.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "DailyQuotes");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try {

                    OutputStream outstream = getContentResolver().openOutputStream(uri);
                    boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    outstream.close();
                    if (!written) throw new IOException("Unable to write the share image");
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                // Same send intent as the newer branch, plus a link as extra text.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setDataAndType(uri, getContentResolver().getType(uri));
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT,"http://play.google.com/store/apps/details?id=com.jallavio.dailyquotes");

                startActivity(Intent.createChooser(share, "Share Quote"));

            }

        }
        catch (Exception e){
            // Fallback after any failure in rendering, writing or starting the chooser: the quote
            // goes to the clipboard and is shared as plain text.
            try {

                copyToClipBoard(qte.getQuote() + " -" + qte.getName() + "- ");

                // doShare runs on a worker thread, and a toast must be shown from the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "The Quote is also copied to clipboard. You may Paste the quote in your Message/Post",
                                Toast.LENGTH_LONG).show();
                    }
                });


                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Quote for you");

                // Example: quote "Q" by "N" gives a newline, "Q -N- ", two newlines, "Shared from:
                // ", a newline, the link from the playstoreapplink string, a space and a final
                // newline.
                String msgz = "";
                String line= "\n";

                msgz += line + qte.getQuote() + " -" + qte.getName() + "- ";
                msgz += line + line + "Shared from: ";

                msgz += line + getString(R.string.playstoreapplink)+" " + line;
                sendIntent.putExtra(Intent.EXTRA_TEXT, msgz);
                startActivity(Intent.createChooser(sendIntent, "Choose One"));
            }
            catch (android.content.ActivityNotFoundException ex) {

                // Reached when no app can take the plain-text share either; the user only gets a
                // toast.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Unable to share on this device. Please contact developer for assistance",
                                Toast.LENGTH_LONG).show();
                    }
                });



            }//end of catch



        }//end of catch

       /////////////////////////end of share/////////////////////////
        return true;
    }

    /**
     * Renders the quote, stores it where other apps can read it and opens a "Set as" chooser. It
     * uses the same storage split by API level as doShare, but has no text fallback: any failure
     * shows a toast. It returns true on every path that completes.
     */
    public boolean SetWallpaper() {

        try {

            Uri imageUri;
            Bitmap bm = drawMultilineTextToBitmap(getApplicationContext(), BackgroundID, qte.getQuote() + "  ~" + qte.getName() + "~");


            // Below API 23 the image goes into a new MediaStore entry; otherwise into the shared
            // cache file exposed through FileProvider.
            if (android.os.Build.VERSION.SDK_INT < 23) {
                //ContentValues is the list of values used by ContentResolver. e.g in many cases we need to send table name, column name & column value of table to the ContentResolver.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "DailyQuotes");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                try {

                    OutputStream outstream = getContentResolver().openOutputStream(imageUri);
                    boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    outstream.close();
                    // A failed compress becomes an IOException, which is rethrown to the outer
                    // catch and its toast.
                    if (!written) throw new IOException("Unable to write the wallpaper image");

                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }//end of if below sdk version
            else {
                try {

                    // This is the same cache path doShare writes to, so wallpaper and share images
                    // replace each other.
                    File path = new File(getApplicationContext().getCacheDir(), "directory");
                    path.mkdirs();
                    FileOutputStream fOut = new FileOutputStream(path + "/image.png");
                    boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                    if (!written) throw new IOException("Unable to write the wallpaper image");
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }

                File path = new File(getApplicationContext().getCacheDir(), "directory");
                File file = new File(path, "image.png");

                // Build the intent
                imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.jallavio.dailyquotes.fileprovider", file);
            }
                // ATTACH_DATA with an image type lists the apps that can use the picture, such as
                // wallpaper or contact-photo setters.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(imageUri, "image/*");

                // The target app is not known before the user picks it, so every app that resolves
                // the intent is granted read and write access to the URI in advance.
                for(ResolveInfo resolveInfo :  getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY))
                {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getApplicationContext().grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra("mimeType", "image/*");
                startActivity(Intent.createChooser(intent, "Set as:"));




        } catch (Exception e) {

            // The toast is posted to the UI thread because this method runs on a worker thread; a
            // failure to post it is ignored.
            try {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Unable to set Wallpaper on this device.",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            catch (Exception e2){}



        }


        return true;
    }

    //////////////////////////////////////////////////Save///////////////////////////////////////////////////////////////
    public boolean SaveImage(){

        // Saving requires mounted, writable external storage; otherwise only a toast is shown.
        if(isExternalStorageWritable()){

            // The random suffix runs from 0 to 9999, so different saves can pick the same name;
            // the loop below adds "-1", "-2" and so on until the name is free.
            String ImageTitle="Image-" + new Random().nextInt(10000) + ".jpg";

            FileOutputStream outStream = null;

            // getAlbumStorageDir also creates the "Daily Quotes" folder under Pictures if needed.
            File img_file = new File(getAlbumStorageDir("Daily Quotes"),ImageTitle);

            // A name already taken by an earlier save gets a number added, so no picture is overwritten.
            for(int n = 1; img_file.exists(); n++)
            {img_file = new File(img_file.getParentFile(), ImageTitle.replace(".jpg", "-" + n + ".jpg"));}

            try
            {
                outStream = new FileOutputStream(img_file);


                // The bitmap is rendered after the output file is opened, so a rendering failure
                // also goes to the catch that deletes the file.
                Bitmap bm = drawMultilineTextToBitmap(getApplicationContext(), BackgroundID, qte.getQuote() + "  ~" + qte.getName() + "~");

                // Encoded as JPEG at quality 100. A false result from compress becomes an
                // exception, so the catch removes the incomplete file.
                if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream)) throw new IOException("Unable to write " + img_file);

                outStream.flush();
                outStream.close();

                // The toast names the folder; getAlbumStorageDir is called again just to read the
                // folder name.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Picture Saved in folder "+getAlbumStorageDir("Daily Quotes").getName(),
                                Toast.LENGTH_LONG).show();
                    }
                });



            } catch (Exception e) {
                // The stream is closed and the partial file removed.
                try { if (outStream != null) outStream.close(); } catch (IOException e2) {}
                img_file.delete();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Unable to save image.",
                                Toast.LENGTH_LONG).show();
                    }
                });

            }

            // The scan is requested after either outcome; any error from it is ignored.
            try {
                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                MediaScannerConnection.scanFile(this, new String[]{img_file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            } catch (Exception e) {

            }
        }
        else
        {
            // Storage that is missing or not writable reaches this branch.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Unable to save. Could not find storage media.",
                            Toast.LENGTH_LONG).show();
                }
            });

        }



        // Returns true whether or not the save succeeded; failures are reported only by toasts.
        return true;
    }

    /**
     * Saves at once if write permission is already held. Otherwise it asks for permission and
     * returns, and the outcome arrives in onRequestPermissionsResult with
     * MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE.
     */
    public void CheckPermissions(){

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            {

                // The request is asynchronous. The AsyncTask that called this method ends at once
                // and dismisses its dialog, while the permission prompt is still open.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);



            }

        }else {SaveImage();}

        }

    /**
     * Completes a save that CheckPermissions had to postpone for the permission prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Here SaveImage runs on the main thread, unlike on the AsyncTask path.
                    SaveImage();

                } else {

                    // Denial or a cancelled request, which leaves the arrays empty, only shows
                    // this toast.
                    Toast.makeText(getApplicationContext(), "Need WRITE Permission to Save Image.",Toast.LENGTH_LONG ).show();

                }
                return;
            }

        }
    }

    /**
     * Only the fully mounted state counts; a read-only mount or missing storage returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the named folder under the public Pictures directory. mkdirs also returns false when
     * the folder already exists, so the error log can appear without a real problem; the File is
     * returned in both cases.
     */
    public File getAlbumStorageDir(String albumName) {

        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e(LOG_TAG, "Directory not created");
        }
        return file;
    }


    /**
     * Draws gText centred on a mutable copy of the gResId background, using Sharefont and
     * ShareFontQteColor as they are at call time, and returns that bitmap. Sizes are in pixels,
     * scaled by screen density.
     */
    public Bitmap drawMultilineTextToBitmap(Context gContext,
                                            int gResId,
                                            String gText) {

        // prepare canvas
        Resources resources = gContext.getResources();
        // Density turns dp values into pixels. Example: at density 2.0, 50 dp becomes 100 px.
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, gResId);

        // Every background except bgshare is shrunk to 65% on each side without filtering.
        // Example: 1000 by 1600 becomes 650 by 1040.
        if(gResId!=R.drawable.bgshare) {
            bitmap = BitmapFactory.decodeResource(resources, gResId);
            Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*0.65), (int)(bitmap.getHeight()*0.65), false);
            bitmap=bMapScaled;
        }

        // Decoded resource bitmaps cannot be drawn on, so the bitmap is copied to a mutable one in
        // the next step, using ARGB_8888 when the source reports no config.
        Bitmap.Config bitmapConfig = bitmap.getConfig();

        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        // The canvas draws into the mutable copy, so the returned bitmap carries the text.
        Canvas canvas = new Canvas(bitmap);


        // new antialised Paint
        TextPaint paint=new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // text color of the current theme
        paint.setColor(ShareFontQteColor);
        // text size in pixels


        if(gText.length()<150){paint.setTextSize((int) (50 * scale));}
        else{paint.setTextSize((int) (30 * scale));}//smaller font for texts of 150 characters or more

        // The theme's share font is applied here, so a theme change affects the next image without
        // any other step.
        paint.setTypeface(Sharefont);

        // set text width to canvas width minus 50dp padding
        int textWidth=0;
        // Shorter texts get 50 dp total side padding and longer ones 30 dp. Example: a 650 px
        // canvas at density 2.0 gives 550 px for text under 150 characters. The StaticLayout that
        // follows wraps to this width with centred lines, single spacing and no extra padding.
        if(gText.length()<150){textWidth= canvas.getWidth() - (int) (50 * scale);}
        else{textWidth= canvas.getWidth() - (int) (30 * scale);}//  smaller padding for texts of 150 characters or more

        // init StaticLayout for text
        StaticLayout textLayout = new StaticLayout(
                gText, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // get height of multiline text
        int textHeight = textLayout.getHeight();

        // get position of text's top left corner
        float x = (bitmap.getWidth() - textWidth)/2;
        // Centering: with bitmap 650 by 1040, text width 550 and text height 300, x is 50 and y is
        // 370. Text taller than the bitmap gives a negative y, and the overflow is cut off at top
        // and bottom.
        float y = (bitmap.getHeight() - textHeight)/2;

        // draw text to the Canvas center
        canvas.save();
        // save and restore keep the translation local to this draw call.
        canvas.translate(x, y);
        textLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }






    /**
     * Scales the source to exactly newWidth by newHeight with a matrix, without filtering; the
     * aspect ratio is not kept unless the caller's sizes keep it.
     */
    public Bitmap getResizedBitmap(Bitmap TransparentBitmap, int newWidth, int newHeight) {
        int width = TransparentBitmap.getWidth();
        int height = TransparentBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);


        Bitmap resizedBitmap = Bitmap.createBitmap(
                TransparentBitmap, 0, 0, width, height, matrix, false);
        // The source is recycled after the copy, so callers must not use the bitmap they passed
        // in.
        TransparentBitmap.recycle();
        return resizedBitmap;
    }



    /**
     * Sets the favourite icon from fav: "0" shows not_fav and "1" shows fav; any other value
     * leaves the icon as it is.
     */
    private void  SetFavbtn(){
        if(fav.equals("0")){
            FloatingActionButton fabIcon = (FloatingActionButton) findViewById (R.id.btn_fav);
            fabIcon.setIcon(R.mipmap.not_fav);}

        if(fav.equals("1")){
            FloatingActionButton fabIcon = (FloatingActionButton) findViewById (R.id.btn_fav);
            fabIcon.setIcon(R.mipmap.fav);}
    }

    //Action bar day title
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_quote, menu);
        // The qteday Next and Previous handlers retitle the day item through this reference.
        this.menu=menu;

        if(mode.equals("qteday")){
            Calendar cal = Calendar.getInstance();

            // In qteday mode the title starts at today's short month name and day of the month;
            // the paging handlers then change it to the day being shown.
            menu.findItem(R.id.action_day).setTitle(cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US)+" "+cal.get(Calendar.DAY_OF_MONTH));}
        else {
            // List mode has no day to show, so the item's title is blanked.
            menu.findItem(R.id.action_day).setTitle("");
        }

        return true;
    }

    /**
     * Below Honeycomb it uses the older text-only clipboard service; from Honeycomb on it puts a
     * plain-text ClipData labelled "text".
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void copyToClipBoard(String text) {
        int sdk = Build.VERSION.SDK_INT;
        if(sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    //Action bar back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up button is handled; every item, handled or not, returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                // When opened from a widget or notification, the activity starts MainActivity
                // first, so finishing leads into the app rather than out of it.
                if(PreivousActivity.equals("widget")||PreivousActivity.equals("notification")){
                    Intent upIntent =new Intent(this,MainActivity.class);
                    startActivity(upIntent);}

                // An interstitial is offered on each Up press, whatever the click count, and is
                // shown only if one has loaded.
                displayInterstitial();
                finish();// finish current activity and return from where it came
        }



        return true;

    }//end of menu button

    /**
     * Shows the interstitial only if one has finished loading. If none is ready, ClickCount is not
     * reset, so each further action past 10 tries again.
     */
    public void displayInterstitial(){
        if (interstitial.isLoaded()) {
            interstitial.show();
            // Counting restarts only after an ad has really been shown; the next one comes after
            // 10 more actions.
            ClickCount =0;
        }
    }






}//end of activity
