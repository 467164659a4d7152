/*
 * Sends requests synchronously on the caller's thread, so a caller on the main thread blocks for
 * up to both timeouts. A request runs through four stages: build the URL, write the body for a
 * POST, read the reply from the input or error stream, and parse it as JSON. Every outcome ends in
 * exactly one callback call. Network failure yields NETWORK_ERROR, an unparsable body yields the
 * HTTP status, and a parsed reply succeeds only when its own code is 200.
 */
package com.sdk.mobile.ad.core.base.net;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests over HttpURLConnection on the calling thread and hands the parsed reply to the
 * callback: onSuccess when its code is 200, else onFail with its code and message, and onFail
 * with 1000 when the network fails.
 */
public final class HttpManager {

    /**
     * System property naming another server base (scheme, host and port) for every request. The
     * request's path is kept.
     */
    public static final String SERVER_BASE = "sdk.server.base";
    public static final int NETWORK_ERROR = 1000;
    private static final HttpManager INSTANCE = new HttpManager();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> void enqueue(HttpRequest request, RequestCallback<ApiResponse<T>> callback) {
        int status;
        String body;
        try {
            URL url = new URL(request.url);
            String base = System.getProperty(SERVER_BASE);
            if (base != null) {
                url = new URL(base + url.getFile());
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect and read timeouts are 10 s each, and a timeout surfaces as an
            // IOException, which becomes NETWORK_ERROR.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.method);
            if ("POST".equals(request.method)) {
                connection.setDoOutput(true);
                // A POST's params map is sent as one JSON object in UTF-8. A GET sends no params.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject(request.params).toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            status = connection.getResponseCode();
            // Statuses of 400 and up have their body on the error stream. That stream can be null,
            // and read turns null into an empty string.
            body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
        } catch (IOException e) {
            // The message is the exception's toString, so it carries the exception's class name as
            // well as its text.
            callback.onFail(NETWORK_ERROR, String.valueOf(e));
            return;
        }
        ApiResponse<T> response;
        try {
            // An empty or non-JSON body, such as an HTML page served with status 500, fails here
            // and is reported as onFail(500, "invalid reply: ...").
            JSONObject json = new JSONObject(body);
            // A reply without "code" falls back to the HTTP status, so a bare {} on a 200 still
            // counts as success. A missing "message" becomes an empty string, and a missing "data"
            // becomes null.
            response = new ApiResponse<>(json.optInt("code", status), json.optString("message"), (T) json.opt("data"));
        } catch (JSONException e) {
            callback.onFail(status, "invalid reply: " + body);
            return;
        }
        if (response.code == 200) {
            callback.onSuccess(response);
        } else {
            callback.onFail(response.code, response.message);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // The stream is closed here whether reading succeeds or fails, and the body is decoded as
        // UTF-8.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
