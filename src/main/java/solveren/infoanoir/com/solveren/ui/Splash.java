/*
 * Shows a splash layout and checks for an active network each time the activity resumes. With a
 * network it starts Home after 2.5 seconds and finishes itself. Without one it shows an error
 * dialog whose button relaunches this activity so the check runs again. onPause cancels the
 * pending hand-over and dismisses the dialog, and the next onResume repeats the check.
 */
package solveren.infoanoir.com.solveren.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import solveren.infoanoir.com.solveren.R;
import solveren.infoanoir.com.solveren.app.Constant;

public class Splash extends Activity {
    private Typeface mFont;
    /**
     * Carries the delayed start of Home; kept as a field so onPause can cancel it.
     */
    private final Handler mHandler = new Handler();
    private SweetAlertDialog pDialog;

    Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_sp);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_FLAT);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so any non-null result is
        // taken as connected.
        if (cm.getActiveNetworkInfo() != null) {
            moveToHome();
        }else{
            showPopNetwork();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume posts the hand-over or shows the dialog again
        mHandler.removeCallbacksAndMessages(null);
        if (pDialog != null) {
            pDialog.dismiss();
        }
    }

    private void moveToHome(){
        // The 2500 ms delay keeps the splash visible. Finishing afterwards removes it from the
        // back stack, so Back from Home does not return here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIntent = new Intent( Splash.this, Home.class);
                startActivity(mIntent);
                Splash.this.finish();
            }
        }, 2500);
    }

    private void showPopNetwork(){
        mFont = Typeface.createFromAsset(getAssets(), Constant.FONT_FLAT);
        pDialog = new SweetAlertDialog(this,SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText(getString(R.string.splash_soory));
        pDialog.setContentText(getString(R.string.splash_soory_msg));
        // The dialog's child views are only looked up once it is shown, so the styling runs from
        // the show listener.
        pDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showPopNetworkContent(dialog);
            }
        });
        pDialog.show();

        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Relaunches this activity with CLEAR_TOP and NEW_TASK and finishes the current
                // one, so onResume repeats the network check.
                Intent mStartActivity = new Intent(Splash.this, Splash.class);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mStartActivity);

                Splash.this.finish();
            }
        });
    }

    /**
     * The cast relies on the dialog being the SweetAlertDialog built in showPopNetwork, whose
     * title, content and confirm views are then restyled with the flat font.
     */
    private void showPopNetworkContent(DialogInterface dialog){
        SweetAlertDialog alertDialog = (SweetAlertDialog) dialog;

        TextView title = alertDialog.findViewById(R.id.title_text);
        title.setTextSize(19);
        title.setTypeface(mFont, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);

        TextView contentText = alertDialog.findViewById(R.id.content_text);
        contentText.setTextSize(16);
        contentText.setTypeface(mFont, Typeface.BOLD);
        contentText.setGravity(Gravity.CENTER);

        Button confirm = alertDialog.findViewById(R.id.confirm_button);
        confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.draw_btn_cecleconvas));
        confirm.setTextColor(Color.parseColor("#ffffff"));
        confirm.setText(R.string.splash_soory_btn);
        confirm.setTypeface(mFont, Typeface.BOLD);
    }
}
