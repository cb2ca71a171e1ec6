/*
 * Stand-in for the vendor backend that can't be had: serves the app's endpoints (client/..., eleme/...),
 * the raw client/syncData calls and the client/messageWebSocket push channel on 127.0.0.1, from the
 * seed file stubs/server/seed.json. Not part of the app; tests and the README's start command run it.
 */
package cn.calsato.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The HTTP side: routes each request to {@link Backend}, with query, urlencoded form and multipart
 * fields merged into one parameter map, and keeps the open message sockets so the backend can push
 * {"data_key":"SYNC"|"SETTING"|"SELF_ORDER"|{"ELEME_MESSAGE":..},...} to the terminals of an outlet.
 * guest/order is what a guest's phone or the takeout platform sends (see Backend.guestOrder).
 * Start: {@code new StubServer().start(0)}, then point the app at {@link #url()} (system property
 * calsato.baseUrl, which start() sets). Seed: system property calsato.seed, else stubs/server/seed.json.
 */
public class StubServer {
    private static final String SOCKET_PATH = "/client/messageWebSocket/";
    /** MockWebServer logs every request at INFO; kept here so the quieter level stays set. */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Backend backend;
    /** Open push sockets, each with the outlet id of its path ("-1" for the network probe). */
    private final List<Object[]> sockets = new CopyOnWriteArrayList<>();

    public StubServer() throws IOException {
        this(new File(System.getProperty("calsato.seed", "stubs/server/seed.json")));
    }

    public StubServer(File seed) throws IOException {
        MOCK_LOG.setLevel(Level.WARNING);
        backend = new Backend(JSON.parseObject(new String(java.nio.file.Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8), Feature.OrderedField), this);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /**
     * Listens on 127.0.0.1 (port 0 picks a free one) and sets calsato.baseUrl to this server.
     */
    public StubServer start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        System.setProperty("calsato.baseUrl", url());
        return this;
    }

    /** The base URL the app's Api.BASE_URL must hold, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        for (Object[] socket : sockets) {
            ((WebSocket) socket[0]).close(1001, "server stopped");
        }
        server.shutdown();
    }

    /**
     * Billing stand-in: client/micropay answers unpaid until a test's own call sets it paid.
     */
    public void setPaid(boolean paid) {
        backend.setPaid(paid);
    }

    /** The verification code last "sent" (sendValidcode / sendCustomerValidcode) to this phone or mail. */
    public String validcode(String userid) {
        return backend.validcode(userid);
    }

    /** The text of the image captcha that genImgValidcode issued under this name. */
    public String captcha(String name) {
        return backend.captcha(name);
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.startsWith(SOCKET_PATH)) {
            return socket(path.substring(SOCKET_PATH.length()).split("/"));
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = request.getHeader("Content-Type");
        byte[] body = request.getBody().readByteArray();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        }
        JSONObject answer = backend.handle(path.startsWith("/") ? path.substring(1) : path, params, files);
        if (answer == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(JSON.toJSONString(answer));
    }

    private static void form(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Splits a multipart/form-data body: text parts go to params, parts with a filename to files.
     */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * client/messageWebSocket/{company_code}/{outlet_id} (push channel) or client/messageWebSocket/-1
     * (network probe): accepted and kept open; the backend pushes to the outlet's sockets.
     */
    private MockResponse socket(String[] segments) {
        final String outlet;
        if (segments.length == 1 && segments[0].equals("-1")) {
            outlet = "-1";
        } else if (segments.length == 2 && backend.knowsOutlet(segments[0], segments[1])) {
            outlet = segments[1];
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            private Object[] entry;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                entry = new Object[]{webSocket, outlet};
                sockets.add(entry);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(entry);
                webSocket.close(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(entry);
            }
        });
    }

    void push(long outletId, String key) {
        push(outletId, key, "");
    }

    /**
     * Sends {"data_key":key,"data":data,"outlet_id":outlet} to every push socket of the outlet.
     */
    void push(long outletId, String key, String data) {
        JSONObject message = new JSONObject(true);
        message.put("data_key", key);
        message.put("data", data);
        message.put("outlet_id", String.valueOf(outletId));
        for (Object[] socket : sockets) {
            if (socket[1].equals(String.valueOf(outletId))) {
                ((WebSocket) socket[0]).send(message.toJSONString());
            }
        }
    }

    /**
     * Starts the server and keeps it running: args [port [seed.json]]; prints the base URL.
     */
    public static void main(String[] args) throws IOException {
        StubServer server = args.length > 1 ? new StubServer(new File(args[1])) : new StubServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }
}
