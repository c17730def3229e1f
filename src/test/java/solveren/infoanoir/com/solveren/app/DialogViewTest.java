/*
 * Checks DialogView's helpers, using a Home screen from Launch as context. The loading dialog
 * comes back unshown and ignores Back. The error and success helpers show their dialog at once,
 * with the given message and a close label. Every dialog, once shown, hides its title and uses the
 * Janna font for the message and the button.
 */
package solveren.infoanoir.com.solveren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import solveren.infoanoir.com.solveren.Launch;
import solveren.infoanoir.com.solveren.R;

@RunWith(RobolectricTestRunner.class)
public class DialogViewTest {

    /**
     * Reads the current text of a TextView inside the dialog.
     */
    private static String text(SweetAlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Once shown, the title is hidden; the content line and the button are in the Janna font.
     */
    private static void assertRestyled(SweetAlertDialog dialog) {
        // Idles first, so work queued on the main looper by show has run before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dialog.findViewById(R.id.title_text).getVisibility());
        for (int id : new int[]{R.id.content_text, R.id.confirm_button}) {
            TextView view = dialog.findViewById(id);
            // Compares the family name that Robolectric records for the typeface with the asset
            // path constant.
            assertEquals(Constant.FONT_JANNA, shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void loadingDialogIsReturnedUnshownAndCannotBeCancelled() throws Exception {
        Activity activity = Launch.home();
        SweetAlertDialog loading = DialogView.DialogLoding(activity);
        assertFalse(loading.isShowing());
        loading.show();
        assertRestyled(loading);
        assertEquals(activity.getString(R.string.msg_loading_content), text(loading, R.id.content_text));
        // Still showing after Back means the dialog cannot be cancelled.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
    }

    @Test
    public void errorAndSuccessDialogsShowAtOnce() throws Exception {
        Activity activity = Launch.home();
        DialogView.DialogErr(activity, "خطأ");
        // The helpers return nothing to check, so the test takes the dialog Robolectric saw last.
        SweetAlertDialog error = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertRestyled(error);
        assertEquals("خطأ", text(error, R.id.content_text));
        assertEquals("إغلاق", text(error, R.id.confirm_button));

        DialogView.DialogOk(activity, "تم الإرسال");
        SweetAlertDialog ok = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // A second, distinct dialog proves DialogOk builds its own dialog and does not reuse the
        // error one.
        assertTrue(ok != error && ok.isShowing());
        assertRestyled(ok);
        assertEquals("تم الإرسال", text(ok, R.id.content_text));
        assertEquals("إغلاق", text(ok, R.id.confirm_button));
    }
}
