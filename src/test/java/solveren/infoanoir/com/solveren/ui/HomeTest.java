/*
 * Tests Home. The bar switches between three sections, and one ad banner shows according to
 * isMeAds. The info button opens a site. The tiles start Ads or Article with the tile's name, with
 * the interstitial shown first on a third tap. The notifications list has a badge for unseen
 * items, and the seen count is kept in preferences. The contact form names the first empty field
 * or opens a mail chooser. Result codes from a section screen switch Home's section or open the
 * deals.
 */
package solveren.infoanoir.com.solveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import solveren.infoanoir.com.solveren.AmazonApp;
import solveren.infoanoir.com.solveren.Launch;
import solveren.infoanoir.com.solveren.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Concatenates the names of the visible sections, so a single expected name also proves no
     * other section is visible.
     */
    private static String shown(Home home) {
        String shown = "";
        for (int id : new int[]{R.id.home, R.id.quest, R.id.notif}) {
            if (home.findViewById(id).getVisibility() == View.VISIBLE) {
                shown += home.getResources().getResourceEntryName(id);
            }
        }
        return shown;
    }

    private static Intent next(Home home) {
        // Takes the next started intent off Robolectric's queue, or null when nothing was started.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void tap(Home home, int id) {
        home.findViewById(id).performClick();
        // Idling runs work that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String errorShown() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString();
    }

    @Test
    public void barSwitchesSectionsOneBannerShowsAndInfoOpensTheSite() throws Exception {
        Home home = Launch.home();
        assertEquals("home", shown(home));
        tap(home, R.id.navigation_dashboard);
        assertEquals("quest", shown(home));
        tap(home, R.id.navigation_notifications);
        assertEquals("notif", shown(home));
        tap(home, R.id.navigation_home);
        assertEquals("home", shown(home));

        assertEquals(AmazonApp.isMeAds, home.findViewById(R.id.adViewMe).getVisibility() == View.VISIBLE);
        assertEquals(!AmazonApp.isMeAds, home.findViewById(R.id.adViewC).getVisibility() == View.VISIBLE);

        // The info button opens the site with ACTION_VIEW.
        tap(home, R.id.info);
        Intent info = next(home);
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals(Uri.parse("https://app-info.example/"), info.getData());
    }

    @Test
    public void tilesOpenTheirSectionAndEveryThirdTapShowsTheAdFirst() throws Exception {
        Home home = Launch.home();
        int[] tiles = {R.id.bloc1, R.id.bloc2, R.id.bloc3, R.id.bloc4, R.id.bloc5};
        int[] names = {R.string.bloc1, R.string.bloc2, R.string.bloc3, R.string.bloc4, R.string.bloc5};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Counting from 0 after Launch, the third tile waits for the ad to close; idling
            // closes it and the section then opens.
            if (i == 2) {
                // third tap with a loaded ad: the section opens only once the ad has closed
                assertNull(next(home));
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent intent = next(home);
            // Only the first tile opens the deals list; the others open articles.
            assertEquals((i == 0 ? Ads.class : Article.class).getName(), intent.getComponent().getClassName());
            assertEquals(home.getString(names[i]), intent.getStringExtra("NAME"));
        }
        // the ad is no longer loaded: the next third tap opens at once
        home.findViewById(R.id.bloc1).performClick();
        assertEquals(Ads.class.getName(), next(home).getComponent().getClassName());

        // the ad has closed: a later Home whose ad load fails opens nothing for this one
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The new Home's ad load fails for lack of a network; waiting for its notification list
        // lets its start-up finish.
        Home later = Robolectric.buildActivity(Home.class).setup().get();
        Launch.await(() -> ((RecyclerView) later.findViewById(R.id.list_notif)).getAdapter() != null);
        assertNull(next(home));
    }

    @Test
    public void notificationsAreListedAndOpenTheirLinkAndTheBadgeGoesWhenSeen() throws Exception {
        Home home = Launch.home();
        // With empty preferences, all three notifications count as unseen.
        assertEquals("3", ((TextView) home.findViewById(R.id.notifications_badge)).getText().toString());
        tap(home, R.id.navigation_notifications);
        assertNull(home.findViewById(R.id.notifications_badge));
        // Opening the section stores the count now seen, so a later run counts only newer ones.
        assertEquals(3, home.getSharedPreferences("AXQQDD", Context.MODE_PRIVATE).getInt("notif", 0));

        RecyclerView list = home.findViewById(R.id.list_notif);
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("تخفيضات نهاية الأسبوع بدأت https://deals.example/weekend",
                ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("2026-12-15 10:30", ((TextView) first.findViewById(R.id.time_date)).getText().toString());
        ImageView bell = first.findViewById(R.id.icon);
        // The bell image is loaded in the background, so the test waits for its drawable.
        Launch.await(() -> bell.getDrawable() != null);

        first.performClick();
        assertEquals(Uri.parse("https://deals.example/weekend"), next(home).getData());
        list.getChildAt(1).performClick();
        // Tapping the second row starts no activity.
        assertNull(next(home));
    }

    @Test
    public void aLaterRunCountsOnlyTheNotificationsNotSeenYet() throws Exception {
        // With 2 of 3 seen, the badge shows 3 minus 2, that is 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("AXQQDD", Context.MODE_PRIVATE).edit().putInt("notif", 2).commit();
        Home home = Launch.home();
        assertEquals("1", ((TextView) home.findViewById(R.id.notifications_badge)).getText().toString());
        assertEquals(1, Home.mCount);

        // With all 3 seen there is no badge, and the count drops to 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("AXQQDD", Context.MODE_PRIVATE).edit().putInt("notif", 3).commit();
        home = Launch.home();
        assertNull(home.findViewById(R.id.notifications_badge));
        assertEquals(0, Home.mCount);
    }

    @Test
    public void contactFormNamesTheEmptyFieldOrOpensAMailChooser() throws Exception {
        Home home = Launch.home();
        tap(home, R.id.navigation_dashboard);
        int[] fields = {R.id.name, R.id.mail, R.id.content};
        int[] errors = {R.string.err_name, R.string.err_mail, R.string.err_content};
        String[] values = {"سارة", "sara@mail.example", "متى يصل طلبي؟"};
        // Each send fails on the first empty field, in the order name, mail, content; the field is
        // filled only after its error has been checked.
        for (int i = 0; i < fields.length; i++) {
            tap(home, R.id.btn_send);
            assertEquals(home.getString(errors[i]), errorShown());
            assertNull(next(home));
            ((EditText) home.findViewById(fields[i])).setText(values[i]);
        }
        // With every field filled, the form wraps a mailto SENDTO intent in a chooser.
        tap(home, R.id.btn_send);
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("contact@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("رسالة من تطبيق أمازون عربي", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (String value : values) {
            assertTrue(text, text.contains(value));
        }
    }

    @Test
    public void resultsFromASectionShowNotificationsDealsOrTheContactForm() throws Exception {
        Home home = Launch.home();
        tap(home, R.id.bloc2);
        Intent article = next(home);

        // The codes are delivered as if the Article screen had returned them.
        shadowOf(home).receiveResult(article, 2, null);
        assertEquals("notif", shown(home));
        // Showing the notifications this way also marks them as seen, so the badge goes.
        assertNull(home.findViewById(R.id.notifications_badge));

        shadowOf(home).receiveResult(article, 4, null);
        assertEquals("quest", shown(home));

        shadowOf(home).receiveResult(article, 3, null);
        Intent ads = next(home);
        assertEquals(Ads.class.getName(), ads.getComponent().getClassName());
        // Code 3 opens the deals list under the bloc1 name, as a tap on that tile would.
        assertEquals(home.getString(R.string.bloc1), ads.getStringExtra("NAME"));
    }
}
