/*
 * Runs the app's main screen, where a bottom navigation bar switches between three panels (home,
 * questions, notifications) by toggling their visibility. onCreate wires the views, fonts,
 * listeners, notification fetch and mail form, then loads the shared interstitial ad. Tapping one
 * of five home tiles records the tile in mIndex, may show the interstitial first, and then opens
 * Ads or Article for a result. onActivityResult maps the result codes back to a panel. GetNotifApi
 * fetches the notification list off the UI thread, and a count stored in SharedPreferences decides
 * the unread badge, which opening the notifications panel clears.
 */
package solveren.infoanoir.com.solveren.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solveren.infoanoir.com.solveren.AmazonApp;
import solveren.infoanoir.com.solveren.R;
import solveren.infoanoir.com.solveren.adapter.NotifAdapter;
import solveren.infoanoir.com.solveren.app.Constant;
import solveren.infoanoir.com.solveren.app.DialogView;
import solveren.infoanoir.com.solveren.app.Tools;

public class Home extends AppCompatActivity {
    /**
     * Notification rows, each a map with keys notif_datetime, notif_text and notif_url.
     * GetNotifApi fills it, and its size is saved as the seen count when the notifications tab
     * opens.
     */
    public ArrayList<HashMap<String, String>> mArrayListNotif;
    private BottomNavigationView mNavigation;
    private ProgressDialog mProgressDialog;
    private RecyclerView mListNotif;
    private boolean mLoad;
    private EditText mContent, mName, mMail;
    /**
     * Unread notifications computed on the last fetch; reset to zero when the notifications tab
     * opens. Being static, it is shared by every instance of this activity.
     */
    public static int mCount = 0;
    /**
     * Which home tile was tapped, 1 to 5. openIntent reads it, possibly only after an interstitial
     * closes, so each tile sets it before calling intPubInterstitialAd.
     */
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().hide();
        mLoad = false;

        // initView must run first: the later steps use the views it finds, and the listener it
        // registers is what initFont's tab selection triggers.
        initView();
        initFont();
        initListener();
        initNotif();
        initMail();
        initData();

        // Starts loading the shared interstitial so it may be ready by the time a tile is tapped;
        // intPubInterstitialAd shows it only if it has loaded.
        AmazonApp.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void initView(){
        mNavigation = findViewById(R.id.navigation);
        mName = findViewById(R.id.name);
        mMail = findViewById(R.id.mail);
        mContent = findViewById(R.id.content);

        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    private void initFont(){
        // One asset font is applied to the bottom bar's large and small labels, the headings, the
        // tags, the form fields and the send button.
        Typeface FONT = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);
        ((TextView)mNavigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.largeLabel)).setTypeface(FONT);
        ((TextView)mNavigation.findViewById(R.id.navigation_notifications).findViewById(R.id.largeLabel)).setTypeface(FONT);
        ((TextView)mNavigation.findViewById(R.id.navigation_home).findViewById(R.id.largeLabel)).setTypeface(FONT);
        ((TextView)mNavigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.smallLabel)).setTypeface(FONT);
        ((TextView)mNavigation.findViewById(R.id.navigation_notifications).findViewById(R.id.smallLabel)).setTypeface(FONT);
        ((TextView)mNavigation.findViewById(R.id.navigation_home).findViewById(R.id.smallLabel)).setTypeface(FONT);
        ((TextView)findViewById(R.id.head1)).setTypeface(FONT);
        ((TextView)findViewById(R.id.head2)).setTypeface(FONT);
        ((TextView)findViewById(R.id.head3)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tags5)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tags4)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tags3)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tags2)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tags1)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tag1)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tag3)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tag4)).setTypeface(FONT);
        ((TextView)findViewById(R.id.tag5)).setTypeface(FONT);
        mName.setTypeface(FONT);
        mMail.setTypeface(FONT);
        mContent.setTypeface(FONT);
        ((Button)findViewById(R.id.btn_send)).setTypeface(FONT);

        // Selecting home here runs mOnNavigationItemSelectedListener, which shows the home panel
        // and hides the other two.
        mNavigation.setSelectedItemId(R.id.navigation_home);
    }

    private void initData(){
        findViewById(R.id.home).setVisibility(View.VISIBLE);
        findViewById(R.id.notif).setVisibility(View.GONE);
        findViewById(R.id.quest).setVisibility(View.GONE);
    }

    private void initListener(){
        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-info.example/"));
                startActivity(browserIntent);
            }
        });

        // Each of the five tiles only stores its index and defers to intPubInterstitialAd, which
        // decides whether an ad comes before openIntent.
        findViewById(R.id.bloc1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 1;
                intPubInterstitialAd();
            }
        });

        findViewById(R.id.bloc2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 2;
                intPubInterstitialAd();
            }
        });

        findViewById(R.id.bloc3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 3;
                intPubInterstitialAd();
            }
        });

        findViewById(R.id.bloc4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 4;
                intPubInterstitialAd();
            }
        });

        findViewById(R.id.bloc5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIndex = 5;
                intPubInterstitialAd();
            }
        });
    }

    /**
     * Shows the interstitial on at most every third tile tap. AmazonApp.mLastMenu counts taps
     * since the last ad. At counts 0 and 1 the tap opens the screen directly and bumps the count.
     * At 2 with a loaded ad, the count resets to 0, the ad shows, and the screen opens when the ad
     * closes. At 2 with no loaded ad, the count stays at 2 and the screen opens directly, so the
     * next tap tries again.
     */
    private void intPubInterstitialAd(){
        if (AmazonApp.mInterstitialAd.isLoaded() && AmazonApp.mLastMenu==2) {
            AmazonApp.mLastMenu = 0;
            AmazonApp.mInterstitialAd.show();
            AmazonApp.mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {

                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // If loading fails, the user still reaches the chosen screen.
                    openIntent();
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdLeftApplication() {

                }
                @Override
                public void onAdClosed() {
                    // Swaps in an empty listener so later ad events do not call openIntent again
                    // for this tap.
                    AmazonApp.mInterstitialAd.setAdListener(new AdListener() {});
                    openIntent();
                }
                @Override
                public void onAdClicked() {

                }
            });
        }else{
            if (AmazonApp.mLastMenu<2)
                ++AmazonApp.mLastMenu;
            openIntent();
        }
    }

    /**
     * Index 1 opens Ads. Indexes 2, 3 and 4 open Article with that tile's name. Any other value,
     * including 5 and the default 0, opens Article with the fifth name. Request code 1 is the code
     * onActivityResult checks.
     */
    private void openIntent(){
            if (mIndex==1){
                Intent intent = new Intent(this, Ads.class);
                intent.putExtra("NAME", getString(R.string.bloc1));
                startActivityForResult(intent, 1);
            }else if (mIndex==2){
                Intent intent = new Intent(this, Article.class);
                intent.putExtra("NAME", getString(R.string.bloc2));
                startActivityForResult(intent, 1);
            }else if (mIndex==3){
                Intent intent = new Intent(this, Article.class);
                intent.putExtra("NAME", getString(R.string.bloc3));
                startActivityForResult(intent, 1);
            }else if (mIndex==4){
                Intent intent = new Intent(this, Article.class);
                intent.putExtra("NAME", getString(R.string.bloc4));
                startActivityForResult(intent, 1);
            }else{
                Intent intent = new Intent(this, Article.class);
                intent.putExtra("NAME", getString(R.string.bloc5));
                startActivityForResult(intent, 1);
            }
    }

    /**
     * The list must exist before the fetch starts, since onPostExecute fills it and the navigation
     * listener reads its size.
     */
    private void initNotif(){
        mArrayListNotif = new ArrayList<HashMap<String, String>>();
        mListNotif = findViewById(R.id.list_notif);

        intAdView();
        new GetNotifApi(Constant.URL_NOTIF).execute();
    }

    /**
     * AmazonApp.isMeAds picks which of the two banner views loads a request and is shown; the
     * other is hidden.
     */
    private void intAdView() {
        AdView adViewC = findViewById(R.id.adViewC);
        AdView adViewMe = findViewById(R.id.adViewMe);

        AdRequest mAdRequest = new AdRequest.Builder().build();

        if (!AmazonApp.isMeAds) {
            adViewC.loadAd(mAdRequest);
            adViewC.setVisibility(View.VISIBLE);
            adViewMe.setVisibility(View.GONE);
        }else{
            adViewMe.loadAd(mAdRequest);
            adViewMe.setVisibility(View.VISIBLE);
            adViewC.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the notification JSON on a background thread and parses it on the UI thread in
     * onPostExecute. The declared result type is unused: doInBackground returns null and hands the
     * data over through the fields.
     */
    class GetNotifApi extends AsyncTask<String, Integer, HashMap<String, String>> {
        String responseCode;
        String responseData;
        String[] response = null;
        private String Urls;
        private JSONObject tab_item;
        public GetNotifApi(String URLs){
            Urls = URLs;
        }

        @Override
        protected HashMap<String, String> doInBackground(String... param) {
            // API_HTTP_GET returns a pair: index 0 holds the response code and index 1 the body.
            response = Tools.API_HTTP_GET(Urls);
            responseCode = response[0];
            responseData = response[1];
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> item) {
            JSONArray mArrayNotif;

            JSONObject jObject = null;
            try {
                jObject = new JSONObject(responseData);
                // Expects an object whose notif value is an array. Each element must have all
                // three keys, or getString throws and the loop stops.
                mArrayNotif = new JSONArray(jObject.getString("notif"));
                // Cleared before refilling so a repeat fetch does not duplicate rows.
                mArrayListNotif.clear();
                for (int i = 0; i < mArrayNotif.length(); i++) {
                    tab_item = (JSONObject) mArrayNotif.get(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("notif_datetime", tab_item.getString("notif_datetime"));
                    map.put("notif_text", tab_item.getString("notif_text"));
                    map.put("notif_url", tab_item.getString("notif_url"));
                    mArrayListNotif.add(map);
                }

                // number of notifications already seen by the user
                SharedPreferences preferences = getSharedPreferences("AXQQDD", MODE_PRIVATE);
                // A stored count of 0 treats every row as unread; otherwise only rows beyond the
                // stored count are unread. Example: stored 5 and fetched 8 gives mCount 3 and
                // badge text "3". Stored 5 and fetched 4 gives 0 and no badge.
                int mSize = preferences.getInt("notif", 0);
                if (mSize!=0) {
                    if (mArrayListNotif.size()>mSize) {
                        mCount = mArrayListNotif.size()-mSize;
                        initBadge(mCount);
                    }else {
                        mCount = 0;
                    }
                }else{
                    mCount = mArrayListNotif.size();
                    initBadge(mCount);
                }
            } catch (JSONException e) {
                // On a parse error the badge step is skipped, but the adapter below is still
                // attached with whatever rows were added.
                e.printStackTrace();
            }

            mListNotif.setLayoutManager(new LinearLayoutManager(Home.this));
            mListNotif.setAdapter(new NotifAdapter(Home.this, mArrayListNotif));
        }
    }

    private void initMail(){
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks name, then address, then message; the first empty field shows its error
                // and nothing is sent.
                if (mName.getText().toString().isEmpty()){
                    DialogView.DialogErr(Home.this,  getString(R.string.err_name));
                }else if (mMail.getText().toString().isEmpty()){
                    DialogView.DialogErr(Home.this,  getString(R.string.err_mail));
                }else if (mContent.getText().toString().isEmpty()){
                    DialogView.DialogErr(Home.this,  getString(R.string.err_content));
                }else {
                    // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the body
                    // lists the three form fields on separate lines.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto","contact@mail.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "رسالة من تطبيق أمازون عربي");
                    intent.putExtra(Intent.EXTRA_TEXT, "الإسم :  " + mName.getText().toString()
                            + "\nالبريد :  " + mMail.getText().toString() + "\nمحتوى الرسالة :  "
                            + mContent.getText().toString());
                    startActivity(Intent.createChooser(intent, "ارسل بريد الكتروني..."));
                }
            }
        });
    }

    private void initBadge(int size){
        addBadge(size+"");
    }

    /**
     * Each tab shows its own panel and hides the other two; returning true marks the item as
     * selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    findViewById(R.id.home).setVisibility(View.VISIBLE);
                    findViewById(R.id.notif).setVisibility(View.GONE);
                    findViewById(R.id.quest).setVisibility(View.GONE);
                    return true;
                case R.id.navigation_dashboard:
                    findViewById(R.id.home).setVisibility(View.GONE);
                    findViewById(R.id.notif).setVisibility(View.GONE);
                    findViewById(R.id.quest).setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_notifications:
                    findViewById(R.id.home).setVisibility(View.GONE);
                    findViewById(R.id.quest).setVisibility(View.GONE);
                    findViewById(R.id.notif).setVisibility(View.VISIBLE);
                    // Saving the current row count as seen means the next fetch badges only rows
                    // beyond it.
                    SharedPreferences preferences = getSharedPreferences("AXQQDD", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("notif", mArrayListNotif.size());
                    editor.apply();

                    mCount = 0;
                    BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) mNavigation.getChildAt(0);
                    BottomNavigationItemView v = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(1);
                    // Removes the badge, found by the fixed id addBadge gives it, from the bar's
                    // second item view.
                    v.removeView(Home.this.findViewById(2322));

                    return true;
            }
            return false;
        }
    };

    /**
     * Inflates the badge layout with the menu view passed only for layout params, then attaches
     * the badge by hand to the bar's second item view.
     */
    private void addBadge(String value) {
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) mNavigation.getChildAt(0);
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(1);

        View badge = LayoutInflater.from(this)
                .inflate(R.layout.notification_badge, bottomNavigationMenuView, false);

        TextView text = badge.findViewById(R.id.notifications_badge);
        text.setText(value);
        // fixed id so the badge can be found and removed when notifications are opened
        badge.setId(2322);
        itemView.addView(badge);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the tile screens: 2 opens the notifications panel, 3 starts Ads with the
        // first tile's name, and 4 opens the questions panel. Other codes leave the screen as it
        // is.
        if (requestCode==1) {
            if (resultCode==2) {
                // Selecting the tab runs the navigation listener, which also records the seen
                // count and clears the badge.
                mNavigation.setSelectedItemId(R.id.navigation_notifications);
                findViewById(R.id.home).setVisibility(View.GONE);
                findViewById(R.id.quest).setVisibility(View.GONE);
                findViewById(R.id.notif).setVisibility(View.VISIBLE);
            }else if (resultCode==3){
                Intent intent = new Intent(this, Ads.class);
                intent.putExtra("NAME", getString(R.string.bloc1));
                startActivity(intent);
            }else if (resultCode==4){
                mNavigation.setSelectedItemId(R.id.navigation_dashboard);
                findViewById(R.id.home).setVisibility(View.GONE);
                findViewById(R.id.quest).setVisibility(View.VISIBLE);
                findViewById(R.id.notif).setVisibility(View.GONE);
            }

        }
    }

}
