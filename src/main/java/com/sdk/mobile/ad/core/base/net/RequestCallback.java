package com.sdk.mobile.ad.core.base.net;

/**
 * Result of a request: onSuccess with the server's reply, or onFail with a code and message
 * (1000 when the network failed).
 */
public interface RequestCallback<T> {

    void onFail(int errorCode, String errorMsg);

    /**
     * Called only for code 200, with the whole reply.
     */
    void onSuccess(T result);
}
