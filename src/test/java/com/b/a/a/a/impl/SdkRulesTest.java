/*
 * Checks the SDK's rules that need no server: how the channel host's package is derived from the
 * cache directory, how ad actions are built and resolved, and how show and init fail before
 * verification. ChannelUtil and AdApiImpl hold static state, so each case sets the state it
 * asserts on.
 */
package com.b.a.a.a.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;

import com.adsdk.mobile.game.ads.listener.AdCallback;
import com.adsdk.mobile.game.ads.listener.InitCallback;
import com.b.a.a.a.util.ActionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's rules, before any init has succeeded: this JVM's app never reaches a verification server.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the context so that only getCacheDir is overridden. This is what lets one test
     * impersonate different install layouts.
     */
    private static Context withCacheDir(Context base, String path) {
        return new ContextWrapper(base) {
            @Override
            public File getCacheDir() {
                return new File(path);
            }
        };
    }

    @Test
    public void channelIsTheHostPackageWhenTheCacheDirLiesInsideIt() {
        // A cache directory under another package's "virtual" data directory marks the app as
        // running inside that package. Here the host is "com.host", and both the /data/user/0 and
        // /data/data forms must give it.
        ChannelUtil.initChannelPackage(withCacheDir(app, "/data/user/0/com.host/virtual/data/user/0/com.mellefen.bridge/cache"));
        assertTrue(ChannelUtil.isInChannel());
        assertEquals("com.host", ChannelUtil.getChannelPackage());
        ChannelUtil.initChannelPackage(withCacheDir(app, "/data/data/com.host/virtual/data/data/com.mellefen.bridge/cache"));
        assertEquals("com.host", ChannelUtil.getChannelPackage());

        // In a plain install layout the app is not in a channel, and the channel package is empty
        // rather than null.
        ChannelUtil.initChannelPackage(withCacheDir(app, "/data/user/0/com.mellefen.bridge/cache"));
        assertFalse(ChannelUtil.isInChannel());
        assertEquals("", ChannelUtil.getChannelPackage());
    }

    @Test
    public void adActionsAreConcatenatedAndMustResolveToADefaultActivity() {
        assertEquals("com.host.interstitial.ad", ActionUtil.concat("com.host", ".interstitial.ad"));
        // If either part is empty or null, concat yields "" rather than a partial action. That
        // keeps a missing package or suffix from forming a real-looking action.
        assertEquals("", ActionUtil.concat("", ".interstitial.ad"));
        assertEquals("", ActionUtil.concat("com.host", null));

        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName activity = new ComponentName("com.host", "com.host.AdActivity");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter("com.host.interstitial.ad");
        pm.addIntentFilterForActivity(activity, filter);
        // Without CATEGORY_DEFAULT the filter does not count. An implicit activity start needs
        // that category, so an action the filter only lists is not treated as supported.
        assertFalse(ActionUtil.isSupportAdAction("com.host.interstitial.ad", app));
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The same filter object is re-added after gaining the category, and only then does the
        // action resolve.
        pm.addIntentFilterForActivity(activity, filter);
        assertTrue(ActionUtil.isSupportAdAction("com.host.interstitial.ad", app));
        // An action no activity declares is unsupported, and so is the empty action that concat
        // returns on bad input.
        assertFalse(ActionUtil.isSupportAdAction("com.host.banner.ad", app));
        assertFalse(ActionUtil.isSupportAdAction("", app));
    }

    @Test
    public void showsFailBeforeInitAndInitRejectsBadArguments() {
        List<String> errors = new ArrayList<>();
        AdCallback.VideoAdCallback callback = new AdCallback.VideoAdCallback() {
            @Override public void onAdShowFailed(int errCode, String errMsg) { errors.add(errCode + " " + errMsg); }
            @Override public void onAdShow() { }
            @Override public void onAdClick() { }
            @Override public void onAdClose() { }
            @Override public void onSkipState(Boolean isClickSkip) { }
            @Override public void onAdClickSkip() { }
            @Override public void onAdReward() { }
        };
        // Before any successful init, the banner is rejected as unverified (20003), while video
        // and interstitial are rejected with 30007. Each error reaches onAdShowFailed in call
        // order.
        AdApiImpl.getInstance().showBannerAd(999000002, callback);
        AdApiImpl.getInstance().showVideoAd(999000001, callback);
        AdApiImpl.getInstance().showInterstitialAd(999000003, callback);
        assertEquals(List.of("20003 uninitialized verification", "30007 version not support",
                "30007 version not support"), errors);

        InitCallback init = new InitCallback() {
            @Override public void onInitSuccess() { errors.add("success"); }
            @Override public void onInitFailed(int errCode, String errMsg) { errors.add(errCode + " " + errMsg); }
        };
        errors.clear();
        // A null application or an empty key is rejected as 10004 before any request is made, and
        // each bad call reports once.
        AdApiImpl.getInstance().init(null, "YOUR_AD_APP_ID", init);
        AdApiImpl.getInstance().init(app, "", init);
        assertEquals(List.of("10004 params invalid", "10004 params invalid"), errors);
    }
}
