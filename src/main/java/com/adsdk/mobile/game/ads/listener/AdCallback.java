package com.adsdk.mobile.game.ads.listener;

/**
 * Ad result callbacks, called by the SDK's callback receivers with the host app's events, and by
 * AdApiImpl with the code and message of every rejected or failed show request.
 */
public interface AdCallback {

    void onAdShow();

    /**
     * Before init a banner show fails with 20003, and an unsupported video or interstitial show
     * fails with 30007.
     */
    void onAdShowFailed(int errCode, String errMsg);

    void onAdClick();

    void onAdClose();

    /**
     * 视频广告回调
     * Video Advertising Callback
     */
    interface VideoAdCallback extends AdCallback {

        /**
         * Called on close: true when the user skipped the video.
         */
        void onSkipState(Boolean isClickSkip);

        void onAdClickSkip();

        /**
         * 奖励
         * Rewards
         */
        void onAdReward();
    }
}
