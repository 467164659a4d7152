/*
 * Turns interstitial ad broadcasts into calls on the one listener set through setListener. The
 * event code comes from the "callback_event" extra: 1 is show, 3 is show failure, 5 is close and 6
 * is click. Failure and close end the ad, so the listener is cleared after being told, while show
 * and click leave it in place. Unknown codes and a missing extra, read as 0, are ignored without
 * logging.
 */
package com.b.a.a.a.d.callback;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.adsdk.mobile.game.ads.listener.AdCallback;
import com.adsdk.mobile.game.ads.util.log.Logger;

/**
 * 广播响应接口
 */
final class InterstitialCallbackReceiver extends BroadcastReceiver {

    /**
     * Single listener shared by every broadcast; replaced by each setListener call and set to null
     * after code 3 or 5.
     */
    private AdCallback listener;

    /**
     * The instance is built lazily the first time getInstance loads this holder class, and the JVM
     * guarantees that happens once.
     */
    private static class InterstitialHolder {
        @SuppressLint("StaticFieldLeak")
        private static final InterstitialCallbackReceiver instance
                = new InterstitialCallbackReceiver();
    }

    private InterstitialCallbackReceiver() {
    }

    private IntentFilter createFilter(String packageName) {
        // The action is the package name plus ".mpg.interstitial.callback", so it differs from the
        // banner and video actions and each receiver sees only its own events.
        return new IntentFilter(String.format("%s.mpg.interstitial.callback", packageName));
    }

    public static InterstitialCallbackReceiver getInstance() {
        return InterstitialHolder.instance;
    }

    private void clearListener() {
        listener = null;
    }

    public void register(Context context) {
        if (context != null) {
            context.registerReceiver(this, createFilter(context.getPackageName()));
        }
    }

    void setListener(AdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An absent extra reads as 0, which no case handles, so the method returns at once.
        int event = intent.getIntExtra("callback_event", 0);
        switch (event) {
            default:
                return;
            case 3:
                final String reason = intent.getStringExtra("callback_extra");
                Logger.getInstance().log("InterstitialAdCallbackReceiver", String.format("onShowFail %1s", reason));
                if (listener != null) {
                    // 30008 is passed on every failure; the reason text comes from
                    // "callback_extra" and may be null.
                    listener.onAdShowFailed(30008, reason);
                }
                // After a failure no further events are expected for this ad, so the listener is
                // released until the next setListener.
                clearListener();
                break;
            case 5:
                Logger.getInstance().log("InterstitialAdCallbackReceiver", "onAdClose");
                if (listener != null) {
                    listener.onAdClose();
                }
                // Close is the last event of an interstitial, so the listener is dropped here as
                // well.
                clearListener();
                break;
            case 1:
                Logger.getInstance().log("InterstitialAdCallbackReceiver", "onShow");
                if (listener != null) {
                    listener.onAdShow();
                }
                break;
            case 6:
                Logger.getInstance().log("InterstitialAdCallbackReceiver", "onAdClick");
                if (listener != null) {
                    listener.onAdClick();
                }
                break;
        }
    }
}
