// Stand-in for the app's server (appserver.example and backend.example, port 80), which can't be had:
// it answers the app's pages from a plain data file of its own (stubs/server/data.txt, read anew for
// each request), computes each answer from the request, and keeps and logs what is posted.
// The JVM reaches it through the hosts file stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {

    private static final String PAGES = "/workwith/pulldata/business/";
    private static final String PICTURES = "/android/workwith/biztype/";
    private static final String FIELD = "nmpsp---";
    private static final String RECORD = "#nmpsp";

    private final File dataFile;
    private final int port;
    private final Map<String, List<Map<String, String>>> posted = new LinkedHashMap<>();
    private HttpServer server;

    public AppServer(File dataFile, int port) {
        this.dataFile = dataFile;
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        new AppServer(new File(args.length > 0 ? args[0] : "stubs/server/data.txt"), 80).start();
    }

    public AppServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** What was posted to a page (such as "saveFeedback.jsp"), one map of form fields a post. */
    public synchronized List<Map<String, String>> posted(String page) {
        return new ArrayList<>(posted.getOrDefault(page, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        List<String[]> data = read();
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        if (path.startsWith(PICTURES)) {
            File picture = new File(dataFile.getParentFile(), path.substring(PICTURES.length()));
            if (picture.isFile() && find(data, "profile", 1, picture.getName()) != null) {
                body = Files.readAllBytes(picture.toPath());
                type = "application/octet-stream";
            }
        } else if (path.startsWith(PAGES)) {
            String page = path.substring(PAGES.length());
            if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                synchronized (this) {
                    posted.computeIfAbsent(page, k -> new ArrayList<>()).add(form);
                }
                System.out.println("[appserver] POST " + page + " " + form);
                body = new byte[0];
            } else {
                String answer = answer(page, query, data);
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
        exchange.close();
    }

    // business records: business | id | type id | name | description | details html | video link | registration link
    private String answer(String page, Map<String, String> query, List<String[]> data) {
        String id = query.getOrDefault("id", "");
        String[] biz = find(data, "business", 1, id);
        List<String> out = new ArrayList<>();
        switch (page) {
            case "businesstypes.jsp":
                for (String[] r : data) {
                    if (r[0].equals("type")) {
                        out.add(r[1] + FIELD + r[2] + FIELD + r[3]);
                    }
                }
                return String.join(RECORD, out);
            case "businessbytype.jsp":
                for (String[] r : data) {
                    if (r[0].equals("business") && r[2].equals(id)) {
                        out.add(r[1] + FIELD + r[3] + FIELD + r[4]);
                    }
                }
                return String.join(RECORD, out);
            case "fetchCount.jsp":
                String chosen = query.getOrDefault("curSelId", "");
                for (String[] r : data) {
                    if (r[0].equals("business") && r[2].equals(id)) {
                        out.add(r[1].equals(chosen) ? 0 : out.size(), r[1]);
                    }
                }
                return String.join(",", out);
            case "headerProfile.jsp":
                String[] profile = find(data, "profile", 0, null);
                return profile == null ? "" : profile[1] + FIELD + profile[2] + FIELD + profile[3];
            case "userProfile.jsp":
            case "contact.jsp":
                String[] text = find(data, page.equals("contact.jsp") ? "contact" : "about", 0, null);
                return text == null ? "" : text[1];
            case "fetchDetailsById.jsp":
                return biz == null ? "" : "nmpbiztit---" + biz[3] + "nmpbiztit---" + biz[5];
            case "showHideButonStatus.jsp":
                biz = find(data, "business", 1, query.getOrDefault("bizid", ""));
                return biz == null ? "" : flag(biz[6]) + FIELD + flag(biz[7]);
            case "getVideoLink.jsp":
                return biz == null ? "" : biz[6];
            case "getRegLink.jsp":
                return biz == null ? "" : biz[7];
            default:
                return null;
        }
    }

    private static String flag(String link) {
        return link.isEmpty() ? "0" : "1";
    }

    private static String[] find(List<String[]> data, String kind, int field, String value) {
        for (String[] r : data) {
            if (r[0].equals(kind) && (value == null || r[field].equals(value))) {
                return r;
            }
        }
        return null;
    }

    private List<String[]> read() throws IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split("\\|", -1);
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = fields[i].trim();
                }
                records.add(fields);
            }
        }
        return records;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
