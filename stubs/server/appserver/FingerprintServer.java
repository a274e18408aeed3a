/*
 * Server replacement (not the real service): the device-fingerprint service that BRIVAVIA's
 * FingerprintRequester posts to. JDK HttpServer on 127.0.0.1, free port. start() points the
 * setting brivavia.serviceUrl (system property, read by BRIVAVIA.getFingerPrint) at it.
 * It holds partners (code -> secret, see addPartner) and answers a token computed from the request:
 * it checks the request's HMAC-SHA1 signature with the partner's secret and the packageStr's
 * SHA-256 "sign", then answers {deviceId, expiration, signature, traceId}, where deviceId is the
 * SHA-256 of the device attributes, expiration the validity in ms, traceId new per request.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FingerprintServer {

    public static final String PATH = "/api/device-fingerprint";

    private final HttpServer server;
    private final Map<String, String> partners = new ConcurrentHashMap<>();
    /** Validity of the tokens it issues, in ms. */
    public volatile long validity = 24 * 3600 * 1000L;
    /** Requests answered with a token. */
    public final AtomicInteger issued = new AtomicInteger();

    private FingerprintServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static FingerprintServer start() throws Exception {
        FingerprintServer s = new FingerprintServer();
        System.setProperty("brivavia.serviceUrl", "http://127.0.0.1:" + s.server.getAddress().getPort() + PATH);
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public void addPartner(String partnerCode, String secret) {
        partners.put(partnerCode, secret);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JSONObject reply = new JSONObject();
        try {
            JSONObject req = new JSONObject(read(ex.getRequestBody()));
            String partner = req.optString("partnerCode"), pkg = req.optString("packageStr");
            String secret = partners.get(partner);
            int at = pkg.lastIndexOf("sign=");
            String attrs = at > 0 ? pkg.substring(0, at - 1) : "";
            String signed = "packageStr=" + enc(pkg) + "&partnerCode=" + enc(partner) + "&platform=" + enc(req.optString("platform"));
            if (secret == null) {
                code = 403;
                reply.put("error", "unknown partner");
            } else if (!hmac(secret, signed).equals(req.optString("signature")) || at < 0 || !sha256(attrs).equals(pkg.substring(at + 5))) {
                code = 401;
                reply.put("error", "bad signature");
            } else {
                String deviceId = sha256(attrs), traceId = UUID.randomUUID().toString();
                reply.put("deviceId", deviceId).put("expiration", String.valueOf(validity)).put("traceId", traceId)
                        .put("signature", hmac(secret, deviceId + "#" + validity + "#" + traceId));
                issued.incrementAndGet();
            }
        } catch (Exception e) {
            code = 400;
            reply = new JSONObject(Collections.singletonMap("error", String.valueOf(e.getMessage())));
        }
        byte[] out = reply.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toString("UTF-8");
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("%21", "!").replace("%27", "'")
                .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
    }

    private static String sha256(String s) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8")));
    }

    private static String hmac(String key, String s) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        return hex(mac.doFinal(s.getBytes("UTF-8")));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
