// Stand-in for the maker's content server, which cannot be had here: a small HTTP server on this
// machine that answers the app's requests from the data file content.json (channels, collections,
// videos, hot keys) and serves each video's file.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer implements HttpHandler {

    /** The data file, relative to the project. */
    public static final String DATA = "stubs/contentserver/content.json";

    private final JSONObject data;
    private final HttpServer server;

    public ContentServer(int port, File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The address the app is pointed at, ending in '/'. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8077;
        System.out.println("content server at " + new ContentServer(port, new File(DATA)).getBaseUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/media/")) {
                media(exchange, path.substring("/media/".length()));
                return;
            }
            if (path.startsWith("/ad/")) {
                adImage(exchange, path.substring("/ad/".length()));
                return;
            }
            JSONObject answer = answer(path, q);
            if (answer == null) {
                send(exchange, 404, new byte[0], "text/plain");
            } else {
                send(exchange, 200, answer.toString().getBytes("UTF-8"), "application/json; charset=utf-8");
            }
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes("UTF-8"), "text/plain");
        }
    }

    private JSONObject answer(String path, Map<String, String> q) throws JSONException {
        int page = intOf(q.get("page"));
        int size = q.containsKey("size") ? intOf(q.get("size")) : 30;
        if (path.equals("/home")) {
            int channel = intOf(q.get("id"));
            JSONObject answer = page(items("channel", channel), page, size);
            answer.put("curpage", page);
            if (page == 0) {
                answer.put("collist", page(collections(channel), 0, 5));
            }
            return answer;
        } else if (path.equals("/detail")) {
            JSONObject collection = find("collections", intOf(q.get("id")));
            if (collection == null) {
                return null;
            }
            JSONObject answer = page(items("collection", collection.getInt("id")), page, size);
            answer.put("album", collectionJson(collection));
            return answer;
        } else if (path.equals("/list")) {
            return page(collections(intOf(q.get("id"))), page, size);
        } else if (path.equals("/hotkey")) {
            List<Object> keys = new ArrayList<Object>();
            JSONArray all = data.getJSONArray("hotkeys");
            for (int i = 0; i < all.length(); i++) {
                keys.add(all.getString(i));
            }
            return page(keys, page, size);
        } else if (path.equals("/search")) {
            String key = q.containsKey("key") ? q.get("key").trim() : "";
            List<Object> found = new ArrayList<Object>();
            JSONArray all = data.getJSONArray("items");
            for (int i = 0; key.length() > 0 && i < all.length(); i++) {
                if (all.getJSONObject(i).getString("title").contains(key)) {
                    found.add(itemJson(all.getJSONObject(i)));
                }
            }
            return page(found, page, size);
        } else if (path.equals("/ads")) {
            List<Object> ads = new ArrayList<Object>();
            JSONArray all = data.getJSONArray("ads");
            for (int i = 0; i < all.length(); i++) {
                JSONObject ad = all.getJSONObject(i);
                ads.add(new JSONObject(ad.toString()).put("image", getBaseUrl() + ad.getString("image")));
            }
            return page(ads, page, size);
        } else if (path.equals("/mvurl")) {
            JSONObject item = find("items", intOf(q.get("id")));
            return item == null ? null : new JSONObject().put("url", getBaseUrl() + "media/" + item.getInt("id"));
        } else if (path.equals("/youku")) {
            JSONArray all = data.getJSONArray("items");
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (item.optString("vid").equals(q.get("vid"))) {
                    return new JSONObject().put("vid", item.getString("vid")).put("title", item.getString("title"))
                            .put("url", getBaseUrl() + "media/" + item.getInt("id"))
                            .put("duration", item.getInt("duration")).put("head", item.optInt("head"))
                            .put("tail", item.optInt("tail"));
                }
            }
        }
        return null;
    }

    /** Serves a video's bytes (its size in the data file), from the Range start when one is asked. */
    private void media(HttpExchange exchange, String id) throws IOException, JSONException {
        JSONObject item = find("items", intOf(id));
        if (item == null) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        byte[] file = new byte[item.getInt("size")];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31 + item.getInt("id"));
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") ? intOf(range.substring(6, range.indexOf('-'))) : 0;
        byte[] body = new byte[Math.max(0, file.length - from)];
        System.arraycopy(file, Math.min(from, file.length), body, 0, body.length);
        send(exchange, from > 0 ? 206 : 200, body, "video/mp4");
    }

    /** An ad's image: a small picture in one colour, for each ad the data file names. */
    private void adImage(HttpExchange exchange, String name) throws IOException, JSONException {
        JSONArray all = data.getJSONArray("ads");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("image").equals("ad/" + name)) {
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 18,
                        java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(new java.awt.Color(0x4caf50 + i * 0x202020));
                g.fillRect(0, 0, 32, 18);
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", png);
                send(exchange, 200, png.toByteArray(), "image/png");
                return;
            }
        }
        send(exchange, 404, new byte[0], "text/plain");
    }

    private List<Object> items(String field, int value) throws JSONException {
        List<Object> found = new ArrayList<Object>();
        JSONArray all = data.getJSONArray("items");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (item.getInt(field) == value) {
                found.add(itemJson(item));
            }
        }
        return found;
    }

    private List<Object> collections(int channel) throws JSONException {
        List<Object> found = new ArrayList<Object>();
        JSONArray all = data.getJSONArray("collections");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("channel") == channel) {
                found.add(collectionJson(all.getJSONObject(i)));
            }
        }
        return found;
    }

    private JSONObject find(String table, int id) throws JSONException {
        JSONArray all = data.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject itemJson(JSONObject item) throws JSONException {
        boolean youku = "Youku".equals(item.getString("source"));
        return new JSONObject(item.toString()).put("albumid", item.getInt("collection")).put("restype", 1)
                .put("url", getBaseUrl() + (youku ? "youku?vid=" + item.getString("vid") : "media/" + item.getInt("id")));
    }

    private JSONObject collectionJson(JSONObject collection) throws JSONException {
        return new JSONObject(collection.toString()).put("albumid", collection.getInt("id")).put("restype", 4)
                .put("count", items("collection", collection.getInt("id")).size());
    }

    private static JSONObject page(List<Object> all, int page, int size) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("list", list).put("hasmore", (page + 1) * size < all.size() ? 1 : 0);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static int intOf(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
