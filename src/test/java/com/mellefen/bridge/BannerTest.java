/*
 * Checks the banner's scheduling: one request after init, no new request while a banner is
 * showing, and a single retry about 3 s after a failed show. The class runs in its own JVM so that
 * no other test's pending banner timer fires into its counts.
 */
package com.mellefen.bridge;

import static com.mellefen.bridge.HostedApp.awaitLog;
import static com.mellefen.bridge.HostedApp.idle;
import static com.mellefen.bridge.HostedApp.installAdHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The banner's rules, in a JVM of their own so that no other test's banner timer goes off here.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startVerificationServer() throws Exception {
        HostedApp.startVerificationServer("YOUR_AD_APP_ID");
    }

    /**
     * Counts the host's "serve" lines for a banner action, which is one per banner request the app
     * sends.
     */
    private static long bannerRequests() {
        return ShadowLog.getLogsForTag("AdHost").stream().filter(item -> item.msg.contains(".banner.ad")).count();
    }

    @Test
    public void bannerIsShownAfterInitAndRetriedAfterAFailedShowButNotBeforeAClose() throws Exception {
        installAdHost(app);
        HostedApp.launchGame();
        awaitLog("banner onAdShow", 5000);
        assertEquals(1, bannerRequests());

        // A show request while a banner is already up must not send a second request to the host.
        DelegateClass.showBannerAd();
        idle();
        assertEquals(1, bannerRequests());

        // Event 3 with extra "no fill" imitates the host's failure broadcast, which the app logs
        // as 30008 with that text.
        app.sendBroadcast(new Intent("com.mellefen.bridge.mpg.banner.callback")
                .putExtra("callback_event", 3).putExtra("callback_extra", "no fill"));
        awaitLog("banner onAdShowFailed30008-no fill", 1000);
        long failed = System.currentTimeMillis();
        // Clearing the log restarts both the wait for the next onAdShow and the request count. The
        // count of 1 that follows is therefore exactly one retry.
        ShadowLog.clear();
        awaitLog("banner onAdShow", 5000);
        assertEquals(1, bannerRequests());
        assertTrue(System.currentTimeMillis() - failed >= 2900);
    }
}
