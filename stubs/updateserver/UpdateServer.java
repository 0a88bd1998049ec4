// Stand-in for the update server that LoadAdMob.showPopupUpdate asks, not that server.
// GET /a.php?pn=NAME answers the data file's lines whose "pn" is NAME, one JSON object a line.
// Run: java stubs/updateserver/UpdateServer.java PORT DATA_FILE
package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

public class UpdateServer {

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/a.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String pn = query != null && query.startsWith("pn=") ? query.substring(3) : "";
            Pattern ofPackage = Pattern.compile("\"pn\"\\s*:\\s*\"" + Pattern.quote(pn) + "\"");
            StringBuilder body = new StringBuilder();
            for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
                if (!pn.isEmpty() && ofPackage.matcher(line).find()) {
                    body.append(line).append('\n');
                }
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Update server on http://127.0.0.1:" + server.getAddress().getPort() + "/a.php?pn=");
    }
}
