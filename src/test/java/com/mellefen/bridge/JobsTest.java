package com.mellefen.bridge;

import static com.mellefen.bridge.HostedApp.HOST_PACKAGE;
import static com.mellefen.bridge.HostedApp.carryAdStart;
import static com.mellefen.bridge.HostedApp.installAdHost;
import static com.mellefen.bridge.HostedApp.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.adsdk.mobile.game.ads.AdManager;
import com.adsdk.mobile.game.ads.listener.InitCallback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The bridge's jobs as the game's JavaScript calls them, with the app started and verified, and
 * the stand-in ad host answering.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startVerificationServer() throws Exception {
        HostedApp.startVerificationServer("YOUR_AD_APP_ID");
    }

    @Before
    public void launchGame() throws Exception {
        HostedApp.launchGame();
    }

    @Test
    public void fullScreenVideoStartsTheHostByTheFixedAction() {
        installAdHost(app);
        DelegateClass.showFullAd();
        // Outside a channel, the video is started by a fixed action, not one prefixed with a host
        // package. The request itself travels nested under EXTRA_INTENT.
        Intent start = carryAdStart(app);
        assertEquals("com.meta.mpg.cm.wrapper", start.getAction());
        Intent request = start.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.mellefen.bridge", request.getStringExtra("mpg_cm_pkg"));
        assertEquals("YOUR_AD_APP_ID", request.getStringExtra("mpg_cm_key"));
        // Full-screen video uses position 999000001, the same as the rewarded video.
        assertEquals(999000001, request.getIntExtra("mpg_cm_pos", 0));
        assertTrue(logged("fullVideo onAdShow"));
        assertTrue(logged("fullVideo onAdClose"));
    }

    @Test
    public void rewardedVideoCallsTheGameBackOnFailureAndOnReward() {
        // With no host installed, nothing can take the video, and the game is told at once through
        // videoFailCb.
        DelegateClass.showVideoAd();
        assertTrue(logged("evalString AppDelegate.videoFailCb()"));

        installAdHost(app);
        DelegateClass.showVideoAd();
        // The reward callback must wait for the host's reward broadcast, so it is absent until
        // carryAdStart delivers the host's answers.
        assertFalse(logged("evalString AppDelegate.videoCb()"));
        assertEquals(999000001, carryAdStart(app).<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getIntExtra("mpg_cm_pos", 0));
        assertTrue(logged("evalString AppDelegate.videoCb()"));
    }

    /** The app as a channel host runs it: its cache dir lies under the host's data dir. */
    private static final class ChannelApp extends Application {
        ChannelApp(Context base) {
            attachBaseContext(base);
        }

        @Override
        public File getCacheDir() {
            return new File("/data/user/0/" + HOST_PACKAGE + "/virtual/data/user/0/com.mellefen.bridge/cache");
        }
    }

    @Test
    public void interstitialIsShownOnlyInsideAChannel() throws Exception {
        installAdHost(app);
        // Outside a channel, the interstitial is refused with a log line, and no activity start is
        // made.
        DelegateClass.showInterstitialAd();
        assertTrue(logged("interstitialAd no InSupportVersion"));
        assertNull(shadowOf(app).getNextStartedActivity());

        CountDownLatch verified = new CountDownLatch(1);
        // Re-initialising with ChannelApp switches the SDK into channel mode. The latch waits for
        // the server's acceptance, since init calls back asynchronously.
        AdManager.getInstance().init(new ChannelApp(app), "YOUR_AD_APP_ID", new InitCallback() {
            @Override public void onInitSuccess() { verified.countDown(); }
            @Override public void onInitFailed(int errCode, String errMsg) { }
        });
        assertTrue(verified.await(5, TimeUnit.SECONDS));
        DelegateClass.showInterstitialAd();
        Intent start = carryAdStart(app);
        // Inside a channel, the interstitial action is the host package plus ".interstitial.ad".
        // Position 999000003 sits on the start intent itself, not nested.
        assertEquals(HOST_PACKAGE + ".interstitial.ad", start.getAction());
        assertEquals(999000003, start.getIntExtra("mpg_cm_pos", 0));
        assertTrue(logged("interstitialAd onAdShow"));
        assertTrue(logged("interstitialAd onAdClose"));

        // Once in a channel, full-screen video also switches from the fixed action to the
        // host-prefixed one.
        DelegateClass.showFullAd();
        assertEquals(HOST_PACKAGE + ".mpg.cm.wrapper", carryAdStart(app).getAction());
    }

    @Test
    public void analyticsEventHandsOnTheJsonObjectsKeysAndValues() {
        DelegateClass.onEventObject("level_end", "{\"level\": 3, \"result\": \"win\"}");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("MobclickAgent");
        assertEquals(1, events.size());
        // A map's toString order is unspecified, so either order of the two keys is accepted.
        assertTrue(events.get(0).msg.matches("onEventObject level_end \\{(level=3, result=win|result=win, level=3)}"));

        // Truncated JSON is logged as a JSONException, and no analytics event is sent, so the
        // count stays at 1.
        DelegateClass.onEventObject("level_end", "{\"level\": 3");
        assertTrue(logged("JSONException"));
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").size());
    }
}
