/*
 * Builds SweetAlert dialogs for three cases: a loading spinner, an error and a success message,
 * all styled with the Janna asset font. Each method creates the dialog, sets its text, and
 * registers an OnShowListener that restyles the library's own views. That styling hides the title,
 * enlarges and centres the content, and reskins the confirm button. DialogLoding returns its
 * dialog without showing it, so the caller owns both show and dismiss. DialogErr and DialogOk show
 * their dialog at once and keep no reference to it. Each call loads the typeface from assets
 * again.
 */
package solveren.infoanoir.com.solveren.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import solveren.infoanoir.com.solveren.R;

public class DialogView {


    /**
     * Returns a progress dialog that is not yet shown. Because setCancelable(false) stops the back
     * key from closing it, the caller must call dismiss once the work ends or it stays on screen.
     */
    public static SweetAlertDialog DialogLoding(final Activity Act) {

        // Declared final so the anonymous OnShowListener below can capture it.
        final Typeface font = Typeface.createFromAsset(Act.getAssets(), Constant.FONT_JANNA);

        SweetAlertDialog pDialog = new SweetAlertDialog(Act, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText(Act.getResources().getString(R.string.msg_loading_title));
        pDialog.setCancelable(false);
        pDialog.setContentText(Act.getResources().getString(R.string.msg_loading_content));


        // The library views are looked up in onShow because the dialog builds its content view
        // when it is first shown, so the ids can be found from then on.
        pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                SweetAlertDialog alertDialog = (SweetAlertDialog) dialog;

                TextView title = alertDialog.findViewById(R.id.title_text);
                title.setTextSize(19f);
                title.setGravity(Gravity.CENTER);
                // The title text set above is hidden here, so only the content line is visible and
                // the title's size and gravity have no visible effect.
                title.setVisibility(View.GONE);
                TextView contents = alertDialog.findViewById(R.id.content_text);
                contents.setTextSize(17f);
                contents.setTypeface(font, Typeface.BOLD);
                contents.setGravity(Gravity.CENTER);
                Button confirmButton = alertDialog.findViewById(R.id.confirm_button);

                // Three paths by API level. From 21 on, the theme-aware getDrawable overload is
                // used. Levels 16 to 20 use setBackground with the one-argument getDrawable. Below
                // 16 it falls back to setBackgroundDrawable, because setBackground only exists
                // from API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        confirmButton.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn, Act.getTheme()));
                    } else {
                        confirmButton.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                    }
                } else {
                    confirmButton.setBackgroundDrawable(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                }

                // Fixed white label colour so the text reads on the custom button background.
                confirmButton.setTextColor(Color.parseColor("#ffffff"));
                confirmButton.setText("موافق");
                confirmButton.setTypeface(font, Typeface.BOLD);

            }
        });

        return pDialog;
    }

    /**
     * Shows an error-type dialog straight away with content as the body text. Nothing is returned,
     * so the caller cannot dismiss it from code.
     */
    public static void DialogErr(final Activity Act, String content) {

        final Typeface font = Typeface.createFromAsset(Act.getAssets(), Constant.FONT_JANNA);
        SweetAlertDialog pDialog = new SweetAlertDialog(Act, SweetAlertDialog.ERROR_TYPE);
        // This title is hidden again in onShow, so only the icon and content are seen.
        pDialog.setTitleText("عذرا");
        pDialog.setContentText(content);
        pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                SweetAlertDialog alertDialog = (SweetAlertDialog) dialog;

                TextView title = alertDialog.findViewById(R.id.title_text);
                title.setTextSize(19f);
                title.setGravity(Gravity.CENTER);
                title.setVisibility(View.GONE);
                TextView contents = alertDialog.findViewById(R.id.content_text);
                contents.setTextSize(17f);
                contents.setTypeface(font, Typeface.BOLD);
                contents.setGravity(Gravity.CENTER);
                Button confirmButton = alertDialog.findViewById(R.id.confirm_button);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        confirmButton.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn, Act.getTheme()));
                    } else {
                        confirmButton.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                    }
                } else {
                    confirmButton.setBackgroundDrawable(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                }


                confirmButton.setTextColor(Color.parseColor("#ffffff"));
                // Button label differs from the loading dialog's, since this dialog is closed by
                // the user.
                confirmButton.setText("إغلاق");
                confirmButton.setTypeface(font, Typeface.BOLD);

            }
        });
        pDialog.show();
    }

    /**
     * Same flow and styling as DialogErr, but with the success icon and its own title text.
     */
    public static void DialogOk(final Activity Act, String content) {

        final Typeface font = Typeface.createFromAsset(Act.getAssets(), Constant.FONT_JANNA);
        SweetAlertDialog pDialog = new SweetAlertDialog(Act, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("ممتاز");
        pDialog.setContentText(content);
        pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                SweetAlertDialog alertDialog = (SweetAlertDialog) dialog;

                TextView title = alertDialog.findViewById(R.id.title_text);
                title.setTextSize(19f);
                title.setGravity(Gravity.CENTER);
                title.setVisibility(View.GONE);
                TextView contents = alertDialog.findViewById(R.id.content_text);
                contents.setTextSize(17f);
                contents.setTypeface(font, Typeface.BOLD);
                contents.setGravity(Gravity.CENTER);
                Button confirmButton = alertDialog.findViewById(R.id.confirm_button);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        confirmButton.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn, Act.getTheme()));
                    } else {
                        confirmButton.setBackground(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                    }
                } else {
                    confirmButton.setBackgroundDrawable(Act.getResources().getDrawable(R.drawable.draw_user_btn));
                }


                confirmButton.setTextColor(Color.parseColor("#ffffff"));
                confirmButton.setText("إغلاق");
                confirmButton.setTypeface(font, Typeface.BOLD);

            }
        });
        pDialog.show();
    }



}
