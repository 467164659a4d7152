/*
 * The SDK's public entry point, which holds no state and passes every call straight to the
 * AdApiImpl singleton. Init must succeed before a show can work, and any failure reaches the
 * caller through its callback, not as a thrown exception.
 */
package com.adsdk.mobile.game.ads;

import android.app.Application;

import com.adsdk.mobile.game.ads.listener.AdCallback;
import com.adsdk.mobile.game.ads.listener.InitCallback;
import com.b.a.a.a.impl.AdApiImpl;

/**
 * The SDK's public face. Each call is handed on to the AdApi singleton.
 */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, InitCallback initCallback) {
        AdApiImpl.getInstance().init(application, appKey, initCallback);
    }

    public boolean isSupported(int adType) {
        return AdApiImpl.getInstance().isSupported(adType);
    }

    // 展示视频广告
    // Display video ads
    public void showAd(int pos, AdCallback.VideoAdCallback videoAdCallback) {
        AdApiImpl.getInstance().showVideoAd(pos, videoAdCallback);
    }

    // 展示插屏广告
    // Display the interstitial ad
    public void showAd(int pos, AdCallback adCallback) {
        AdApiImpl.getInstance().showInterstitialAd(pos, adCallback);
    }

    public void showBannerAd(int pos, AdCallback adCallback) {
        AdApiImpl.getInstance().showBannerAd(pos, adCallback);
    }
}
