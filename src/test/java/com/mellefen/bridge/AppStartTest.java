/*
 * Checks how MainApplication's SDK init behaves against the verification server: failure with no
 * server listening, success followed by the first banner, and retry after a refusal. Each test
 * starts its own server and points HttpManager at it through the system property. Waiting is done
 * by running the main looper until an expected log line appears.
 */
package com.mellefen.bridge;

import static com.mellefen.bridge.HostedApp.awaitLog;
import static com.mellefen.bridge.HostedApp.installAdHost;
import static com.mellefen.bridge.HostedApp.logged;
import static com.mellefen.bridge.HostedApp.startVerificationServer;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sdk.mobile.ad.core.base.net.HttpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.server.VerificationServer;

/**
 * The app's start: MainApplication inits the SDK against the verification server (none listens at
 * first: surefire points the SDK at a closed port) and retries every 3 s until it is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The closed-port base set for the JVM is kept so it can be restored after each test.
     * Otherwise later tests would keep calling a server that has since been stopped.
     */
    private final String closedPort = System.getProperty(HttpManager.SERVER_BASE);
    private VerificationServer server;

    @After
    public void stopServer() {
        System.setProperty(HttpManager.SERVER_BASE, closedPort);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void initWithoutNetworkFailsWithNetworkError() throws Exception {
        // With nothing listening, init is expected to log code 10001 with "network error".
        awaitLog("onInitFailed: code: 10001,  msg: network error", 5000);
    }

    @Test
    public void verifiedInitShowsTheBanner3SecondsLater() throws Exception {
        installAdHost(app);
        server = startVerificationServer("YOUR_AD_APP_ID");
        awaitLog("onInitSuccess", 5000);
        long verified = System.currentTimeMillis();
        awaitLog("banner onAdShow", 5000);
        // The banner comes about 3 s after verification. The 2900 ms bound leaves room for timer
        // and clock granularity.
        assertTrue(System.currentTimeMillis() - verified >= 2900);
        // The banner request must carry the app's package, its key and banner position 999000002,
        // as the host logs them.
        assertTrue(logged("serve com.mellefen.bridge.banner.ad pkg:com.mellefen.bridge key:YOUR_AD_APP_ID pos:999000002"));
    }

    @Test
    public void refusedInitIsRetried() throws Exception {
        // The server knows the app under a different key, so verification is refused.
        server = startVerificationServer("ANOTHER_KEY");
        awaitLog("onInitFailed: code: 10001,  msg: verification failed", 5000);
        // Clearing the log makes the second wait pass only on a new failure, which shows init was
        // retried rather than given up.
        ShadowLog.clear();
        awaitLog("onInitFailed: code: 10001,  msg: verification failed", 5000);
    }
}
