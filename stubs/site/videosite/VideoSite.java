/*
 * Stand-in for the two video sites that the app scrapes, www.360kan.com (with so.360kan.com for
 * search) and www.pearvideo.com, which no machine here reaches. It serves pages generated from
 * stubs/site/catalogue.txt, in the markup the app's selectors read, on 127.0.0.1:443 (https, with
 * the self-signed certificate of stubs/site/keystore.p12) and 127.0.0.1:80 (http). The test JVM
 * maps the sites' names to 127.0.0.1 through stubs/site/hosts (see pom.xml).
 */
package videosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VideoSite implements HttpHandler {

    /** Rows of a 360kan list page. */
    static final int LIST_PAGE_SIZE = 3;
    /** Rows of a pearvideo category page, and how many of them stand in #listvideoListUl. */
    static final int CATEGORY_PAGE_SIZE = 24;
    static final int HOT_ROWS = 4;
    /** Rows of a pearvideo load-more answer at the most. */
    static final int LOADING_SIZE = 12;

    /** A path whose next request is answered 503, as by a site that is down for a moment. */
    public static final AtomicReference<String> refuseOnce = new AtomicReference<>();

    private final List<String[]> catalogue = new ArrayList<>();

    /** Starts the stand-in once in this JVM; a second call is a no-op. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("videosite.started") != null) {
            return;
        }
        VideoSite site = new VideoSite();
        for (String line : Files.readAllLines(Paths.get("stubs/site/catalogue.txt"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                site.catalogue.add(line.split("\t", -1));
            }
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/site/keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", site);
            server.start();
        }
        System.setProperty("videosite.started", "true");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0];
        String path = exchange.getRequestURI().getPath();
        if (path.equals(refuseOnce.getAndUpdate(refused -> path.equals(refused) ? null : refused))) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = null;
        if (host.equals("www.360kan.com")) {
            String kind = path.equals("/dianying/list") ? "film" : path.equals("/dianshi/list") ? "series"
                    : path.equals("/dongman/list") ? "anime" : null;
            if (kind != null) {
                int page = query.containsKey("pageno") ? Integer.parseInt(query.get("pageno")) : 1;
                List<String[]> rows = rows(kind, null);
                int from = Math.min((page - 1) * LIST_PAGE_SIZE, rows.size());
                body = listPage(rows.subList(from, Math.min(from + LIST_PAGE_SIZE, rows.size())));
            } else if (path.matches("/(tv|ct)/\\d+\\.html")) {
                body = detailPage(path.replaceAll("\\D", ""));
            }
        } else if (host.equals("so.360kan.com") && path.equals("/index.php")) {
            String keyword = query.containsKey("kw") ? query.get("kw") : "";
            List<String[]> found = new ArrayList<>();
            for (String[] film : rows("film", null)) {
                if (film[2].contains(keyword)) {
                    found.add(film);
                }
            }
            body = listPage(found);
        } else if (host.equals("www.pearvideo.com")) {
            if (path.matches("/category_\\d+")) {
                body = categoryPage(path.substring("/category_".length()));
            } else if (path.equals("/category_loading.jsp")) {
                body = loading(query.get("categoryId"), Integer.parseInt(query.get("start")), query.get("hotContIds"));
            }
        }
        byte[] bytes = (body == null ? "<html><body>404</body></html>" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /** The catalogue's rows of a kind, and for videos of one category. */
    private List<String[]> rows(String kind, String category) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : catalogue) {
            if (row[0].equals(kind) && (category == null || row[1].equals(category))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private String[] find(String id) {
        for (String[] row : catalogue) {
            if (!row[0].equals("video") && row[1].equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** A 360kan list page: films show their year in span.hint, series and anime their state. */
    private static String listPage(List<String[]> rows) {
        StringBuilder html = new StringBuilder("<html><head><title>360kan</title></head><body>"
                + "<div class=\"s-common-body g-wrap\"><div><div><div class=\"s-tab-main\"><ul>");
        for (String[] row : rows) {
            boolean film = row[0].equals("film");
            String href = film ? "/m/" + row[1] + ".html" : (row[0].equals("series") ? "/tv/" : "/ct/") + row[1] + ".html";
            html.append("<li><a href=\"").append(href).append("\">")
                    .append("<div class=\"cover g-playicon\"><img src=\"https://www.360kan.com/img/").append(row[1]).append(".jpg\">")
                    .append(film ? "<span class=\"hint\">" + row[4] + "</span>" : "<span>" + row[3] + "</span>")
                    .append("</div><div class=\"detail\"><p class=\"title g-clear\"><span class=\"s1\">").append(row[2]).append("</span>")
                    .append(film ? "<span class=\"s2\">" + row[3] + "</span>" : "")
                    .append("</p>")
                    .append(row[5].isEmpty() ? "" : "<p class=\"star\">" + row[5] + "</p>")
                    .append("</div></a></li>");
        }
        return html.append("</ul></div></div></div></div></body></html>").toString();
    }

    /** The detail page of a series or anime: its episodes as links, number text and play URL. */
    private String detailPage(String id) {
        String[] row = find(id);
        if (row == null || row[0].equals("film")) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>" + row[2] + "</h1><div class=\"num-tab-main\">");
        for (int n = 1; n <= Integer.parseInt(row[4]); n++) {
            html.append("<a href=\"https://www.360kan.com/play/").append(id).append("/").append(n).append(".html\">")
                    .append(n).append("</a>");
        }
        return html.append("</div></body></html>").toString();
    }

    /** A pearvideo row; one marked nopicture has no picture style. */
    private static String videoRow(String[] row) {
        return "<li><a href=\"video_" + row[2] + "\"><div class=\"vervideo-img\"><div class=\"verimg-view\">"
                + (row.length > 5 && row[5].equals("nopicture") ? "<div>"
                : "<div style=\"background-image: url(http://www.pearvideo.com/img/" + row[2] + ".jpg);\">") + "</div></div>"
                + "<div class=\"cm-duration\">" + row[4] + "</div></div>"
                + "<div class=\"vervideo-title\">" + row[3] + "</div></a></li>";
    }

    /** The ids of a category's #listvideoListUl rows, which its load-more requests send back. */
    private String hotId(List<String[]> rows) {
        StringBuilder hotId = new StringBuilder();
        for (int i = 0; i < Math.min(HOT_ROWS, rows.size()); i++) {
            hotId.append(i == 0 ? "" : ",").append(rows.get(i)[2]);
        }
        return hotId.toString();
    }

    /** A pearvideo category page: its first rows over #listvideoListUl and #categoryList. */
    private String categoryPage(String category) {
        List<String[]> rows = rows("video", category);
        StringBuilder html = new StringBuilder("<html><body><ul id=\"listvideoListUl\">");
        for (int i = 0; i < Math.min(CATEGORY_PAGE_SIZE, rows.size()); i++) {
            html.append(i == HOT_ROWS ? "</ul><ul id=\"categoryList\">" : "").append(videoRow(rows.get(i)));
        }
        if (rows.size() <= HOT_ROWS) {
            html.append("</ul><ul id=\"categoryList\">");
        }
        return html.append("</ul><a id=\"listLoadMore\" data-hotid=\"").append(hotId(rows))
                .append("\">加载更多</a></body></html>").toString();
    }

    /** A pearvideo load-more answer: bare rows from start, none for another category's hot ids. */
    private String loading(String category, int start, String hotContIds) {
        List<String[]> rows = rows("video", category);
        StringBuilder html = new StringBuilder();
        if (hotId(rows).equals(hotContIds)) {
            for (int i = start; i < Math.min(start + LOADING_SIZE, rows.size()); i++) {
                html.append(videoRow(rows.get(i)));
            }
        }
        return html.toString();
    }
}
