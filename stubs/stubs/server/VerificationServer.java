package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the SDK's verification server, which can't be reached here: an HTTP server on
 * 127.0.0.1 that knows the (game package, app key) pairs given at its start. It answers
 * SdkVerifier's POST with code 200 for a known pair, and 403 otherwise. Point HttpManager at it
 * with the system property HttpManager.SERVER_BASE set to base().
 */
public final class VerificationServer {

    private final Map<String, String> appKeys;
    private final HttpServer server;

    public VerificationServer(Map<String, String> appKeys) throws IOException {
        this.appKeys = appKeys;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apiserv/api/intermodal/sdkVerification", this::verify);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void verify(HttpExchange exchange) throws IOException {
        String reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String appKey = appKeys.get(request.getString("gamePackage"));
            reply = appKey != null && appKey.equals(request.getString("appKey"))
                    ? "{\"code\":200,\"message\":\"success\"}"
                    : "{\"code\":403,\"message\":\"unknown game package or app key\"}";
        } catch (JSONException e) {
            reply = "{\"code\":400,\"message\":\"bad request\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
