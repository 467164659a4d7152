package com.mellefen.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sdk.mobile.ad.core.base.net.HttpManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.util.Map;

import stubs.host.AdHost;
import stubs.server.VerificationServer;

/**
 * Runs the app beside the stand-in ad host: installs the host's components into Robolectric,
 * carries the app's ad starts to it, and waits for the app's log.
 */
final class HostedApp {

    /**
     * Differs from the app's package, so the host's actions never collide with the app's own.
     */
    static final String HOST_PACKAGE = "com.stub.adhost";
    /**
     * A single receiver instance is shared by every test in this JVM.
     */
    private static final AdHost HOST = new AdHost();

    private HostedApp() {
    }

    /** Starts the verification server knowing the app's package with appKey, and points the SDK at it. */
    static VerificationServer startVerificationServer(String appKey) throws IOException {
        // The server accepts only the app's package with this key; any other key is refused.
        VerificationServer server = new VerificationServer(Map.of("com.mellefen.bridge", appKey));
        // The property stays set for the rest of the JVM until a test resets it.
        System.setProperty(HttpManager.SERVER_BASE, server.base());
        return server;
    }

    /** Launches the game's activity as Android does, and waits for the SDK's init to be verified. */
    static void launchGame() throws InterruptedException {
        // setup runs create, start and resume, so AppActivity.onCreate runs as on a device.
        Robolectric.buildActivity(AppActivity.class).setup();
        awaitLog("onInitSuccess", 5000);
    }

    /** Installs the host: its ad activity's actions, and its receiver of the app's banner action. */
    static void installAdHost(Application app) {
        ComponentName activity = new ComponentName(HOST_PACKAGE, HOST_PACKAGE + ".AdActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(activity);
        // The fixed wrapper action serves video starts outside a channel; inside one the SDK uses
        // the host-prefixed actions.
        IntentFilter filter = new IntentFilter("com.meta.mpg.cm.wrapper");
        filter.addAction(HOST_PACKAGE + AdHost.VIDEO_ACTION);
        filter.addAction(HOST_PACKAGE + AdHost.INTERSTITIAL_ACTION);
        // Needed for isSupportAdAction to resolve these actions.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(activity, filter);
        // Banner requests are broadcast under the app's own package, not the host's.
        app.registerReceiver(HOST, new IntentFilter(app.getPackageName() + AdHost.BANNER_ACTION));
    }

    /** Hands the app's next ad activity start to the host and delivers the host's answers. */
    static Intent carryAdStart(Application app) {
        // Removes the start from Robolectric's queue; null when the app started nothing, such as
        // for a refused show.
        Intent start = shadowOf(app).getNextStartedActivity();
        if (start != null) {
            HOST.onReceive(app, start);
        }
        // Delivers the broadcasts the host just sent.
        idle();
        return start;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String text) {
        // Substring match over every tag's log since the last clear.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Runs the app's main looper until it has logged text, for at most timeoutMillis. */
    static void awaitLog(String text, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!logged(text)) {
            // Fails the test with the awaited text once the deadline has passed.
            assertTrue("not logged in time: " + text, System.currentTimeMillis() < end);
            idle();
            // Sleeps between polls so the wait is bounded by wall time.
            Thread.sleep(20);
        }
    }
}
