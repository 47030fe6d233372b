// Stand-in for the update server's files API (servermods): GET /servermods/files?projectIds=ID answers
// a JSON array of the files in FOLDER/ID/, oldest first, and /download/ID/FILE serves a file's bytes.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Each answer entry carries only name, which is the file name with any trailing .jar removed, and
 * downloadUrl, which is built from the request's Host header. The real files API also reports
 * fields such as releaseType and gameVersion. An unknown project ID gets an empty array.
 */
public final class UpdateServer {
    private UpdateServer() {
    }

    /** Usage: UpdateServer PORT FOLDER */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Update server on port " + server.getAddress().getPort() + ", serving " + args[1]);
    }

    /** Serves folder on 127.0.0.1:port (0: a free port) until stopped. */
    @SuppressWarnings("unchecked")
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/servermods/files", exchange -> {
            String id = exchange.getRequestURI().getQuery().split("projectIds=")[1].split("&")[0];
            File[] files = new File(folder, id).listFiles();
            files = files == null ? new File[0] : files;
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
            JSONArray answer = new JSONArray();
            for (File file : files) {
                JSONObject entry = new JSONObject();
                entry.put("name", file.getName().replaceAll("\\.jar$", ""));
                entry.put("downloadUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/" + id + "/"
                        + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20"));
                answer.add(entry);
            }
            send(exchange, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/download/", exchange ->
                send(exchange, Files.readAllBytes(new File(folder, exchange.getRequestURI().getPath().substring(10)).toPath())));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
