/*
 * Checks the Splash screen under Robolectric by driving the main looper's clock by hand. With a
 * network, Home starts once the 2500 ms mark passes and the splash finishes. A second resume
 * starts Home only once, and a splash taken to destroy starts none. Without a network, a dialog
 * shows the sorry text, and its confirm button starts Splash again instead of Home.
 */
package solveren.infoanoir.com.solveren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;
import solveren.infoanoir.com.solveren.Launch;
import solveren.infoanoir.com.solveren.R;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Shared by the single-launch tests: it calls Launch.backend() first, then hands the app's own
     * launcher intent to Launch.start and returns the resulting activity.
     */
    private static Activity launch() throws Exception {
        Launch.backend();
        Context app = RuntimeEnvironment.getApplication();
        return Launch.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void withANetworkHomeOpensAfterTwoAndAHalfSeconds() throws Exception {
        long start = SystemClock.uptimeMillis();
        Activity splash = launch();
        // The start time is read before launching, so whatever clock time the launch used is
        // subtracted and the looper stops 1 ms before the 2500 ms mark. For example, a launch
        // taking 300 ms leaves 2199 ms to idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Moves the clock to 2599 ms, past the mark, so the delayed start must have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensOnceAfterAnotherResumeAndNeverOnceTheUserHasLeft() throws Exception {
        Launch.backend();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launcher).setup();
        // Gives the same activity a second resume, which must not add a second Home.
        splash.pause().resume();
        // This second splash is paused, stopped and destroyed before its delay runs out.
        Robolectric.buildActivity(Splash.class, launcher).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // one Home from the resumed splash, none from the one the user left
        assertEquals(Home.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // The queue of started activities holds exactly one entry, since the first read removed it
        // and nothing else was queued.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheSorryDialogStartsSplashAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, which is the case the dialog handles.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = launch();

        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.splash_soory_msg), ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        TextView button = dialog.findViewById(R.id.confirm_button);
        assertEquals(splash.getString(R.string.splash_soory_btn), button.getText().toString());

        // Even after the full delay, no timed Home start may happen while the dialog waits for the
        // user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        button.performClick();
        Intent again = shadowOf(splash).getNextStartedActivity();
        assertEquals(Splash.class.getName(), again.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
