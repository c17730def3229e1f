/*
 * Tests the Ads screen opened with the intent that Home starts for its bloc1 tile. Each test waits
 * until a load has finished before checking. The tests cover reloading on resume and on swipe
 * refresh, the bar's result codes, the empty state after a failed reply, server-side search, and
 * row taps. A row tap opens the deal's link or shares it, with the interstitial shown first on a
 * third tap.
 */
package solveren.infoanoir.com.solveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import solveren.infoanoir.com.solveren.AmazonApp;
import solveren.infoanoir.com.solveren.Launch;
import solveren.infoanoir.com.solveren.R;
import solveren.infoanoir.com.solveren.app.Constant;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Intent mIntent;

    /**
     * Opens the deals list the way Home does, from the bloc1 tile, and waits for its first load.
     */
    private ActivityController<Ads> open() throws Exception {
        Home home = Launch.home();
        home.findViewById(R.id.bloc1).performClick();
        mIntent = shadowOf(home).getNextStartedActivity();
        // setup runs create, start and resume, so the first load is already under way.
        ActivityController<Ads> controller = Robolectric.buildActivity(Ads.class, mIntent).setup();
        loaded(controller.get());
        return controller;
    }

    private static RecyclerView list(Ads ads) {
        return ads.findViewById(R.id.list_video);
    }

    private static void loaded(Ads ads) throws InterruptedException {
        // The adapter check alone would pass during a reload, because the old adapter stays set,
        // so the progress dialog must also be closed.
        Launch.await(() -> list(ads).getAdapter() != null && !((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    /**
     * Joins the titles of the laid-out rows, each followed by a semicolon.
     */
    private static String titles(Ads ads) {
        String titles = "";
        for (int i = 0; i < list(ads).getChildCount(); i++) {
            titles += ((TextView) list(ads).getChildAt(i).findViewById(R.id.tips_name)).getText() + ";";
        }
        return titles;
    }

    @Test
    public void dealsAreLoadedOnEveryResumeAndRefreshTwoToARow() throws Exception {
        ActivityController<Ads> controller = open();
        Ads ads = controller.get();
        assertEquals(4, list(ads).getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list(ads).getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, ads.findViewById(R.id.empty).getVisibility());
        assertEquals(ads.getString(R.string.bloc1), ((TextView) ads.findViewById(R.id.title)).getText().toString());
        // Exactly one banner is visible, and which one follows isMeAds.
        assertEquals(AmazonApp.isMeAds, ads.findViewById(R.id.adViewMe).getVisibility() == View.VISIBLE);
        assertEquals(!AmazonApp.isMeAds, ads.findViewById(R.id.adViewC).getVisibility() == View.VISIBLE);
        // With fresh preferences all three notifications are unseen, and this screen shows the
        // same count as Home.
        assertEquals("3", ((TextView) ads.findViewById(R.id.notifications_badge)).getText().toString());

        RecyclerView.Adapter<?> first = list(ads).getAdapter();
        // A new adapter after pause and resume shows that each resume runs a fresh load.
        controller.pause().resume();
        loaded(ads);
        assertNotEquals(first, list(ads).getAdapter());

        SwipeRefreshLayout swipe = ads.findViewById(R.id.swipe_refresh_layout);
        // Refreshing is set to true first, so the test can see the refresh's load turn it off.
        swipe.setRefreshing(true);
        RecyclerView.Adapter<?> second = list(ads).getAdapter();
        ads.onRefresh();
        // The refresh shows the progress dialog again before its load starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loaded(ads);
        assertTrue(!swipe.isRefreshing() && list(ads).getAdapter() != second);

        ads.findViewById(R.id.back).performClick();
        assertTrue(ads.isFinishing());
    }

    @Test
    public void barGivesResultsAndAFailedReplyShowsEmpty() throws Exception {
        Ads ads = open().get();
        ads.findViewById(R.id.navigation_dashboard).performClick();
        assertEquals(4, shadowOf(ads).getResultCode());
        assertTrue(ads.isFinishing());

        Home home = Launch.home();
        home.findViewById(R.id.bloc1).performClick();
        // Launch.backend resets the addresses, so the override has to come after it and before the
        // screen is built.
        Constant.URL_ADS = Launch.backend() + "/missing";
        ads = Robolectric.buildActivity(Ads.class, shadowOf(home).getNextStartedActivity()).setup().get();
        loaded(ads);
        assertEquals(View.VISIBLE, ads.findViewById(R.id.empty).getVisibility());
        // On a failed reply the empty text replaces the swipe layout.
        assertEquals(View.GONE, ads.findViewById(R.id.swipe_refresh_layout).getVisibility());
        ads.findViewById(R.id.navigation_notifications).performClick();
        assertEquals(2, shadowOf(ads).getResultCode());
        assertTrue(ads.isFinishing());
    }

    @Test
    public void searchShowsTheServersMatches() throws Exception {
        Ads ads = open().get();
        EditText search = ads.findViewById(R.id.ed_rap);
        search.setText("سماعات");
        // The keyboard's search action sends the typed text to the server.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Launch.await(() -> list(ads).getAdapter().getItemCount() == 2);
        // Idling lets the new rows bind before their titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("سماعات لاسلكية بخصم 40%;سماعات أذن للأطفال;", titles(ads));

        search.setText("دراجة");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match leaves an adapter with zero items and shows the empty text.
        Launch.await(() -> ads.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list(ads).getAdapter().getItemCount());
    }

    @Test
    public void aDealOpensItsLinkOrSharesItAndEveryThirdTapShowsTheAdFirst() throws Exception {
        Ads ads = open().get();
        View row = list(ads).getChildAt(0);
        // The image and the title each open the deal's link.
        row.findViewById(R.id.tips_image).performClick();
        Intent view = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://deals.example/headphones"), view.getData());
        row.findViewById(R.id.tips_name).performClick();
        assertEquals(Uri.parse("https://deals.example/headphones"), shadowOf(ads).getNextStartedActivity().getData());

        // Counting from 0 after Launch, this share is the third tap, so the ad shows first and
        // nothing starts yet.
        row.findViewById(R.id.share).performClick();
        assertNull(shadowOf(ads).getNextStartedActivity());
        // Idling lets the ad close, and the share intent starts after that.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the title, two spaces, then the link.
        assertEquals("سماعات لاسلكية بخصم 40%  https://deals.example/headphones", share.getStringExtra(Intent.EXTRA_TEXT));

        // the ad has closed: a new list whose ad load fails opens nothing
        shadowOf((ConnectivityManager) ads.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the load that follows the refresh fails, and no intent starting
        // shows that the old share listener was detached.
        ads.onRefresh();
        loaded(ads);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(ads).getNextStartedActivity());
    }
}
