/*
 * Launches the app through Launch.home and prints which of Home's three sections is visible and
 * the unseen-notification badge. It draws the whole window into a PNG, then switches to the
 * notifications section and prints each laid-out row's text and time.
 */
package solveren.infoanoir.com.solveren;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import solveren.infoanoir.com.solveren.ui.Home;

/**
 * The app's host here: Robolectric runs it the way a phone does (see Launch), then this prints
 * what Home shows and saves a picture of it as target/home.png. Run by the README's start
 * command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        Home home = Launch.home();
        for (int id : new int[]{R.id.home, R.id.quest, R.id.notif}) {
            // Only visible sections are printed, so normally just one line appears here.
            if (home.findViewById(id).getVisibility() == View.VISIBLE) {
                System.out.println("Home shows: " + home.getResources().getResourceEntryName(id));
            }
        }
        TextView badge = home.findViewById(R.id.notifications_badge);
        // The badge view is gone once every notification has been seen, and findViewById then
        // returns null.
        System.out.println("Unseen notifications badge: " + (badge == null ? "none" : badge.getText()));

        View screen = home.getWindow().getDecorView();
        // The qualifiers give a 360 by 640 dp screen at xhdpi, that is 720 by 1280 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come from the native graphics mode set on the class.
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of Home: target/home.png");

        home.findViewById(R.id.navigation_notifications).performClick();
        // Idling runs the section switch that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.list_notif);
        // getChildCount counts only the rows laid out, not every item the adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            System.out.println("Notification: " + ((TextView) row.findViewById(R.id.name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.time_date)).getText());
        }
    }
}
