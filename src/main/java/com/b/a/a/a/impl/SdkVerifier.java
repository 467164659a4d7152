/*
 * Sends the package name and app key to a verification endpoint as a POST. The request is built on
 * a ThreadUtil pool thread and queued through HttpManager, so requestVerification returns at once
 * and the result comes only through the supplied callback.
 */
package com.b.a.a.a.impl;

import com.sdk.mobile.ad.core.base.net.ApiResponse;
import com.sdk.mobile.ad.core.base.net.HttpManager;
import com.sdk.mobile.ad.core.base.net.HttpRequest;
import com.sdk.mobile.ad.core.base.net.RequestCallback;
import com.b.a.a.a.util.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

final class SdkVerifier {

    static <T> void requestVerification(final String gamePackage, final String appKey,
                                        final RequestCallback<ApiResponse<T>> callback) {
        // If the pool rejects the task, ThreadUtil only prints the error, so the callback is never
        // called.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("gamePackage", gamePackage);
                paramsMap.put("appKey", appKey);
                HttpRequest request = new HttpRequest().setParams(paramsMap).post()
                        .setUrl("https://api.example/apiserv/api/intermodal/sdkVerification");
                HttpManager.getInstance().enqueue(request, callback);
            }
        });
    }
}
