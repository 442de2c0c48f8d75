/*
 * Stand-in for the app maker's server, for tests and the start: GET /get_settings (the ad
 * configuration from settings.json), GET /qr_verify_purchase (always refuses) and
 * GET /check_url?u=<url> (unsafe when the host or a parent domain is in unsafe_hosts.txt).
 * Plain JSON, loopback only. Files are read from the folder in the system property
 * ixletra.server.dir (default "stubs/server", relative to the working directory).
 */
package com.ixletra.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

public final class ReplacementServer {

    private final HttpServer server;

    private ReplacementServer(HttpServer server) {
        this.server = server;
    }

    public static ReplacementServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/get_settings", ex -> send(ex, 200,
                new String(Files.readAllBytes(dir().resolve("settings.json")), StandardCharsets.UTF_8)));
        server.createContext("/qr_verify_purchase", ex -> {
            JsonObject o = new JsonObject();
            o.addProperty("status", "fail");
            o.addProperty("message", "The replacement server verifies no purchase.");
            send(ex, 200, o.toString());
        });
        server.createContext("/check_url", ex -> send(ex, 200, checkUrl(query(ex, "u")).toString()));
        server.start();
        return new ReplacementServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("Replacement server on http://127.0.0.1:" + s.port());
    }

    private static Path dir() {
        return Paths.get(System.getProperty("ixletra.server.dir", "stubs/server"));
    }

    static JsonObject checkUrl(String url) throws IOException {
        String host = host(url);
        String hit = null;
        for (String line : Files.readAllLines(dir().resolve("unsafe_hosts.txt"), StandardCharsets.UTF_8)) {
            String h = line.trim().toLowerCase(Locale.ROOT);
            if (!h.isEmpty() && host != null && (host.equals(h) || host.endsWith("." + h))) {
                hit = h;
                break;
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("message", hit != null
                ? "Unsafe: " + host + " is on the list of unsafe hosts (" + hit + ")."
                : "Safe: " + host + " is not on the list of unsafe hosts.");
        info.addProperty("safe", hit != null ? 0 : 1);
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.add("info", info);
        return o;
    }

    /** The URL's host in lower case; a URL without a scheme is read as http. */
    private static String host(String url) {
        if (url == null) return null;
        String u = url.trim();
        if (!u.matches("(?is)^[a-z][a-z0-9+.-]*://.*")) u = "http://" + u;
        String h = u.replaceFirst("(?is)^[a-z][a-z0-9+.-]*://([^@/?#]*@)?", "").split("[/?#:\\\\]", 2)[0];
        h = h.toLowerCase(Locale.ROOT);
        return h.endsWith(".") ? h.substring(0, h.length() - 1) : h;
    }

    private static String query(HttpExchange ex, String name) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            if (key.equals(name)) {
                return i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
