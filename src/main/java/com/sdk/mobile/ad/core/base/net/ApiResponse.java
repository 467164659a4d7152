package com.sdk.mobile.ad.core.base.net;

/**
 * The server's JSON reply: {"code": 200 on success, "message": ..., "data": ...}.
 */
public final class ApiResponse<T> {

    public final int code;
    public final String message;
    public final T data;

    /**
     * Package-private, so only this package builds replies.
     */
    ApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
