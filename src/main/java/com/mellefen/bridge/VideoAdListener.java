/*
 * Rewarded video callback used by showVideoAd: it logs each event and, on failure or reward, runs
 * a script call on the Cocos GL thread so the game's AppDelegate reacts there. It reads the
 * activity stored by MyActivityUtils.init, so that must have run first.
 */
package com.mellefen.bridge;

import android.util.Log;

import com.adsdk.mobile.game.ads.listener.AdCallback;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class VideoAdListener implements AdCallback.VideoAdCallback {

    final MyActivityUtils activityUtils;

    VideoAdListener(MyActivityUtils activityUtils) {
        this.activityUtils = activityUtils;
    }

    @Override
    public void onAdShow() {
        Log.i("smil", "video onAdShow");
    }

    @Override
    public void onAdShowFailed(int errCode, String errMsg) {
        Log.i("smil", "video onAdShowFailed： " + errCode + "-" + errMsg);
        // Script calls must run on the engine's GL thread, not the SDK's callback thread, so the
        // call is queued there; a null activity here would throw.
        MyActivityUtils.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Tells the game the video failed, so it can undo whatever it began while waiting
                // for the ad.
                Cocos2dxJavascriptJavaBridge.evalString("AppDelegate.videoFailCb()");
            }
        });
    }

    @Override
    public void onSkipState(Boolean isClickSkip) {

    }

    @Override
    public void onAdClick() {
        Log.i("smil", "video onAdClick");
    }

    @Override
    public void onAdClose() {
        Log.i("smil", "video onAdClose");
    }

    @Override
    public void onAdClickSkip() {
        Log.i("smil", "video onAdClickSkip");
    }

    @Override
    public void onAdReward() {
        Log.i("smil", "video onAdReward");
        // Only the reward event grants the game its reward; close and skip are just logged, so
        // closing early without a reward calls nothing in the game.
        MyActivityUtils.mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AppDelegate.videoCb()");
                Log.i("smil", "激励视频播放成功");
            }
        });
    }
}
