/*
 * Stand-in for the SDK's log server (https://log.sdk.example/...), which can't be had here. HTTPS on 127.0.0.1:443
 * with a self-signed certificate for log.sdk.example (stubs/log-server.p12); surefire's argLine points that host at
 * this machine (stubs/hosts) and trusts the certificate. It keeps and prints each form POST it receives, and answers
 * 200 with how many lines it holds.
 */
package logserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LogServer {

    /** Each line received: method, path and the decoded form fields. */
    public static final List<Map<String, String>> LINES = new CopyOnWriteArrayList<>();

    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            Map<String, String> line = new LinkedHashMap<>();
            line.put("method", exchange.getRequestMethod());
            line.put("path", exchange.getRequestURI().getPath());
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                int eq = field.indexOf('=');
                if (eq > 0) {
                    line.put(URLDecoder.decode(field.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(field.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            LINES.add(line);
            System.out.println("log server stand-in received: " + line);
            byte[] answer = String.valueOf(LINES.size()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    /** Waits up to ten seconds until the server holds count lines, and gives them. */
    public static List<Map<String, String>> awaitLines(int count) throws InterruptedException {
        for (int i = 0; i < 100 && LINES.size() < count; i++) {
            Thread.sleep(100);
        }
        return LINES;
    }
}
