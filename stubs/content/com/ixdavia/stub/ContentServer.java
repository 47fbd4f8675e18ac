// Stand-in for the app's content servers: a small local HTTP server that answers the feeds,
// categories, search, file info and HLS playlists the app fetches, all computed from one
// catalogue file (stubs/content/catalog.json), and hands back the image files in the images
// folder beside that file. start() also routes every https URL to it.
package com.ixdavia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentServer implements HttpHandler {
    public static final String DEFAULT_CATALOG = "stubs/content/catalog.json";

    private final JSONObject meta;
    private final JSONObject feed;
    private final JSONArray categories;
    private final List<JSONObject> posts = new ArrayList<>();
    /** Link id to the {name, resolution, size} object that /function/dljson answers. */
    private final Map<String, JSONObject> files = new HashMap<>();
    /** The images folder beside the catalogue: a request's path names a file in it. */
    private final Path images;

    /** Starts the server on the default catalogue, or returns the port it already runs on. */
    public static int start() throws Exception {
        return start(System.getProperty("stub.catalog", DEFAULT_CATALOG));
    }

    /**
     * Starts the server once per JVM on 127.0.0.1 and routes every https URL to it. The state
     * lives in System properties because each Robolectric sandbox has its own statics.
     */
    public static int start(String catalogPath) throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperty("stub.port") == null) {
                Path catalog = Paths.get(catalogPath);
                String text = new String(Files.readAllBytes(catalog), StandardCharsets.UTF_8);
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", new ContentServer(new JSONObject(text), catalog.resolveSibling("images")));
                // Threads inherit daemon status, so starting from a daemon thread keeps the
                // server from holding the JVM open after the tests.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.setProperty("stub.port", String.valueOf(server.getAddress().getPort()));
            }
            final int port = Integer.parseInt(System.getProperty("stub.port"));
            if (System.getProperty("stub.routing") == null) {
                URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                    }
                });
                System.setProperty("stub.routing", "https");
            }
            return port;
        }
    }

    ContentServer(JSONObject data, Path images) throws Exception {
        this.images = images;
        meta = data.getJSONObject("meta");
        feed = data.getJSONObject("feed");
        categories = data.getJSONArray("categories");
        JSONArray in = data.getJSONArray("posts");
        for (int i = 0; i < in.length(); i++) {
            posts.add(post(in.getJSONObject(i)));
        }
    }

    /** Builds a post as the app reads it, with HTML content shaped for MovieDetailActivity's regexes. */
    private JSONObject post(JSONObject p) throws Exception {
        String title = p.getString("title");
        StringBuilder h = new StringBuilder("<div class=\"post\"><b>").append(title).append("</b><br /><br />")
                .append(p.getString("story")).append("<br /><i>").append(title).append("</i><table>");
        JSONArray labels = p.getJSONArray("labels");
        for (int i = 0; i < labels.length(); i++) {
            h.append("<tr><td style=\"color: red;\">").append(labels.getJSONArray(i).getString(0))
                    .append("</td><td>").append(labels.getJSONArray(i).getString(1)).append("</td></tr>");
        }
        h.append("</table>");
        // A post without reviews has no review markup.
        if (p.has("review1")) {
            h.append("<div class=\"review\"><span><span>Review</span></span></div>")
                    .append(p.getString("review1")).append("<br /><br /><b><i>Stub Critic</i></b>")
                    .append("<div><div><span style=\"text-align: right;\"><br /></span>")
                    .append(p.getString("review2")).append("</div></div>");
        }
        // A movie is one group of files without a heading; a series has one group per season.
        JSONArray seasons = p.optJSONArray("seasons");
        if (seasons == null) {
            seasons = new JSONArray().put(new JSONObject().put("files", p.getJSONArray("files")));
        }
        JSONArray links = new JSONArray();
        for (int s = 0; s < seasons.length(); s++) {
            JSONObject season = seasons.getJSONObject(s);
            String where = season.has("season") ? " Season " + season.getInt("season") : "";
            if (season.has("season")) {
                h.append("<h2 id=\"Series\">Season ").append(season.getInt("season")).append("</h2>");
            }
            h.append("<table>");
            JSONArray group = season.getJSONArray("files");
            for (int f = 0; f < group.length(); f++) {
                JSONObject file = group.getJSONObject(f);
                String id = file.getString("id");
                String episode = file.optString("episode", "");
                String quality = file.getString("quality");
                links.put(id);
                h.append("<tr>").append(episode.isEmpty() ? "" : cell(episode)).append(cell(quality))
                        .append(cell(file.getString("size")))
                        .append("<td colspan=\"2\"><a href=\"https://www.downloads.example/").append(id)
                        .append("\" target=\"_blank\">Download</a></td></tr>");
                String name = title + where + (episode.isEmpty() ? "" : " " + episode) + " " + quality;
                files.put(id, new JSONObject().put("name", name)
                        .put("resolution", file.getString("resolution")).put("size", file.getString("size")));
            }
            h.append("</table>");
        }
        JSONObject out = new JSONObject().put("title", title).put("postID", p.getString("postID"))
                .put("image", p.getString("image")).put("content", h.append("</div>").toString())
                .put("links", links).put("categories", p.getJSONArray("categories"));
        for (String key : new String[] {"showAd", "okBaby", "published", "updated"}) {
            out.put(key, p.getString(key));
        }
        return out.put("author", p.has("author") ? p.getJSONObject("author") : feed.getJSONObject("author"));
    }

    private static String cell(String text) {
        return "<td colspan=\"1\">" + text + "</td>";
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        System.setProperty("stub.lastRequest", path + (query == null ? "" : "?" + query));
        System.setProperty("stub.lastOkbaby", String.valueOf(ex.getRequestHeaders().getFirst("okbaby")));
        Path image = images.resolve(path.substring(1));
        if (Files.isRegularFile(image)) {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(image));
            return;
        }
        int code = 200;
        String body;
        try {
            body = route(path, query == null ? "" : query);
        } catch (Exception e) {
            code = 500;
            body = "error: " + e;
        }
        if (body == null) {
            code = 404;
            body = "not found: " + path;
        }
        // Non-ASCII is sent as \\u escapes so the app's default-charset reader gets it right.
        StringBuilder ascii = new StringBuilder();
        for (char c : body.toCharArray()) {
            ascii.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        send(ex, code, code != 200 ? "text/plain"
                : body.startsWith("#EXTM3U") ? "application/vnd.apple.mpegurl" : "application/json",
                ascii.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Returns the answer for a path, or null for 404. Hosts are ignored: only the path counts. */
    private String route(String path, String query) throws Exception {
        Matcher m;
        if (path.equals("/catalog/home/splash.json")) {
            return new JSONObject().put("meta", meta).put("latest", page(select(null, null), 0)).toString();
        }
        if ((m = match("/(ixdavia/reload/latest|catalog/reload/series)/(\\d+)\\.json", path)) != null) {
            String category = m.group(1).endsWith("series") ? "SERIES" : null;
            return today(page(select(category, null), Integer.parseInt(m.group(2))));
        }
        if (path.equals("/ixdavia/vgt/categories.json")) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                out.put(new JSONObject().put("name", c.getString("name")).put("image", c.getString("image"))
                        .put("url", feed.getString("categoryUrl") + c.getString("slug") + "/0.json"));
            }
            return out.toString();
        }
        if ((m = match("/category/([^/]+)/(\\d+)\\.json", path)) != null) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                if (c.getString("slug").equals(m.group(1))) {
                    return today(page(select(c.getString("name"), null), Integer.parseInt(m.group(2))));
                }
            }
            return null;
        }
        if ((m = match("/search/(\\d+)\\.json", path)) != null) {
            String q = "";
            for (String pair : query.split("&")) {
                if (pair.startsWith("q=")) {
                    q = URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
            JSONObject page = page(select(null, q), Integer.parseInt(m.group(1)));
            return page == null ? null : page.toString();
        }
        if ((m = match("/function/dljson/([^/]+)\\.json", path)) != null) {
            JSONObject file = files.get(m.group(1));
            return file == null ? null : new JSONObject().put("d", file).toString();
        }
        if ((m = match("/play/([^/]+)\\.m3u8", path)) != null && files.containsKey(m.group(1))) {
            return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:10.0,\n" + m.group(1) + "_0.ts\n#EXT-X-ENDLIST\n";
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    /** Posts carrying the category exactly (null: any) whose title contains the query, ignoring case (null: any). */
    private List<JSONObject> select(String category, String query) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : posts) {
            boolean inCategory = category == null;
            JSONArray cats = p.getJSONArray("categories");
            for (int i = 0; i < cats.length(); i++) {
                inCategory |= cats.getString(i).equals(category);
            }
            String title = p.getString("title").toLowerCase(Locale.ROOT);
            if (inCategory && (query == null || title.contains(query.toLowerCase(Locale.ROOT)))) {
                out.add(p);
            }
        }
        return out;
    }

    /** A feed page as the reload and category files hold it, or null (404) for none. */
    private static String today(JSONObject page) throws Exception {
        return page == null ? null : new JSONObject().put("today", page).toString();
    }

    /**
     * Page n of the list with the six feed fields the app reads (as strings). Page 0 is always there,
     * maybe with no posts; a later page past the last post is not (null), as a file host has none.
     */
    private JSONObject page(List<JSONObject> list, int n) throws Exception {
        int per = feed.getInt("postPerPage");
        if (n > 0 && (long) n * per >= list.size()) {
            return null;
        }
        int from = n * per;
        JSONArray out = new JSONArray();
        for (JSONObject p : list.subList(from, Math.min(list.size(), from + per))) {
            out.put(p);
        }
        return new JSONObject().put("blogID", feed.getString("blogID")).put("updated", feed.getString("updated"))
                .put("updatedTimestamp", feed.getString("updatedTimestamp"))
                .put("totalPosts", String.valueOf(list.size()))
                .put("postPerPage", String.valueOf(per)).put("pageIndex", String.valueOf(n)).put("posts", out);
    }
}
