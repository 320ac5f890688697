/*
 * A stand-in for the app's server, which can't be had. It listens on http://localhost/ (port 80:
 * the app's entry URLs pass through AdHelper.stripDigits, so they carry no port) and builds each
 * JSON array at request time from the folder tree of stubs/data:
 *   stubs/data/<section>/<category>/...   sections dp, wallpaper, frame, hindi, video
 *   stubs/data/apps/<app>/app.properties  (name, link) with icon.png beside it
 * In a category folder, thumb.png is its thumbnail and an empty file "new" marks it new; every
 * other .png is an item (dp, wallpaper, frame), statuses.txt holds one status a line (hindi),
 * every .mp4 is a video with a same-named .png as its thumbnail (video).
 * GET /<section> lists the categories, GET /<section>/<category> a category's items, GET /apps the
 * other apps, and GET /files/<path under stubs/data> serves a file; anything else is a 404.
 */
package com.velvovex.hindistatus.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String BASE_URL = "http://localhost/";
    private static final File DATA = new File("stubs/data");
    private static HttpServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server can't listen on localhost:80", e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            List<String> parts = new ArrayList<>();
            for (String p : path.split("/")) {
                if (!p.isEmpty()) {
                    parts.add(p);
                }
            }
            if (parts.contains("..") || parts.isEmpty()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (parts.get(0).equals("files")) {
                File file = new File(DATA, String.join("/", parts.subList(1, parts.size())));
                if (file.isFile()) {
                    send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
                    return;
                }
            } else {
                String json = null;
                if (parts.size() == 1 && parts.get(0).equals("apps")) {
                    json = apps();
                } else if (parts.size() == 1) {
                    json = categories(parts.get(0));
                } else if (parts.size() == 2) {
                    json = items(parts.get(0), parts.get(1));
                }
                if (json != null) {
                    send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (name.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /** The category array of a section, or null for an unknown section. */
    private static String categories(String section) {
        String name;
        String url;
        if (section.equals("dp")) {
            name = "dp_name";
            url = "dp_url";
        } else if (section.equals("frame")) {
            name = "frame_name";
            url = "frame_url";
        } else if (section.equals("wallpaper")) {
            name = "wall_name";
            url = "wall_url";
        } else if (section.equals("hindi") || section.equals("video")) {
            name = "status_name";
            url = "status_url";
        } else {
            return null;
        }
        StringBuilder json = new StringBuilder("[");
        for (File category : list(new File(DATA, section), true)) {
            String thumb = new File(category, "thumb.png").isFile()
                    ? fileUrl(section, category.getName(), "thumb.png") : "";
            String data = new File(category, "new").isFile() ? "new" : "";
            if (section.equals("video")) {
                object(json, name, display(category.getName()), url, BASE_URL + section + "/" + category.getName(),
                        "cat_thum", thumb, "data", data);
            } else {
                object(json, name, display(category.getName()), url, BASE_URL + section + "/" + category.getName(),
                        "thum", thumb, "check", "", "data", data);
            }
        }
        return json.append("]").toString();
    }

    /** The item array of a category, or null for an unknown section or category. */
    private static String items(String section, String category) throws IOException {
        File folder = new File(new File(DATA, section), category);
        if (section.equals("apps") || !folder.isDirectory()) {
            return null;
        }
        StringBuilder json = new StringBuilder("[");
        if (section.equals("hindi")) {
            File text = new File(folder, "statuses.txt");
            if (text.isFile()) {
                for (String line : new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).split("\n")) {
                    if (!line.trim().isEmpty()) {
                        object(json, "status_name", line.trim());
                    }
                }
            }
        } else if (section.equals("video")) {
            for (File video : list(folder, false)) {
                if (!video.getName().endsWith(".mp4")) {
                    continue;
                }
                String base = video.getName().substring(0, video.getName().length() - 4);
                String thumb = new File(folder, base + ".png").isFile() ? fileUrl(section, category, base + ".png") : "";
                String size = String.format(Locale.US, "%.2f", Math.max(video.length() / 1048576.0, 0.01));
                object(json, "title", display(base), "url", fileUrl(section, category, video.getName()),
                        "thum", thumb, "size", size);
            }
        } else {
            String prefix = section.equals("wallpaper") ? "wallpaper" : section;
            for (File image : list(folder, false)) {
                String file = image.getName();
                if (file.endsWith(".png") && !file.equals("thumb.png")) {
                    object(json, prefix + "_name", display(file.substring(0, file.length() - 4)),
                            prefix + "_url", fileUrl(section, category, file));
                }
            }
        }
        return json.append("]").toString();
    }

    private static String apps() throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (File app : list(new File(DATA, "apps"), true)) {
            Properties props = new Properties();
            InputStream in = new FileInputStream(new File(app, "app.properties"));
            try {
                props.load(in);
            } finally {
                in.close();
            }
            object(json, "name", props.getProperty("name", display(app.getName())),
                    "icon", fileUrl("apps", app.getName(), "icon.png"), "link", props.getProperty("link", ""));
        }
        return json.append("]").toString();
    }

    /** The folders (or the files) in a folder, sorted by name. */
    private static List<File> list(File folder, boolean folders) {
        List<File> result = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory() == folders) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    private static String fileUrl(String section, String category, String file) {
        return BASE_URL + "files/" + section + "/" + category + "/" + file;
    }

    /** A folder or file name shown as a title: its first letter upper-cased. */
    private static String display(String name) {
        return name.isEmpty() ? name : name.substring(0, 1).toUpperCase(Locale.US) + name.substring(1);
    }

    /** Appends one JSON object made of key, value pairs. */
    private static void object(StringBuilder json, String... keyValues) {
        if (json.length() > 1) {
            json.append(',');
        }
        json.append('{');
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) {
                json.append(',');
            }
            quote(json, keyValues[i]);
            json.append(':');
            quote(json, keyValues[i + 1]);
        }
        json.append('}');
    }

    /** Appends a JSON string; all but printable ASCII is escaped, so no charset can garble it. */
    private static void quote(StringBuilder json, String s) {
        json.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        json.append('"');
    }
}
