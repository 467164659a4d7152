package com.b.a.a.a.api;

import android.app.Application;

import com.adsdk.mobile.game.ads.listener.AdCallback;
import com.adsdk.mobile.game.ads.listener.InitCallback;

/**
 * Entry point for showing ads, implemented as a singleton by AdApiImpl. Every show call fails
 * until init has succeeded.
 */
public interface AdApi {

    // 初始化SDK
    // Initialization of SDK
    void init(Application application, String gameKey, InitCallback initCallback);

    // 判断版本是否支持
    // Discern whether the version is supported
    boolean isSupported(int adType);

    // 展示视频广告
    // Display video ads
    void showVideoAd(int pos, AdCallback.VideoAdCallback videoAdCallback);

    // 展示插屏广告
    // Display the interstitial ad
    void showInterstitialAd(int pos, AdCallback adCallback);

    // 展示banner广告
    // Display banner ads
    void showBannerAd(int pos, AdCallback adCallback);
}
