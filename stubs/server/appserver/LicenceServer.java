/*
 * Server replacement (not the real service): the liveness SDK's licence service. JDK HttpServer on
 * 127.0.0.1, free port; start() points the setting torrenex.licenceUrl (system property, read by
 * com.android.volley.extra.RequestBuilder) at it. It grants permission only to a request naming a
 * licence key it has issued, and it has issued none, so every permission request is refused
 * (data.permission 0). Usage reports are counted.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class LicenceServer {

    private final HttpServer server;
    /** Licence keys issued: none. */
    private final Set<String> issuedKeys = Collections.emptySet();
    public final AtomicInteger permissionRequests = new AtomicInteger();
    public final AtomicInteger usageReports = new AtomicInteger();

    private LicenceServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/licence", this::handle);
        server.start();
    }

    public static LicenceServer start() throws Exception {
        LicenceServer s = new LicenceServer();
        System.setProperty("torrenex.licenceUrl", "http://127.0.0.1:" + s.server.getAddress().getPort() + "/licence");
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws java.io.IOException {
        Map<String, Object> reply = new HashMap<>();
        Map<String, Object> data = new HashMap<>();
        try {
            JSONObject req = new JSONObject(FingerprintServer.read(ex.getRequestBody()));
            if ("permission".equals(req.optString("type"))) {
                permissionRequests.incrementAndGet();
                data.put("permission", issuedKeys.contains(req.optString("key")) ? 1 : 0);
            } else {
                usageReports.incrementAndGet();
            }
            reply.put("code", 0);
        } catch (Exception e) {
            reply.put("code", 1);
            reply.put("msg", String.valueOf(e.getMessage()));
        }
        reply.put("data", new JSONObject(data));
        byte[] out = new JSONObject(reply).toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
