package com.b.a.a.a.api;

/**
 * Init result. AdApiImpl takes the listener InitCallback instead, whose onInitFailed covers both
 * invalid parameters and failed verification.
 */
public interface InitCallback {

    void onSuccess();

    void onFail(int errCode, String errMsg);
}
