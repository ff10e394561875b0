/*
 * Stand-in for the app's REST backend, which can't be had here: a small HTTP server on loopback
 * that serves every path the app asks for from stubs/data/backend.json, with each filter and the
 * counts numEstablec / numPromo worked out from that data, the images under stubs/data/img and a
 * plan page for each centre. An unknown path or id gives 404. Lists keep the data file's order
 * (promotions newest first).
 *
 * The app keeps its own addresses (api.example, backend.example): it is pointed here by the JVM's
 * http.proxyHost / http.proxyPort, and this server reads the path from the absolute request URI.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=stubs.Backend -Dexec.classpathScope=test [-Dbackend.port=8080]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class Backend {

    private static final String[] KINDS = {"centro", "establecimiento", "promocion"};
    private static final String[] ID_KEYS = {"id_centro", "id_establec", "id_promo"};
    private static final String[] DATA_KEYS = {"centros", "establecimientos", "promociones"};

    private final JSONObject data;
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public Backend(int port) throws IOException, JSONException {
        data = new JSONObject(new String(read("backend.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                body = read("img/" + path.substring(5).replace("/", ""));
                type = "image/png";
            } else if (path.startsWith("/plano/")) {
                JSONObject centro = find(0, path.substring(7));
                if (centro != null) {
                    body = ("<html><body><h1>Plano de " + centro.getString("nombre") + "</h1></body></html>")
                            .getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            } else if (path.startsWith("/api/")) {
                Object answer = answer(path.substring(5).split("/"));
                if (answer != null) {
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** {kind}, {kind}/detalle/{id} or {kind}/{other kind}/{id}; null for 404. */
    private Object answer(String[] parts) throws JSONException {
        int kind = kind(parts[0]);
        if (kind < 0 || (parts.length != 1 && parts.length != 3)) {
            return null;
        }
        if (parts.length == 3 && parts[1].equals("detalle")) {
            JSONObject item = find(kind, parts[2]);
            return item == null ? null : view(kind, item);
        }
        int otherKind = parts.length == 3 ? kind(parts[1]) : -1;
        JSONObject other = otherKind >= 0 ? find(otherKind, parts[2]) : null;
        if (parts.length == 3 && other == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        JSONArray all = data.getJSONArray(DATA_KEYS[kind]);
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (other == null || related(kind, item, otherKind, other)) {
                list.put(view(kind, item));
            }
        }
        return list;
    }

    /** The record as the app reads it, with the counts and the shop's name worked out. */
    private JSONObject view(int kind, JSONObject item) throws JSONException {
        JSONObject view = new JSONObject(item.toString());
        view.remove("centros");
        if (kind == 0) {
            view.put("numEstablec", count(1, kind, item));
        }
        if (kind < 2) {
            view.put("numPromo", count(2, kind, item));
        } else {
            view.put("nombre_establec", find(1, item.getString("id_establec")).getString("nombre"));
        }
        return view;
    }

    private int count(int countedKind, int kind, JSONObject item) throws JSONException {
        int n = 0;
        JSONArray all = data.getJSONArray(DATA_KEYS[countedKind]);
        for (int i = 0; i < all.length(); i++) {
            if (related(countedKind, all.getJSONObject(i), kind, item)) {
                n++;
            }
        }
        return n;
    }

    /** A shop is in its centres; a promotion belongs to its shop and to that shop's centres. */
    private boolean related(int kindA, JSONObject a, int kindB, JSONObject b) throws JSONException {
        if (kindA > kindB) {
            return related(kindB, b, kindA, a);
        }
        if (kindA == 0 && kindB == 1) {
            JSONArray centros = b.getJSONArray("centros");
            for (int i = 0; i < centros.length(); i++) {
                if (centros.getInt(i) == a.getInt("id_centro")) {
                    return true;
                }
            }
            return false;
        }
        if (kindA == 0 && kindB == 2) {
            return related(0, a, 1, find(1, b.getString("id_establec")));
        }
        return kindA == 1 && kindB == 2 && a.getInt("id_establec") == b.getInt("id_establec");
    }

    private JSONObject find(int kind, String id) throws JSONException {
        JSONArray all = data.getJSONArray(DATA_KEYS[kind]);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(ID_KEYS[kind]).equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** "promo" names the promotions in the centres' filter. */
    private static int kind(String name) {
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(name) || (i == 2 && name.equals("promo"))) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in on 127.0.0.1:" + backend.getPort()
                + "; point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.getPort());
    }
}
