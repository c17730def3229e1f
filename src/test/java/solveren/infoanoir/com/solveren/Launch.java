package solveren.infoanoir.com.solveren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import solveren.infoanoir.com.solveren.app.Constant;
import solveren.infoanoir.com.solveren.ui.Home;

/**
 * Runs the app as a phone does: the backend stand-in on this machine, Constant's addresses pointed
 * at it, the manifest's launcher activity started, and Splash's hand-over followed to Home.
 */
public final class Launch {

    private static String sHost;
    private static final String NOTIF = URI.create(Constant.URL_NOTIF).getPath();
    private static final String ARTICLE = URI.create(Constant.URL_ARTICLE).getPath();
    private static final String ADS = URI.create(Constant.URL_ADS).getPath();
    private static final String ADS_SEARCH = URI.create(Constant.URL_ADS_SEARCH).getPath();

    /**
     * Starts the stand-in once, points Constant at it and returns its address; the ad counters
     * start at 0 as in a new process.
     */
    public static String backend() throws Exception {
        if (sHost == null) {
            sHost = Backend.start();
        }
        Constant.URL_NOTIF = sHost + NOTIF;
        Constant.URL_ARTICLE = sHost + ARTICLE;
        Constant.URL_ADS = sHost + ADS;
        Constant.URL_ADS_SEARCH = sHost + ADS_SEARCH;
        AmazonApp.mLastMenu = 0;
        AmazonApp.mLastProd = 0;
        AmazonApp.mLastArticle = 0;
        Home.mCount = 0;
        return sHost;
    }

    /**
     * Starts the launcher activity, lets Splash's 2.5 s pass and opens what it started.
     */
    public static Home home() throws Exception {
        backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        final Home home = (Home) start(shadowOf(splash).getNextStartedActivity());
        await(() -> ((RecyclerView) home.findViewById(R.id.list_notif)).getAdapter() != null);
        return home;
    }

    /**
     * Starts the activity that an intent names, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets background work (AsyncTask, Picasso) finish and the main looper run its results; the
     * clock moves on too, since Picasso's dispatcher batches its results after a delay.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
