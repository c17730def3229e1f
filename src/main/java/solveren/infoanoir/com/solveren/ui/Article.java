/*
 * Lists the articles of one section. onCreate starts loading the shared interstitial and runs
 * GetArticleApi; its background step posts the section name, and its UI-thread step turns the JSON
 * reply into mData and hands it to NewsAdapter. The adapter reports a tapped row back through
 * onClick, which stores the index in mPosition for showArticle. showArticle then runs either at
 * once or only after the interstitial has closed. The interstitial and its tap counter are static
 * fields of AmazonApp, so every screen that uses them shares the same state. Rows, and so taps,
 * exist only after onPostExecute has set the adapter.
 */
package solveren.infoanoir.com.solveren.ui;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.pedant.SweetAlert.SweetAlertDialog;

import solveren.infoanoir.com.solveren.AmazonApp;
import solveren.infoanoir.com.solveren.R;
import solveren.infoanoir.com.solveren.adapter.NewsAdapter;
import solveren.infoanoir.com.solveren.app.Constant;
import solveren.infoanoir.com.solveren.app.DialogView;
import solveren.infoanoir.com.solveren.app.Tools;
import solveren.infoanoir.com.solveren.listener.ClickListener;
import solveren.infoanoir.com.solveren.model.Items;

/**
 * Screen listing the articles of the section named by the extra NAME. A tap shows the article's
 * full text in a dialog; the bottom bar hands the user back to Home with a result code.
 */
public class Article extends AppCompatActivity implements ClickListener {

    private BottomNavigationView mNavigation;
    /**
     * Filled only in onPostExecute and indexed by mPosition; it stays empty until the reply
     * arrives.
     */
    private ArrayList<Items> mData;
    private TextView mEmpty;
    private RecyclerView mRecyclerView;
    private Typeface mFont;
    private String mName;
    /**
     * Written by onClick and read by showArticle, which may run later, once the ad has closed.
     */
    private int mPosition;

    /**
     * Each bar item other than this screen's own item sets a result code and finishes, so Home
     * decides what to show next.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    // Home.onActivityResult: 4 shows the contact form, 2 the notifications and 3
                    // opens the deals list.
                    setResult(4);
                    finish();
                    return true;
                case R.id.navigation_notifications:
                    setResult(2);
                    finish();
                    return true;
                case R.id.navigation_arc:
                    setResult(3);
                    finish();
                    return true;
                // Already on this screen: returning true only keeps the item marked as selected.
                case R.id.navigation_article:
                    return true;
            }
            // An unknown id returns false, which leaves the bar's selection unchanged.
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        getSupportActionBar().hide();
        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_JANNA);
        // The same string is the visible title and the cat value posted by GetArticleApi.
        mName = getIntent().getStringExtra("NAME");

        TextView title = findViewById(R.id.title);
        title.setText(mName);
        title.setTypeface(mFont);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEmpty = findViewById(R.id.empty);
        mEmpty.setTypeface(mFont);
        mRecyclerView = findViewById(R.id.list_article);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the task's clear and add calls have a list to work on.
        mData = new ArrayList<>();

        mNavigation = findViewById(R.id.navigation);
        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Set after the listener is attached, so the listener receives this call; it hits the
        // navigation_article case and returns true without finishing.
        mNavigation.setSelectedItemId(R.id.navigation_article);

        // A new load on every creation gives onClick a chance to find the ad loaded on the third
        // tap.
        AmazonApp.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Constant.URL_ARTICLE is read here, so changing it affects only screens created
        // afterwards.
        new GetArticleApi(Constant.URL_ARTICLE).execute();
    }

    /**
     * Called by NewsAdapter with the tapped row's position as decimal text.
     */
    @Override
    public void onClick(String value) {
        // A value that is not a decimal number makes parseInt throw NumberFormatException.
        mPosition = Integer.parseInt(value);
        // Tap counter trace from 0: tap 1 goes to 1 and tap 2 goes to 2, both showing the article
        // at once. Tap 3 finds 2 and, with the ad loaded, resets to 0 and shows the ad first. Tap
        // 4 goes back to 1.
        if (AmazonApp.mInterstitialAd.isLoaded() && AmazonApp.mLastArticle == 2) {
            AmazonApp.mLastArticle = 0;
            AmazonApp.mInterstitialAd.show();
            // The listener is attached after show; its callbacks then bring up the article for the
            // stored position.
            AmazonApp.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    showArticle();
                }

                @Override
                public void onAdClosed() {
                    // Swapping in an empty listener on close stops a later ad event, such as a
                    // failed load on another screen, from showing this screen's article again.
                    AmazonApp.mInterstitialAd.setAdListener(new AdListener() {});
                    showArticle();
                }
            });
        } else {
            // Capped at 2: if the ad is not loaded on the third tap, the counter stays at 2 and
            // the next tap tries again.
            if (AmazonApp.mLastArticle < 2)
                ++AmazonApp.mLastArticle;
            showArticle();
        }
    }

    /**
     * Uses a plain AlertDialog, so the body appears in the platform message view.
     */
    private void showArticle() {
        Items item = mData.get(mPosition);
        new AlertDialog.Builder(this)
                .setTitle(item.getTitre())
                .setMessage(item.getBody())
                .show();
    }

    /**
     * Posts the section's name as cat and lists the articles of the reply.
     */
    class GetArticleApi extends AsyncTask<String, Integer, HashMap<String, String>> {
        String responseCode;
        String responseData;
        /**
         * Null until doInBackground stores the helper's two-element result: the code first, then
         * the body.
         */
        String[] response = null;
        private String Urls;
        private JSONObject tab_item;
        private SweetAlertDialog mLoading;

        public GetArticleApi(String URLs) {
            Urls = URLs;
        }

        /**
         * Runs on the UI thread before doInBackground, so the loading dialog is up while the
         * request runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoading = DialogView.DialogLoding(Article.this);
            mLoading.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... param) {
            // Tools.API_HTTP posts cat=mName; ToolsTest shows that a non-200 reply gives its code
            // with an empty body, and no reply gives code 0.
            response = Tools.API_HTTP(Urls, "cat", mName, null, null);
            responseCode = response[0];
            responseData = response[1];
            // The result stays in the fields; onPostExecute reads responseData and ignores its
            // parameter.
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> item) {
            // Dismissed before parsing, so the dialog closes whatever the reply held.
            mLoading.dismiss();
            mData.clear();
            try {
                // A failed request gives an empty body, which throws here and leaves the list empty.
                JSONArray mArrayArticle = new JSONObject(responseData).getJSONArray("article");
                // Every element must carry all six keys; a missing one makes getString throw,
                // which ends the loop and keeps the items already added.
                for (int i = 0; i < mArrayArticle.length(); i++) {
                    tab_item = (JSONObject) mArrayArticle.get(i);
                    mData.add(new Items(tab_item.getString("article_id"), tab_item.getString("article_titre"),
                            tab_item.getString("article_thumbnails"), tab_item.getString("article_date"),
                            tab_item.getString("article_cat"), tab_item.getString("article_body")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is set even when the list is empty, so a failed load still yields an
            // adapter, with zero items.
            mRecyclerView.setAdapter(new NewsAdapter(mData, Article.this, Article.this));
            // Exactly one of the empty text and the list is visible after each load.
            if (mData.size() == 0) {
                mEmpty.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
