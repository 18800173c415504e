package voice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/**
 * Stand-in for the random pet sound server that HttpsUtils.getRandomSingle calls.
 * GET /random_single?type=T answers {"data":{"resource_url":...}} for a random file of folder/T,
 * and GET /file/T/name serves that file.
 * Start: java stubs/server/voice/VoiceServer.java PORT FOLDER
 */
public class VoiceServer {
    private final File folder;
    private final Random random = new Random();
    private final HttpServer server;

    public VoiceServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/random_single", this::randomSingle);
        server.createContext("/file/", this::file);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void randomSingle(HttpExchange exchange) throws IOException {
        String type = "";
        for (String param : exchange.getRequestURI().getQuery().split("&")) {
            if (param.startsWith("type=")) {
                type = param.substring(5);
            }
        }
        String[] names = new File(folder, type).list();
        if (names == null || names.length == 0) {
            send(exchange, 404, ("{\"msg\":\"no sound of type " + type + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/file/" + type + "/" + names[random.nextInt(names.length)];
        send(exchange, 200, ("{\"data\":{\"resource_url\":\"" + url + "\"}}").getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/file/".length());
        File file = new File(folder, path);
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    private void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        VoiceServer server = new VoiceServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("VoiceServer on port " + server.getPort() + ", serving " + args[1]);
    }
}
