/*
 * Static entry points for the three broadcast receivers: registerAll registers the shared
 * receivers on a context, and each setter hands one listener to the matching receiver, which
 * forwards the ad events it receives to it. A listener can be set before or after registration,
 * but events only arrive once registerAll has run.
 */
package com.b.a.a.a.d.callback;

import android.content.Context;

import com.adsdk.mobile.game.ads.listener.AdCallback;

public final class AdCallbacks {

    /**
     * 注册所有广播
     */
    public static void registerAll(Context context) {
        // Each receiver checks the context for null, so a null context registers nothing and
        // causes no error.
        VideoCallbackReceiver.getInstance().register(context);
        InterstitialCallbackReceiver.getInstance().register(context);
        BannerCallbackReceiver.getInstance().register(context);
    }

    /**
     * 订阅激励视频回调
     *
     * @param listener 回调
     */
    public static void setVideoListener(AdCallback.VideoAdCallback listener) {
        // The receiver holds one listener, so this replaces any earlier video listener instead of
        // adding a second.
        VideoCallbackReceiver.getInstance().setListener(listener);
    }

    /**
     * 订阅插屏广告回调
     *
     * @param listener 回调
     */
    public static void setInterstitialListener(AdCallback listener) {
        InterstitialCallbackReceiver.getInstance().setListener(listener);
    }


    /**
     * 订阅banner回调
     *
     * @param listener 回调
     */
    public static void setBannerListener(AdCallback listener) {
        BannerCallbackReceiver.getInstance().setListener(listener);
    }
}
