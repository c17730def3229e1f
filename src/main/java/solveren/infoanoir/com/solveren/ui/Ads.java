/*
 * Shows a two-column grid of ad entries fetched from a server, with a search box, pull-to-refresh,
 * a banner ad and a bottom navigation bar. onResume and swipe-to-refresh start GetApiLite, which
 * downloads Constant.URL_ADS through API_HTTP_GET on a background thread. The search key stores
 * the typed text in mEdSear and starts Get, which sends that text through Tools.API_HTTP. Both
 * tasks share one ProgressDialog and the mData list. On the UI thread each rebuilds the list from
 * the response's "ads" array, installs a fresh AdsAdapter and shows either the list or the empty
 * message. Choosing another navigation item sets a result code and finishes the activity.
 */
package solveren.infoanoir.com.solveren.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solveren.infoanoir.com.solveren.AmazonApp;
import solveren.infoanoir.com.solveren.R;
import solveren.infoanoir.com.solveren.adapter.AdsAdapter;
import solveren.infoanoir.com.solveren.app.Constant;
import solveren.infoanoir.com.solveren.app.Tools;
import solveren.infoanoir.com.solveren.listener.VideoListener;
import solveren.infoanoir.com.solveren.model.AdsModel;

/**
 * Passes itself to AdsAdapter as the VideoListener; its onClick callback has an empty body, so
 * taps reported through it have no effect here.
 */
public class Ads extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, VideoListener{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BottomNavigationView mNavigation;
    /**
     * Created once in initializeView and passed by reference to every new adapter; each task
     * clears and refills it before the new adapter is attached.
     */
    private ArrayList<AdsModel> mData;
    private TextView mEmpty;
    private RecyclerView mRecyclerView;
    private Typeface mFont;
    private String url = "";
    private EditText mEdRap;
    /**
     * Set on the UI thread when the search key is pressed, then read by Get on its background
     * thread.
     */
    private String mEdSear;
    /**
     * Created lazily by whichever task runs first and reused afterwards, so both tasks show and
     * dismiss the same dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Dashboard finishes with result 4 and notifications with result 2. The arc item stands for
     * this screen, so it returns true and stays selected without leaving. Any other id returns
     * false, which leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    setResult(4);
                    finish();
                    return true;
                case R.id.navigation_notifications:
                    setResult(2);
                    finish();
                    return true;
                case R.id.navigation_arc:
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        getSupportActionBar().hide();
        // The font must be loaded before initializeHead and initializeView, because both apply
        // mFont to their views.
        mFont = Typeface.createFromAsset(getAssets(), "fonts/janna.ttf");
        initializeHead();
        initializeView();
        initBack();

        intAdView();


        // Each of the three navigation items gets the custom font on both its largeLabel and its
        // smallLabel text view.
        mNavigation = findViewById(R.id.navigation2);

        ((TextView) mNavigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.largeLabel)).setTypeface(mFont);
        ((TextView) mNavigation.findViewById(R.id.navigation_notifications).findViewById(R.id.largeLabel)).setTypeface(mFont);
        ((TextView) mNavigation.findViewById(R.id.navigation_arc).findViewById(R.id.largeLabel)).setTypeface(mFont);

        ((TextView) mNavigation.findViewById(R.id.navigation_dashboard).findViewById(R.id.smallLabel)).setTypeface(mFont);
        ((TextView) mNavigation.findViewById(R.id.navigation_notifications).findViewById(R.id.smallLabel)).setTypeface(mFont);
        ((TextView) mNavigation.findViewById(R.id.navigation_arc).findViewById(R.id.smallLabel)).setTypeface(mFont);
        mEdRap.setTypeface(mFont);

        mNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The listener is already attached, so this selection also runs it; the arc case returns
        // true and does not finish the activity.
        mNavigation.setSelectedItemId(R.id.navigation_arc);

        // When Home.mCount is nonzero, a badge is inflated and added to the item at index 1 of the
        // menu view, which is child 0 of the navigation view. For example, a count of 3 shows the
        // text "3".
        if (Home.mCount != 0) {
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) mNavigation.getChildAt(0);
            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(1);
            View badge = LayoutInflater.from(this).inflate(R.layout.notification_badge, bottomNavigationMenuView, false);

            TextView text = badge.findViewById(R.id.notifications_badge);
            text.setText(Home.mCount + "");
            itemView.addView(badge);
        }
    }

    private void intAdView() {

        AdView mAdViewC = findViewById(R.id.adViewC);

        AdView mAdViewMe = findViewById(R.id.adViewMe);

        AdRequest adRequest = new AdRequest.Builder().build();

        // AmazonApp.isMeAds picks which of the two banner views loads the request; the other is
        // hidden, so only one banner is visible.
        if (!AmazonApp.isMeAds) {
            mAdViewC.loadAd(adRequest);
            mAdViewC.setVisibility(View.VISIBLE);
            mAdViewMe.setVisibility(View.GONE);
        } else {
            mAdViewMe.loadAd(adRequest);
            mAdViewMe.setVisibility(View.VISIBLE);
            mAdViewC.setVisibility(View.GONE);
        }
    }

    private void initBack() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initializeHead() {
        TextView title = findViewById(R.id.title);
        title.setTypeface(mFont);
    }

    private void initializeView() {
        mEdRap = findViewById(R.id.ed_rap);
        mEmpty = findViewById(R.id.empty);
        mEmpty.setTypeface(mFont);
        mEdRap.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed. The text is captured before Get
                // starts so that the background thread reads a stable value.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mEdSear = mEdRap.getText().toString();
                    hideKeyboard(Ads.this);
                    new Get().execute();
                    return true;
                }
                return false;
            }
        });
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.list_video);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // mData is created here, which is before onResume first starts GetApiLite, so the tasks
        // always find a list to clear.
        mData = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the full ad list every time the activity comes to the foreground, including
        // right after onCreate. Any search results on screen are replaced.
        new GetApiLite(Constant.URL_ADS).execute();
    }

    @Override
    public void onRefresh() {
        new GetApiLite(Constant.URL_ADS).execute();
    }

    @Override
    public void onClick(String name) {
    }

    /**
     * Fetches the unfiltered ad list with a plain GET and rebuilds the grid from the response.
     */
    private class GetApiLite extends AsyncTask<String, Integer, HashMap<String, String>> {

        String[] response;
        String responseCode;
        String responseData;
        private String Urls;
        private JSONObject tab_item;

        public GetApiLite(String Urls) {
            this.Urls = Urls;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user. It is shown only if it is not already
            // showing, so a refresh started during a running task does not open a second one.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(Ads.this, R.style.ProgressDialogStyle);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(Ads.this, R.drawable.draw_progress));
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected HashMap<String, String> doInBackground(String... arg) {
            // Runs off the UI thread. The code and body are kept in fields for onPostExecute, and
            // the returned null is passed on unused.
            response = API_HTTP_GET(Urls);
            responseCode = response[0];
            responseData = response[1];
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> message) {
            // Any exception from dismissing the dialog is swallowed so that the list update below
            // still runs.
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            // The list is cleared before parsing, so a failed request leaves it empty. For a
            // non-200 status the body is "", new JSONObject("") throws JSONException, and the
            // empty message is shown. If a later item lacks a key, the items parsed before it are
            // kept.
            mData.clear();
            try {
                JSONObject dataAll_item = new JSONObject(responseData);

                String tabAll = dataAll_item.getString("ads");
                JSONArray tab_data = new JSONArray(tabAll);
                for (int i = 0; i < tab_data.length(); i++) {

                    tab_item = (JSONObject) tab_data.get(i);

                    // The id is the index followed by the character "1": index 0 gives "01" and
                    // index 12 gives "121".
                    mData.add(new AdsModel(i + "1", tab_item.getString("plant_name"), tab_item.getString("more_info")
                            , tab_item.getString("webinfo"))
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // A new grid manager and a new adapter are installed on every load, rather than
            // notifying the existing adapter.
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(Ads.this, 2);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(new AdsAdapter(mData, Ads.this, Ads.this));
            // With no items, the empty message replaces the whole swipe layout; otherwise the
            // swipe layout is shown and the message hidden.
            if (mData.size() == 0) {
                mEmpty.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            } else {
                mEmpty.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // If no view has focus, a new unattached View supplies the window token, so getWindowToken
        // is never called on null.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Returns {response code, body}; code is "0" when no response was received.
    public String[] API_HTTP_GET(String Urls) {
        // The code stays 0 if an exception occurs before a response arrives. The body stays empty
        // unless the status is 200.
        int responseCod = 0;
        String responseData = "";
        try {
            URL url = new URL(Urls);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // Connect and read time out after 15 seconds each, and caching is turned off so every
            // call goes to the server.
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setDefaultUseCaches(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            responseCod = urlConnection.getResponseCode();
            if (responseCod == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                // readLine drops line breaks, so the body is the lines joined with no separator;
                // JSON parsing is not affected by this.
                while ((inputLine = in.readLine()) != null) {
                    responseData += inputLine;
                }
                in.close();
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{String.valueOf(responseCod), responseData};
    }

    /**
     * Runs a search. The flow matches GetApiLite, except that the request carries the search term
     * and goes to the search URL.
     */
    private class Get extends AsyncTask<String, Integer, HashMap<String, String>> {

        String[] response;
        String responseCode;
        String responseData;
        private JSONObject tab_item;
        private JSONObject mapPost;

        public Get() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(Ads.this, R.style.ProgressDialogStyle);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setIndeterminateDrawable(ContextCompat.getDrawable(Ads.this, R.drawable.draw_progress));
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected HashMap<String, String> doInBackground(String... arg) {
            // mEdSear is sent as the "plant_name" value to Constant.URL_ADS_SEARCH. Element 0 of
            // the result is the response code and element 1 is the body.
            response = Tools.API_HTTP(Constant.URL_ADS_SEARCH,
                    "plant_name", mEdSear, null, null);
            responseCode = response[0];
            responseData = response[1];
            return null;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> message) {
            // Unlike GetApiLite, this dismiss is not wrapped in a try block.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Parsing, id numbering and the empty-list handling below match GetApiLite.
            mData.clear();
            try {
                JSONObject dataAll_item = new JSONObject(responseData);

                String tabAll = dataAll_item.getString("ads");
                JSONArray tab_data = new JSONArray(tabAll);
                for (int i = 0; i < tab_data.length(); i++) {

                    tab_item = (JSONObject) tab_data.get(i);

                    mData.add(new AdsModel(i + "1", tab_item.getString("plant_name"), tab_item.getString("more_info")
                            , tab_item.getString("webinfo"))
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(Ads.this, 2);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(new AdsAdapter(mData, Ads.this, Ads.this));
            if (mData.size() == 0) {
                mEmpty.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            } else {
                mEmpty.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        }

    }

}
