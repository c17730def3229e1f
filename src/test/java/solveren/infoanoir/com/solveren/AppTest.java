/*
 * Checks AmazonApp's start-up: it logs the push sign-up under the OneSignal tag, and it picks the
 * interstitial ad unit from bit 1 of the clock. A clear bit gives ad_int_me with isMeAds true; a
 * set bit gives ad_int_client with isMeAds false.
 */
package solveren.infoanoir.com.solveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSignsUpForPushAndPicksTheAdUnitByBit1OfTheClock() {
        AmazonApp app = (AmazonApp) RuntimeEnvironment.getApplication();
        // Robolectric has already started the application once, so the first log entry under the
        // tag comes from that start.
        assertTrue(ShadowLog.getLogsForTag("OneSignal").get(0).msg.contains("push sign-up started"));
        String me = app.getString(R.string.ad_int_me);
        String client = app.getString(R.string.ad_int_client);

        // Starts the app again until both values of bit 1 have been seen on a clock that did not
        // move past a bit change during the start.
        Set<String> seen = new HashSet<>();
        // Bit 1 changes every 2 ms, so both values normally appear long before the 2 s limit.
        long end = System.currentTimeMillis() + 2000;
        while (seen.size() < 2 && System.currentTimeMillis() < end) {
            long before = System.currentTimeMillis();
            app.onCreate();
            long after = System.currentTimeMillis();
            // Runs where bit 1 changed during the start are skipped, since the value the start
            // read is unknown; for example, before 5 (binary 101, bit clear) and after 6 (binary
            // 110, bit set).
            if ((before & 2) == (after & 2)) {
                assertEquals((before & 2) == 0 ? me : client, AmazonApp.mInterstitialAd.getAdUnitId());
                assertEquals((before & 2) == 0, AmazonApp.isMeAds);
                seen.add(AmazonApp.mInterstitialAd.getAdUnitId());
            }
        }
        assertEquals(2, seen.size());
    }
}
