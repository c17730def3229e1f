/*
 * Tests the Article screen opened from Home's tiles. The tests cover the loading dialog, the
 * listed rows, the full text shown in a dialog on tap, the bar's result codes and the back button.
 * They also check the ad counter over four taps, and the empty state for a section with no
 * articles or a failed reply.
 */
package solveren.infoanoir.com.solveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import solveren.infoanoir.com.solveren.Launch;
import solveren.infoanoir.com.solveren.R;
import solveren.infoanoir.com.solveren.app.Constant;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Taps a tile on Home and opens the Article screen it starts.
     */
    private static Article open(int tile) throws Exception {
        Home home = Launch.home();
        home.findViewById(tile).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Launch.start runs setup, so the article request is already under way.
        return (Article) Launch.start(intent);
    }

    private static Article loaded(Article article) throws InterruptedException {
        // onPostExecute sets the adapter on success and on failure alike, so this wait ends either
        // way.
        Launch.await(() -> ((RecyclerView) article.findViewById(R.id.list_article)).getAdapter() != null);
        return article;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String shownText() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Returns the platform message view's text of the latest dialog, or an empty string when
        // that dialog is not showing.
        return shown.isShowing() ? ((TextView) shown.findViewById(android.R.id.message)).getText().toString() : "";
    }

    @Test
    public void aSectionListsItsArticlesAndATapShowsTheFullText() throws Exception {
        Article article = open(R.id.bloc2);
        assertEquals("نصائح الشراء", ((TextView) article.findViewById(R.id.title)).getText().toString());
        // Taken right after start, the latest dialog is the loading one.
        SweetAlertDialog loading = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        loaded(article);
        assertFalse(loading.isShowing());

        RecyclerView list = article.findViewById(R.id.list_article);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("متى تشتري في موسم التخفيضات", text(row, R.id.tv_title));
        assertEquals("2026-12-05", text(row, R.id.tv_time));

        row.findViewById(R.id.news).performClick();
        // The first tap on a fresh counter shows the text at once.
        assertEquals("تابع سعر المنتج أسبوعين قبل الموسم لتعرف إن كان الخصم حقيقيا.", shownText());

        int[] items = {R.id.navigation_dashboard, R.id.navigation_notifications, R.id.navigation_arc};
        int[] results = {4, 2, 3};
        for (int i = 0; i < items.length; i++) {
            // Each bar item finishes the screen, so each one gets a fresh screen.
            article = open(R.id.bloc2);
            article.findViewById(items[i]).performClick();
            assertEquals(results[i], shadowOf(article).getResultCode());
            assertTrue(article.isFinishing());
        }
        article = open(R.id.bloc2);
        article.findViewById(R.id.back).performClick();
        assertTrue(article.isFinishing());
    }

    @Test
    public void everyThirdTapShowsTheLoadedAdBeforeTheArticle() throws Exception {
        Article article = loaded(open(R.id.bloc3));
        View row = ((RecyclerView) article.findViewById(R.id.list_article)).getChildAt(0);
        String body = "يصل الشحن السريع خلال خمسة أيام عمل، والعادي خلال أسبوعين.";
        for (int tap = 1; tap <= 4; tap++) {
            // After the reset, the latest dialog is null unless this tap made one.
            ShadowDialog.reset();
            row.findViewById(R.id.news).performClick();
            // Counter trace from 0: taps 1 and 2 raise it to 2 and show the text at once. Tap 3
            // resets it and shows the ad. Tap 4 raises it to 1.
            if (tap == 3) {
                // the ad shows first: nothing else until it has closed
                assertNull(ShadowDialog.getLatestDialog());
            }
            // On tap 3, the idle inside shownText lets the ad close, and onAdClosed then shows the
            // article.
            assertEquals(body, shownText());
        }
        // the ad has closed: a later screen whose ad load fails shows no article
        shadowOf((ConnectivityManager) article.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new screen built from the same intent loads the same section while its ad load fails
        // for lack of a network.
        loaded((Article) Launch.start(article.getIntent()));
        assertEquals("", shownText());
    }

    @Test
    public void aSectionWithNoArticlesOrAFailedReplyShowsEmpty() throws Exception {
        // The bloc5 section has no articles on the server.
        Article article = loaded(open(R.id.bloc5));
        assertEquals(View.VISIBLE, article.findViewById(R.id.empty).getVisibility());

        Home home = Launch.home();
        home.findViewById(R.id.bloc2).performClick();
        // Set after Launch.backend's reset, and before the screen starts and reads the address.
        Constant.URL_ARTICLE = Launch.backend() + "/missing";
        article = loaded((Article) Launch.start(shadowOf(home).getNextStartedActivity()));
        assertEquals(View.VISIBLE, article.findViewById(R.id.empty).getVisibility());
        // The adapter is still set after the failure, with zero items.
        assertEquals(0, ((RecyclerView) article.findViewById(R.id.list_article)).getAdapter().getItemCount());
    }
}
