package com.b.a.a.a.api;

/**
 * Ad result callbacks. AdApiImpl takes the listener AdCallback instead, and reports every rejected
 * or failed show request through its onAdShowFailed, with a numeric code and a message.
 */
public interface AdCallback {

    void onSuccess();

    void onError(int errCode, String errMsg);

    void onClose();

    void onClick();

    /**
     * 视频广告回调
     * Video Advertising Callback
     */
    interface VideoAdCallback extends AdCallback {

        /**
         * 视频播放事件
         * Video Play Event
         */
        void onVideoStart();

        /**
         * 视频播放事件
         * Video end event
         */
        void onVideoEnd();

        /**
         * 奖励
         * Rewards
         */
        @Deprecated
        void onReward(Boolean isCompleted);
    }
}
