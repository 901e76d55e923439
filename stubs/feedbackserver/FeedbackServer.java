/*
 * Replacement for the feedback server (not the real service), for this machine only. It takes
 *   POST /api/feedback  {"feedback": [...]} with the X-Application and X-Package headers, and
 *   POST /api/upload    multipart/form-data with the fields uuid and device and a part named file,
 * keeps what it got in memory, and answers {"success": true}, or {"success": false, "error": ...}
 * for a request without the headers, from an unknown application, or with a body it can't parse.
 * Run it with: mvn -q compile exec:java -Dexec.mainClass=feedbackserver.FeedbackServer
 *   -Dexec.classpathScope=test [-Dexec.args="PORT TOKEN"] (org.json comes from android-all)
 */
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackServer {
    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_TOKEN = "solitaire-app";

    /** One upload: its text fields, the file's name and bytes. */
    public static final class Upload {
        public final Map<String, String> fields = new HashMap<>();
        public String fileName;
        public byte[] file;
    }

    private final String appToken;
    private final HttpServer server;
    private final List<JSONObject> entries = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();

    private FeedbackServer(int port, String appToken) throws IOException {
        this.appToken = appToken;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/feedback", exchange -> answer(exchange, feedback(exchange)));
        server.createContext("/api/upload", exchange -> answer(exchange, upload(exchange)));
    }

    public static FeedbackServer start(int port, String appToken) throws IOException {
        FeedbackServer feedbackServer = new FeedbackServer(port, appToken);
        feedbackServer.server.start();
        return feedbackServer;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JSONObject> getEntries() {
        return new ArrayList<>(entries);
    }

    public synchronized List<Upload> getUploads() {
        return new ArrayList<>(uploads);
    }

    /** Returns the error, or null when the entries were stored. */
    private String feedback(HttpExchange exchange) throws IOException {
        String refused = checkHeaders(exchange);
        if (refused != null) {
            return refused;
        }
        try {
            JSONArray array = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("feedback");
            synchronized (this) {
                for (int i = 0; i < array.length(); i++) {
                    entries.add(array.getJSONObject(i));
                }
            }
            System.out.println("feedback: " + array);
            return null;
        } catch (JSONException e) {
            return "bad feedback: " + e.getMessage();
        }
    }

    private String upload(HttpExchange exchange) throws IOException {
        String refused = checkHeaders(exchange);
        if (refused != null) {
            return refused;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(exchange.getRequestMethod()) || at < 0) {
            return "not a multipart upload";
        }
        // ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Upload upload = new Upload();
        for (String part : body.split("--" + type.substring(at + 9))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            byte[] content = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            int fileAt = part.indexOf("filename=\"");
            if (fileAt >= 0 && fileAt < headersEnd) {
                upload.fileName = part.substring(fileAt + 10, part.indexOf('"', fileAt + 10));
                upload.file = content;
            } else {
                upload.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
        if (upload.file == null || !upload.fields.containsKey("uuid") || !upload.fields.containsKey("device")) {
            return "upload lacks uuid, device or file";
        }
        synchronized (this) {
            uploads.add(upload);
        }
        System.out.println("upload: " + upload.fileName + " " + upload.file.length + " bytes " + upload.fields);
        return null;
    }

    private String checkHeaders(HttpExchange exchange) {
        String application = exchange.getRequestHeaders().getFirst("X-Application");
        if (application == null || exchange.getRequestHeaders().getFirst("X-Package") == null) {
            return "X-Application and X-Package are needed";
        }
        return application.equals(appToken) ? null : "unknown application";
    }

    private static void answer(HttpExchange exchange, String error) throws IOException {
        JSONObject json = new JSONObject();
        try {
            json.put("success", error == null);
            if (error != null) {
                json.put("error", error);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : DEFAULT_TOKEN);
        System.out.println("feedback server replacement on http://localhost:" + port + "/api/");
    }
}
