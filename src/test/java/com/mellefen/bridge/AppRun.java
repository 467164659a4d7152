package com.mellefen.bridge;

import static com.mellefen.bridge.HostedApp.awaitLog;
import static com.mellefen.bridge.HostedApp.carryAdStart;
import static com.mellefen.bridge.HostedApp.installAdHost;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, run as its users run it and kept out of the test run (README: mvn test
 * -Dtest=AppRun): the verification server first, then the app from its manifest beside the ad
 * host, then each bridge call as the game's JavaScript makes it. Prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @BeforeClass
    public static void startVerificationServer() throws Exception {
        // Sends Robolectric's log to stdout so the run prints it.
        ShadowLog.stream = System.out;
        // Started before the test, so the server is listening when the app's init first tries.
        HostedApp.startVerificationServer("YOUR_AD_APP_ID");
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installAdHost(app);
        HostedApp.launchGame();
        // The banner is shown about 3 s after verification.
        awaitLog("banner onAdShow", 5000);
        DelegateClass.showFullAd();
        // Robolectric starts no other app's activity, so each ad start is carried to the host by
        // hand. The interstitial is refused outside a channel, so it needs none.
        carryAdStart(app);
        DelegateClass.showVideoAd();
        carryAdStart(app);
        DelegateClass.showInterstitialAd();
        DelegateClass.showBannerAd();
        DelegateClass.hideBannerAd();
        DelegateClass.onEventObject("level_end", "{\"level\": 3, \"result\": \"win\"}");
    }
}
