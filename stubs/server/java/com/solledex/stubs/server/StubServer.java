// Stand-in for the app's REST backend, the *.example hosts: the settings and ads settings JSON,
// polls and votes, subscription validation, the support form, the push-registration server, the
// alert-area place search and media files. It runs on this machine as an HTTP proxy: start()
// points this JVM's http(s).proxyHost/Port at it; the client trusts stubs/data/stub-tls.p12
// (PKCS12, store and key password "stubpass": one self-signed RSA key for *.example and each
// served host by name; the pom's surefire argLine sets it as the tests' trust store), so the
// app's own URLs reach it unchanged. Plain HTTP comes in absolute
// form, HTTPS through CONNECT with TLS ended here; a host it doesn't serve gets 404. Its data is
// read from <stubs.dir>/data (system property stubs.dir, default ./stubs) at each start; what is
// posted is kept in memory until stop().
package com.solledex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Each accepted connection runs serve on a pooled daemon thread, which reads a request; for
 * CONNECT it answers 200, wraps the socket in server-side TLS with the loaded key managers, and
 * reads the next request from inside the tunnel. handle takes the host from the absolute target,
 * the tunnel or the Host header, drops any port and splits off the query. It passes served hosts
 * to route, which picks the poll, place-search, push or support-form handler, or else serves a GET
 * file under www/<host>. Those handlers edit the JSON state from loadData under the sDevices lock.
 */
public final class StubServer {

    public static final String TLS_PASSWORD = "stubpass";

    private static final String POLL_HOST = "dal.example";
    private static final String PUSH_HOST = "push.example";
    private static final String FORM_HOST = "ws.example";
    private static final String[] PROXY_PROPERTIES = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};

    private static final Gson GSON = new Gson();

    private static ServerSocket sServerSocket;
    private static ExecutorService sExecutor;
    private static final Set<Socket> sSockets = Collections.synchronizedSet(new HashSet<Socket>());
    private static KeyManager[] sKeyManagers;
    private static File sDataDir;

    // poll id -> poll data; app id -> topics; the places; app id + "/" + device id -> device;
    // the support messages
    private static JsonObject sPolls;
    private static JsonObject sTopics;
    private static JsonArray sPlaces;
    private static final Map<String, JsonObject> sDevices = new LinkedHashMap<>();
    private static JsonArray sSupportMessages = new JsonArray();

    private StubServer() {
    }

    /**
     * Starts the server on a free loopback port (once; a second call returns the same port) and
     * makes this JVM use it as its HTTP and HTTPS proxy.
     */
    public static synchronized int start() {
        return start(0);
    }

    private static synchronized int start(int port) {
        if (sServerSocket != null) {
            return sServerSocket.getLocalPort();
        }
        sDataDir = new File(System.getProperty("stubs.dir", "stubs"), "data").getAbsoluteFile();
        File keyStoreFile = new File(sDataDir, "stub-tls.p12");
        try {
            loadData();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStoreFile)) {
                keyStore.load(in, TLS_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keyStore, TLS_PASSWORD.toCharArray());
            sKeyManagers = keyManagers.getKeyManagers();
            sServerSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        final ServerSocket serverSocket = sServerSocket;
        final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        sExecutor = executor;
        executor.execute(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    sSockets.add(socket);
                    executor.execute(() -> serve(socket));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        for (String property : PROXY_PROPERTIES) {
            System.setProperty(property, property.endsWith("Host")
                    ? serverSocket.getInetAddress().getHostAddress() : String.valueOf(serverSocket.getLocalPort()));
        }
        return serverSocket.getLocalPort();
    }

    /**
     * Closes the server and its open connections, forgets what was posted, and takes the proxy
     * properties away again.
     */
    public static synchronized void stop() {
        if (sServerSocket == null) {
            return;
        }
        try {
            sServerSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (sSockets) {
            for (Socket socket : sSockets) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            sSockets.clear();
        }
        sExecutor.shutdownNow();
        sServerSocket = null;
        sExecutor = null;
        for (String property : PROXY_PROPERTIES) {
            System.clearProperty(property);
        }
    }

    /**
     * Runs the server alone, on the port given as the first argument (default: a free one),
     * until Enter is pressed or the process ends.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server: proxy at 127.0.0.1:" + port + ", data from " + sDataDir
                + ", trust store " + new File(sDataDir, "stub-tls.p12")
                + " (password " + TLS_PASSWORD + "). Enter stops it.");
        if (System.in.read() < 0) {
            // no console: run until the process is ended
            Thread.currentThread().join();
        }
        stop();
    }

    private static void loadData() throws IOException {
        synchronized (sDevices) {
            sPolls = readJson("polls.json").getAsJsonObject();
            sTopics = readJson("push-topics.json").getAsJsonObject();
            sPlaces = readJson("pikud-places.json").getAsJsonArray();
            sDevices.clear();
            sSupportMessages = new JsonArray();
            // "end_in_hours" counts from the start; the app reads "end_date" and "total"
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (Map.Entry<String, JsonElement> entry : sPolls.entrySet()) {
                JsonObject poll = entry.getValue().getAsJsonObject();
                if (poll.has("end_in_hours")) {
                    long end = System.currentTimeMillis() + (long) (poll.remove("end_in_hours").getAsDouble() * 3600000L);
                    poll.addProperty("end_date", dateFormat.format(new Date(end)));
                }
                int total = 0;
                for (JsonElement answer : poll.getAsJsonArray("answers")) {
                    total += answer.getAsJsonObject().get("votes").getAsInt();
                }
                poll.addProperty("total", total);
            }
        }
    }

    private static JsonElement readJson(String name) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(sDataDir, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    //region connections

    private static final class Request {
        String method;
        String target;
        Map<String, String> headers = new HashMap<>();
        byte[] body;

        String header(String name) {
            return headers.get(name);
        }
    }

    private static final class Response {
        final int code;
        final String type;
        final byte[] body;

        Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Response json(int code, Object json) {
            return new Response(code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Request request = readRequest(in);
            // plain HTTP: each request names its host (absolute form, or else the Host header)
            String tunnelHost = null;
            if (request != null && "CONNECT".equals(request.method)) {
                String host = request.target.substring(0, request.target.lastIndexOf(':'));
                if (!isServed(host)) {
                    writeResponse(out, notServed(host), false);
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // TLS of the provider first at this time (Conscrypt once Robolectric has put it first:
                // the JDK's TLS then fails); the client sends nothing more before the 200 above
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(sKeyManagers, null, null);
                SSLSocket tlsSocket = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                tlsSocket.setUseClientMode(false);
                in = new BufferedInputStream(tlsSocket.getInputStream());
                out = tlsSocket.getOutputStream();
                tunnelHost = host;
                request = readRequest(in);
            }
            while (request != null && handle(request, tunnelHost, out)) {
                request = readRequest(in);
            }
        } catch (IOException closed) {
            // the client went away or stop() closed the socket
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } finally {
            sSockets.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Request readRequest(InputStream in) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) {
            line = readLine(in);
        }
        if (line == null) {
            return null;
        }
        String[] parts = line.split(" ");
        Request request = new Request();
        request.method = parts[0];
        request.target = parts[1];
        for (line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        String contentLength = request.header("content-length");
        request.body = new byte[contentLength == null ? 0 : Integer.parseInt(contentLength)];
        int read = 0;
        while (read < request.body.length) {
            int count = in.read(request.body, read, request.body.length - read);
            if (count < 0) {
                return null;
            }
            read += count;
        }
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    /**
     * Answers one request; false when the connection is to be closed after it.
     */
    private static boolean handle(Request request, String tunnelHost, OutputStream out) throws IOException {
        String target = request.target;
        String host = tunnelHost;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int hostStart = target.indexOf("//") + 2;
            int pathStart = target.indexOf('/', hostStart);
            host = target.substring(hostStart, pathStart < 0 ? target.length() : pathStart);
            target = pathStart < 0 ? "/" : target.substring(pathStart);
        } else if (host == null) {
            host = request.header("host");
        }
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        int queryStart = target.indexOf('?');
        String path = queryStart < 0 ? target : target.substring(0, queryStart);
        Map<String, String> query = parseForm(queryStart < 0 ? "" : target.substring(queryStart + 1));
        Response response;
        if (host == null || !isServed(host)) {
            response = notServed(host);
        } else {
            response = route(request, host, path, query);
        }
        boolean keepAlive = !"close".equalsIgnoreCase(request.header("connection"));
        writeResponse(out, response, keepAlive);
        return keepAlive;
    }

    private static Response notServed(String host) {
        return new Response(404, "text/plain", ("No stand-in for " + host).getBytes(StandardCharsets.UTF_8));
    }

    private static void writeResponse(OutputStream out, Response response, boolean keepAlive) throws IOException {
        String head = "HTTP/1.1 " + response.code + (response.code < 400 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + response.type + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + "Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(response.body);
        out.flush();
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                int equals = pair.indexOf('=');
                values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return values;
    }

    //endregion

    //region routes

    private static boolean isServed(String host) {
        return POLL_HOST.equals(host) || PUSH_HOST.equals(host) || FORM_HOST.equals(host)
                || new File(new File(sDataDir, "www"), host).isDirectory();
    }

    private static Response route(Request request, String host, String path, Map<String, String> query) throws IOException {
        boolean post = "POST".equals(request.method);
        synchronized (sDevices) {
            if (POLL_HOST.equals(host) && path.startsWith("/poll")) {
                return post ? vote(parseForm(new String(request.body, StandardCharsets.UTF_8))) : poll(path.substring(path.lastIndexOf('/') + 1));
            }
            if (POLL_HOST.equals(host) && path.equals("/misc/pikud")) {
                return searchPlaces(query.get("q"));
            }
            if (PUSH_HOST.equals(host) && path.startsWith("/api/")) {
                JsonObject body = post ? JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject() : null;
                return push(path.substring("/api/".length()), query, body);
            }
            if (FORM_HOST.equals(host) && path.startsWith("/form/")) {
                return supportForm(path.substring("/form/".length()), post ? parseForm(new String(request.body, StandardCharsets.UTF_8)) : null);
            }
        }
        File file = new File(new File(new File(sDataDir, "www"), host), path);
        if ("GET".equals(request.method) && file.isFile()) {
            return new Response(200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        }
        return new Response(404, "text/plain", ("Not found: " + host + path).getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "json":
                return "application/json; charset=utf-8";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "mp4":
                return "video/mp4";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * GET <poll base>/<id>: {"result": "success", "data": poll}.
     */
    private static Response poll(String pollId) {
        JsonObject poll = sPolls.getAsJsonObject(pollId);
        return poll == null ? pollError(404, "no poll " + pollId) : pollResult(poll);
    }

    /**
     * POST <poll base> with the form fields poll-id and answer-id: counts the vote and answers
     * the poll with its new counts.
     */
    private static Response vote(Map<String, String> form) {
        JsonObject poll = sPolls.getAsJsonObject(String.valueOf(form.get("poll-id")));
        if (poll == null) {
            return pollError(404, "no poll " + form.get("poll-id"));
        }
        for (JsonElement element : poll.getAsJsonArray("answers")) {
            JsonObject answer = element.getAsJsonObject();
            if (answer.get("id").getAsString().equals(form.get("answer-id"))) {
                answer.addProperty("votes", answer.get("votes").getAsInt() + 1);
                poll.addProperty("total", poll.get("total").getAsInt() + 1);
                return pollResult(poll);
            }
        }
        return pollError(400, "no answer " + form.get("answer-id"));
    }

    private static Response pollResult(JsonObject poll) {
        JsonObject result = new JsonObject();
        result.addProperty("result", "success");
        result.add("data", poll);
        return Response.json(200, result);
    }

    private static Response pollError(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("result", "error");
        result.addProperty("message", message);
        return Response.json(code, result);
    }

    /**
     * GET /misc/pikud?q=: {"data": [place, ...]}, the places whose city name holds the query.
     */
    private static Response searchPlaces(String query) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement place : sPlaces) {
            if (place.getAsJsonObject().get("city_name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(place);
            }
        }
        JsonObject result = new JsonObject();
        result.add("data", found);
        return Response.json(200, result);
    }

    /**
     * The push-registration server under https://push.example/api/ (the settings' api_push_token):
     * POST devices/register, GET topics?app_id=, POST topics/subscribe, POST topics/unsubscribe_all,
     * GET subscription?app_id=&device_id= (the settings' subscription_validation_url), and
     * GET devices (what is stored). Answers {"success", "message", "topics"}.
     */
    private static Response push(String endpoint, Map<String, String> query, JsonObject body) {
        switch (endpoint) {
            case "devices/register": {
                if (body == null || !body.has("app_id") || !body.has("device_id") || !body.has("token")) {
                    return pushResult(400, false, "app_id, device_id and token are required", null);
                }
                String appId = body.get("app_id").getAsString();
                String key = deviceKey(appId, body.get("device_id").getAsString());
                JsonObject device = sDevices.get(key);
                boolean known = device != null;
                if (!known) {
                    device = new JsonObject();
                    device.add("topics", new JsonArray());
                    sDevices.put(key, device);
                }
                for (Map.Entry<String, JsonElement> field : body.entrySet()) {
                    if (!field.getKey().equals("subscribe_default")) {
                        device.add(field.getKey(), field.getValue());
                    }
                }
                if (body.has("subscribe_default") && body.get("subscribe_default").getAsBoolean()) {
                    for (JsonElement topic : topicsOf(appId)) {
                        if (topic.getAsJsonObject().has("default") && topic.getAsJsonObject().get("default").getAsBoolean()) {
                            subscribe(device, topic.getAsJsonObject().get("topic_id"));
                        }
                    }
                }
                return pushResult(200, true, known ? "renewed" : "registered", null);
            }
            case "topics": {
                JsonArray topics = new JsonArray();
                for (JsonElement element : topicsOf(query.get("app_id"))) {
                    JsonObject topic = new JsonObject();
                    topic.add("topic_id", element.getAsJsonObject().get("topic_id"));
                    topic.add("title", element.getAsJsonObject().get("title"));
                    topics.add(topic);
                }
                return pushResult(200, true, null, topics);
            }
            case "topics/subscribe":
            case "topics/unsubscribe_all": {
                JsonObject device = body == null || !body.has("app_id") || !body.has("device_id") ? null
                        : sDevices.get(deviceKey(body.get("app_id").getAsString(), body.get("device_id").getAsString()));
                if (device == null) {
                    return pushResult(404, false, "unknown device", null);
                }
                if (endpoint.equals("topics/unsubscribe_all")) {
                    device.add("topics", new JsonArray());
                    return pushResult(200, true, "unsubscribed", null);
                }
                JsonElement topicId = body.get("topic_id");
                boolean exists = false;
                for (JsonElement topic : topicsOf(body.get("app_id").getAsString())) {
                    exists |= topic.getAsJsonObject().get("topic_id").equals(topicId);
                }
                if (!exists) {
                    return pushResult(404, false, "unknown topic " + topicId, null);
                }
                subscribe(device, topicId);
                return pushResult(200, true, "subscribed", null);
            }
            case "subscription": {
                // valid while the server knows the device with a token
                JsonObject device = sDevices.get(deviceKey(query.get("app_id"), query.get("device_id")));
                JsonObject result = new JsonObject();
                result.addProperty("result", "success");
                result.addProperty("is-valid-subscription", device != null && device.has("token"));
                return Response.json(200, result);
            }
            case "devices": {
                JsonArray devices = new JsonArray();
                for (JsonObject device : sDevices.values()) {
                    devices.add(device);
                }
                JsonObject result = new JsonObject();
                result.addProperty("success", true);
                result.add("devices", devices);
                return Response.json(200, result);
            }
            default:
                return pushResult(404, false, "no endpoint " + endpoint, null);
        }
    }

    /** The app's topics, none for an unknown (or missing) app id. */
    private static JsonArray topicsOf(String appId) {
        return appId != null && sTopics.has(appId) ? sTopics.getAsJsonArray(appId) : new JsonArray();
    }

    private static String deviceKey(String appId, String deviceId) {
        return appId + "/" + deviceId;
    }

    private static void subscribe(JsonObject device, JsonElement topicId) {
        JsonArray topics = device.getAsJsonArray("topics");
        if (!topics.contains(topicId)) {
            topics.add(topicId);
        }
    }

    private static Response pushResult(int code, boolean success, String message, JsonArray topics) {
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("message", message);
        if (topics != null) {
            result.add("topics", topics);
        }
        return Response.json(code, result);
    }

    /**
     * POST /form/<id> with subject, fname, email and content stores the message; GET lists them.
     */
    private static Response supportForm(String formId, Map<String, String> form) {
        JsonObject result = new JsonObject();
        result.addProperty("result", "success");
        if (form == null) {
            JsonArray messages = new JsonArray();
            for (JsonElement message : sSupportMessages) {
                if (message.getAsJsonObject().get("form").getAsString().equals(formId)) {
                    messages.add(message);
                }
            }
            result.add("messages", messages);
        } else {
            JsonObject message = GSON.toJsonTree(form).getAsJsonObject();
            message.addProperty("form", formId);
            sSupportMessages.add(message);
        }
        return Response.json(200, result);
    }

    //endregion
}
