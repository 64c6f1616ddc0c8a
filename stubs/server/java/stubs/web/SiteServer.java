/*
 * Stand-in for the film and series sites that the app talks to: one small local web server (the JDK's
 * HttpServer) that answers the requests of each job from the titles in stubs/server/data/titles.json.
 * Nothing here is canned: every answer is computed from that data file and the request.
 * The app reaches it through its domain settings (tests point them at base()) or, for hosts that the code
 * names, through the JVM's proxy settings: plain HTTP by http.proxyHost (the tests that need it set it),
 * HTTPS by https.proxyHost, which start() points at a CONNECT listener that pipes each tunnel to an
 * HTTPS listener with the same handlers (certificate and trust store: stubs/tls, made by make.sh).
 * Handlers tell the sites apart by the request's Host header.
 */
package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SiteServer {

    /** Answers one request; returns false when the path is not its own. */
    public interface Handler {
        boolean handle(Request request, Response response) throws IOException;
    }

    public static final class Request {
        public final String method, host, path, query, body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final HttpExchange exchange;

        Request(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            path = ex.getRequestURI().getRawPath();
            query = ex.getRequestURI().getRawQuery();
            body = read(ex.getRequestBody());
            parse(query);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(decode(k), decode(v));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    public static final class Response {
        int status = 200;
        String type = "text/html; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        public Response json(Object json) {
            type = "application/json; charset=utf-8";
            body = String.valueOf(json).getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public Response html(String html) {
            type = "text/html; charset=utf-8";
            body = html.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public Response text(String text) {
            type = "text/plain; charset=utf-8";
            body = text.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public Response status(int code) {
            status = code;
            return this;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static SiteServer running;

    private final HttpServer server;
    private final HttpsServer tls;
    private final ServerSocket tunnels;
    private final java.util.List<Handler> handlers = new java.util.ArrayList<>();

    private SiteServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Catalog catalog = Catalog.load();
        // One class a part of the app adds its sites' endpoints; those routed by host come first.
        handlers.add(new PlayDialogHostSites(catalog));
        handlers.add(new ServiceSites(catalog));
        handlers.add(new SourceScreenHostSites(catalog));
        handlers.add(new CatalogSites(catalog));
        handlers.add(new SourceSearchSites(catalog));
        handlers.add(new OtherCatalogSites(catalog));
        handlers.add(new SignInSites(catalog));
        handlers.add(new PlayerPageSites(catalog));
        handlers.add(new EmbedPageSites(catalog));
        handlers.add(new SourcePageSites(catalog));
        handlers.add(new NativeAddressSites(catalog));
        server.createContext("/", this::serve);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tls.createContext("/", this::serve);
        tls.start();
        tunnels = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    /** Conscrypt's TLS (the provider the app puts first) with the key of stubs/tls/server.p12. */
    private static SSLContext tlsContext() throws IOException {
        try (FileInputStream in = new FileInputStream("stubs/tls/server.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stand-in".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stand-in".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The proxy's side: answers each CONNECT with 200, then pipes the tunnel to the HTTPS listener. */
    private void acceptTunnels() {
        while (true) {
            try {
                Socket client = tunnels.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        // Unlike a real proxy, this never reads the host and port named in the CONNECT line. Every
        // tunnel goes to the local HTTPS listener, so all HTTPS hosts reach the same handlers,
        // which tell them apart only by the Host header.
        try (Socket c = client; Socket upstream = new Socket(java.net.InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            // The proxy request's head ends at the first empty line; the TLS bytes follow it.
            for (int n = 0, b; n < 4 && (b = in.read()) >= 0; ) n = (b == '\r' || b == '\n') ? n + 1 : 0;
            // The 200 is sent whatever the request line holds. Nothing checks that it is a
            // CONNECT, and nothing asks for proxy authentication.
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> pipe(upstream, c));
            pipe(c, upstream);
            back.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in tunnel");
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** Starts the server once per JVM (port 0 picks a free port) and returns it. */
    public static synchronized SiteServer start() {
        if (running == null) {
            try {
                running = new SiteServer(Integer.getInteger("stubs.port", 0));
                System.setProperty("stubs.web.base", running.base()); // the native address stand-ins read it
                System.setProperty("https.proxyHost", "127.0.0.1");
                System.setProperty("https.proxyPort", String.valueOf(running.tunnels.getLocalPort()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    /** "http://127.0.0.1:PORT", with no trailing slash. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request request = new Request(ex);
            Response response = new Response();
            boolean handled = false;
            for (Handler h : handlers) {
                if (h.handle(request, response)) {
                    handled = true;
                    break;
                }
            }
            if (!handled) {
                response.status(404).text("not found: " + request.path);
            }
            response.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            ex.getResponseHeaders().set("Content-Type", response.type);
            ex.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
