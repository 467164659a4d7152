package com.adsdk.mobile.game.ads.listener;

/**
 * Init result. onInitFailed covers both invalid parameters and failed verification.
 */
public interface InitCallback {

    void onInitSuccess();

    /**
     * 10004 for invalid parameters, 10001 for network or verification failure.
     */
    void onInitFailed(int errCode, String errMsg);
}
