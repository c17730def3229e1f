/*
 * At startup this registers OneSignal push notifications and builds the one interstitial ad that
 * adapters reach through static fields. mLastProd is the tap counter that AdsAdapter reads and
 * resets.
 */
package solveren.infoanoir.com.solveren;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

public class AmazonApp extends Application {

    public static int mLastProd = 0;
    public static int mLastArticle = 0;
    public static int mLastMenu = 0;
    public static InterstitialAd mInterstitialAd;
    public static boolean isMeAds;
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();

        mInterstitialAd = new InterstitialAd(this);
        // Halving the time in milliseconds and then taking the parity picks one of two ad units
        // per launch. For example, 1000 halves to 500, which is even, so ad_int_me is used; 1002
        // halves to 501, which is odd, so ad_int_client is used.
        isMeAds = System.currentTimeMillis() / 2 % 2 == 0;
        if (isMeAds){
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_me));
        }else {
            mInterstitialAd.setAdUnitId(getString(R.string.ad_int_client));
        }
    }
}
