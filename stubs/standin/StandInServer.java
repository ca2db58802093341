package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the maker's HTTP servers (user, materials, adverts, slide bar, update, recommend,
 * mission hall, credits, statistics), which cannot be reached from here. A plain JDK HTTP server
 * on 127.0.0.1 at a free port; {@link #start()} also sets the system property {@code pmix.server}
 * (see com.elnenor.frame.net.HostSetting), which sends every request of the app's HTTP clients
 * here, whatever host the app names. Only the path and query of the app's URLs are kept.
 *
 * ROUTES: each area writes {@code stubs/standin/<Area>Routes.java} with
 * {@code public static void register(StandInServer s)} that calls {@link #route} for its paths,
 * and adds ONE line {@code <Area>Routes::register,} to {@link #AREAS} below. A route named
 * {@code "r=Init/UpdateApp"} answers every path whose query or form field {@code r} has that value
 * (the app's {@code index.php?r=...} services, whatever their base); it goes before path routes.
 * Otherwise the longest matching path prefix answers; with equal prefixes the first registered wins.
 *
 * REQUEST MESSAGE: most calls post (form or query) a field {@code req}: the Base64 of the JSON text
 * built by com.elnenor.frame.net.RequestMessage (some callers post the JSON text unencoded; both
 * are read). {@link Request#message()} gives that JSON object, {@link Request#req()} its payload
 * (the key "param"). Signatures are not checked.
 */
public class StandInServer {

    /** One line per area: its routes' register method, e.g. {@code UserRoutes::register,}. */
    private static final Area[] AREAS = {
            AdvertRoutes::register,
            MaterialRoutes::register,
            StoreRoutes::register,
            MainRoutes::register,
            UserRoutes::register,
            PointsRoutes::register,
            HallRoutes::register,
    };

    public interface Area {
        void register(StandInServer server);
    }

    public interface Handler {
        void handle(Request request) throws Exception;
    }

    private static StandInServer instance;

    private final HttpServer server;
    private final List<String> prefixes = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
    }

    /** Starts the server once and points the app's HTTP clients at it; returns its base URL. */
    public static synchronized String start() {
        if (instance == null) {
            try {
                StandInServer s = new StandInServer();
                for (Area area : AREAS) {
                    area.register(s);
                }
                s.server.start();
                instance = s;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        String base = instance.baseUrl();
        System.setProperty("pmix.server", base);
        return base;
    }

    /**
     * Stops the server. The setting keeps pointing here, so requests the app still sends (from
     * threads of an earlier test) fail on this machine instead of going to the hosts it names.
     * The lock is let go before the server stops, as stopping waits for a route that may be
     * calling {@link #instance()}.
     */
    public static void stop() {
        StandInServer running;
        synchronized (StandInServer.class) {
            running = instance;
            instance = null;
        }
        if (running != null) {
            running.server.stop(0);
        }
    }

    /** The running server (null before {@link #start()}), e.g. to add a route afterwards. */
    public static synchronized StandInServer instance() {
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void route(String pathPrefix, Handler handler) {
        prefixes.add(pathPrefix);
        handlers.add(handler);
    }

    private synchronized Handler find(String path, String r) {
        int best = -1;
        for (int i = 0; i < prefixes.size(); i++) {
            String prefix = prefixes.get(i);
            if (prefix.startsWith("r=")) {
                if (prefix.substring(2).equalsIgnoreCase(r)) {
                    return handlers.get(i);
                }
            } else if (path.startsWith(prefix) && (best < 0 || prefix.length() > prefixes.get(best).length())) {
                best = i;
            }
        }
        return best < 0 ? null : handlers.get(best);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        try {
            Handler handler = find(exchange.getRequestURI().getPath(), request.param("r"));
            if (handler == null) {
                request.status(404, "no route for " + exchange.getRequestURI().getPath());
            } else {
                handler.handle(request);
            }
            if (!request.answered) {
                request.status(204, "");
            }
        } catch (Exception e) {
            if (!request.answered) {
                request.status(500, String.valueOf(e));
            }
        } finally {
            exchange.close();
        }
    }

    /** One call: reads its parameters and answers it once. */
    public static class Request {
        public final HttpExchange exchange;
        private final Map<String, String> params = new LinkedHashMap<>();
        private byte[] body;
        private boolean answered;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String path() {
            return exchange.getRequestURI().getPath();
        }

        public String method() {
            return exchange.getRequestMethod();
        }

        /** A query or form parameter, or null. */
        public String param(String name) {
            return params.get(name);
        }

        public Map<String, String> params() {
            return params;
        }

        public byte[] body() {
            return body;
        }

        /** The request message posted as {@code req} (Base64 or plain JSON text). */
        public JSONObject message() throws JSONException {
            String req = param("req");
            if (req == null) {
                return new JSONObject();
            }
            String text = req.trim().replace(' ', '+');
            if (!text.startsWith("{")) {
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            }
            return new JSONObject(text);
        }

        /** The payload of the request message (its "param" object). */
        public JSONObject req() throws JSONException {
            JSONObject param = message().optJSONObject("param");
            return param == null ? new JSONObject() : param;
        }

        public void json(Object json) throws IOException {
            send(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        /** Answers a satisfiable {@code Range: bytes=from-[to]} with 206 and that part, as an HTTP server does. */
        public void bytes(String contentType, byte[] data) throws IOException {
            Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
            if (range.matches() && Long.parseLong(range.group(1)) < data.length) {
                int from = Integer.parseInt(range.group(1));
                int to = range.group(2).isEmpty() ? data.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), data.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                send(206, contentType, Arrays.copyOfRange(data, from, to + 1));
            } else {
                send(200, contentType, data);
            }
        }

        public void file(String contentType, File file) throws IOException {
            if (!file.isFile()) {
                status(404, "no file " + file.getName());
                return;
            }
            try (InputStream in = new FileInputStream(file)) {
                send(200, contentType, readAll(in));
            }
        }

        public void status(int code, String text) throws IOException {
            send(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        private void send(int code, String contentType, byte[] data) throws IOException {
            answered = true;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
