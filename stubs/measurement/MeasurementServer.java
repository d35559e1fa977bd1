// Stand-in for the measurement server that the upload tasks report to, which cannot be had here: a
// small HTTP receiver on this machine that keeps each record posted to /upload, and can be told to
// refuse them.
package measurement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class MeasurementServer implements HttpHandler {

    private final HttpServer server;
    /** The bodies of the records taken, in order. */
    public final List<String> records = new ArrayList<String>();
    /** While false, records are answered with 503 and not kept. */
    public volatile boolean accepting = true;

    public MeasurementServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/upload", this);
        server.start();
    }

    /** The address the upload tasks are pointed at. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8078;
        System.out.println("measurement server at " + new MeasurementServer(port).getUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            body.write(buffer, 0, n);
        }
        boolean take = accepting && "POST".equals(exchange.getRequestMethod());
        if (take) {
            synchronized (records) {
                records.add(body.toString("UTF-8"));
            }
        }
        exchange.sendResponseHeaders(take ? 200 : 503, -1);
        exchange.close();
    }
}
