/*
 * Relays rewarded video events, sent as broadcasts with an event code in "callback_event", to the
 * one VideoAdCallback set through setListener. Codes 1, 2, 4 and 6 map to show, skip click, reward
 * and click and leave the listener in place; codes 3 (show failure) and 5 (close) notify it and
 * then clear it. On close the "callback_extra" text tells whether the user skipped. Unknown codes
 * and a missing extra, read as 0, are ignored.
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
final class VideoCallbackReceiver extends BroadcastReceiver {

    /**
     * Uses the video callback type because it needs reward and skip events that the plain callback
     * lacks; null means events are only logged.
     */
    private AdCallback.VideoAdCallback listener;

    /**
     * Lazily created single instance; the JVM initialises this holder class once, on the first
     * getInstance call.
     */
    private static class VideoHolder {
        @SuppressLint("StaticFieldLeak")
        private static final VideoCallbackReceiver instance
                = new VideoCallbackReceiver();
    }

    private VideoCallbackReceiver() {
    }

    private IntentFilter createFilter(String packageName) {
        // For package "com.example.game" the action becomes "com.example.game.mpg.cm.callback".
        return new IntentFilter(String.format("%s.mpg.cm.callback", packageName));
    }

    public static VideoCallbackReceiver getInstance() {
        return VideoHolder.instance;
    }

    private void clearListener() {
        listener = null;
    }

    public void register(Context context) {
        if (context != null) {
            context.registerReceiver(this, createFilter(context.getPackageName()));
        }
    }

    void setListener(AdCallback.VideoAdCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int event = intent.getIntExtra("callback_event", 0);
        switch (event) {
            default:
                return;
            case 3:
                final String reason = intent.getStringExtra("callback_extra");
                Logger.getInstance().log("VideoAdCallbackReceiver", String.format("onShowFail %1s", reason));
                if (listener != null) {
                    // The code is always 30008, with the broadcast's extra text, or null, as the
                    // message.
                    listener.onAdShowFailed(30008, reason);
                }
                clearListener();
                break;
            case 4:
                Logger.getInstance().log("VideoAdCallbackReceiver", "onAdReward");
                if (listener != null) {
                    // The listener is kept after a reward, so the close that follows still reaches
                    // it.
                    listener.onAdReward();
                }
                break;
            case 2:
                Logger.getInstance().log("VideoAdCallbackReceiver", "onAdClickSkip");
                if (listener != null) {
                    listener.onAdClickSkip();
                }
                break;
            case 5:
                Logger.getInstance().log("VideoAdCallbackReceiver", "onAdClose");
                if (listener != null) {
                    // Only the exact text "true" counts as skipped; "false", any other text or a
                    // missing extra gives false.
                    String isClickSkip = intent.getStringExtra("callback_extra");
                    // The skip state is delivered before onAdClose, so the listener already knows
                    // it when handling the close.
                    listener.onSkipState("true".equals(isClickSkip));
                    listener.onAdClose();
                }
                // Close ends the video, so the listener is released; a new one must be set for the
                // next ad.
                clearListener();
                break;
            case 1:
                Logger.getInstance().log("VideoAdCallbackReceiver", "onShow");
                if (listener != null) {
                    listener.onAdShow();
                }
                break;
            case 6:
                Logger.getInstance().log("VideoAdCallbackReceiver", "onAdClick");
                if (listener != null) {
                    listener.onAdClick();
                }
                break;
        }
    }
}
