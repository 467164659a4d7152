package com.b.a.a.a.api;

/**
 * Init result. onFail covers both invalid parameters and failed verification.
 */
public interface InitCallback {

    void onSuccess();

    void onFail(int errCode, String errMsg);
}
