package com.norvinor.standin;

import com.norvinor.sdk.AiwuJNI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Aiwu SDK's servers (sdk.service.example, market.sdk.example, sdkmarket.gameportal.example),
 * which cannot be reached here. One HTTPS server on 127.0.0.1:443 (the host names point here through stubs/hosts)
 * that works on the data in stubs/data.json, held in memory: it checks each request's signature, signs users in
 * with the accounts of its data file, and changes its data as the SDK's requests ask. Billing answers unpaid.
 */
public class StandInServer {
    public static final String VERSION = "v1";
    private static HttpsServer server;
    /** The server's data: the data file, changed by the requests. */
    public static JSONObject data;
    /** Token → user name of the signed-in users. */
    private static final Map<String, String> tokens = new HashMap<>();

    public static synchronized void start() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        tokens.clear();
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/standin.p12")) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "standin".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) {
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
            Object answer;
            synchronized (StandInServer.class) {
                answer = answer(host, exchange.getRequestURI().getPath(), params);
            }
            byte[] body = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    static Object answer(String host, String path, Map<String, String> p) throws Exception {
        if (p.containsKey("Sign") && !checkSign(p)) {
            return error(1, "签名错误");
        }
        if (path.equals("/SDKhandle.aspx") && "getServerAddress".equals(p.get("Act"))) {
            return new JSONObject().put("Version", VERSION)
                    .put("Servers", new JSONArray().put(new JSONObject().put("Server", "https://sdk.service.example")));
        }
        return error(404, "未知请求 " + host + path);
    }

    private static boolean checkSign(Map<String, String> p) {
        TreeMap<String, String> signed = new TreeMap<>(p);
        String sign = signed.remove("Sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append("=").append(e.getValue());
        }
        return AiwuJNI.getInstance().wlbHt(sb.toString(), Long.parseLong(p.get("Time"))).equals(sign);
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("Code", 0);
    }

    static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("Code", code).put("Message", message);
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
