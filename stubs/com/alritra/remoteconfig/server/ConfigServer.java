/*
 * Stand-in for the remote config (A/B test) server, which is not rebuilt here: it serves
 * POST /config/base and /config/report on 127.0.0.1 from a data file of projects, puts each user
 * in one group of every experiment by the user's id, answers with that group's values and records
 * the groups users confirm. Run it with the port and, if not the one beside this file, the data
 * file as arguments.
 */
package com.alritra.remoteconfig.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    /**
     * The data file, relative to the project's folder: {"projectId": {"experiments": [{"name": ...,
     * "groups": [{"id": ..., "values": {key: value, ...}}, ...]}, ...]}, ...}.
     */
    public static final String DEFAULT_DATA_FILE = "stubs/com/alritra/remoteconfig/server/config.json";
    public static final int DEFAULT_PORT = 8090;
    /**
     * The header that names the project a request is for.
     */
    public static final String PROJECT_HEADER = "X-Project-Id";
    public static final int CODE_OK = 0;
    public static final int CODE_NO_USER = 1001;
    public static final int CODE_UNKNOWN_PROJECT = 1002;
    public static final int CODE_BAD_REQUEST = 1003;

    private final JSONObject projects;
    /**
     * The confirmed groups, under "project/user".
     */
    private final Map<String, Set<String>> confirmations = new ConcurrentHashMap<>();
    private HttpServer server;

    public ConfigServer(String dataFile) throws IOException, JSONException {
        projects = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    /**
     * Arguments: the port (default 8090, 0 for a free one) and the data file (default the one
     * beside this class).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA_FILE;
        port = new ConfigServer(dataFile).start(port);
        System.out.println("Config server on http://127.0.0.1:" + port + " with " + dataFile);
    }

    /**
     * Listens on 127.0.0.1 and port, 0 for a free one, and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config/base", exchange -> handle(exchange, true));
        server.createContext("/config/report", exchange -> handle(exchange, false));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean base) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String projectId = exchange.getRequestHeaders().getFirst(PROJECT_HEADER);
            JSONObject answer;
            try {
                JSONObject request = new JSONObject(read(exchange.getRequestBody()));
                answer = base ? config(projectId, request) : report(projectId, request);
            } catch (JSONException e) {
                answer = answer(CODE_BAD_REQUEST, "bad request: " + e.getMessage(), null);
            }
            System.out.println("ConfigServer " + exchange.getRequestURI() + " " + projectId + " -> " + answer);
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The user's group in each of the project's experiments, as one entry per value:
     * key -> {"value", "name" of the experiment, "group"}.
     */
    private JSONObject config(String projectId, JSONObject request) throws JSONException {
        String userId = request.optString("userId");
        JSONObject project = projectId == null ? null : projects.optJSONObject(projectId);
        if (userId.isEmpty()) {
            return answer(CODE_NO_USER, "no user id", null);
        }
        if (project == null) {
            return answer(CODE_UNKNOWN_PROJECT, "unknown project " + projectId, null);
        }
        JSONObject data = new JSONObject();
        JSONArray experiments = project.getJSONArray("experiments");
        for (int i = 0; i < experiments.length(); i++) {
            JSONObject experiment = experiments.getJSONObject(i);
            String name = experiment.getString("name");
            JSONArray groups = experiment.getJSONArray("groups");
            // The same user always lands in the same group of an experiment.
            JSONObject group = groups.getJSONObject(Math.floorMod((userId + "/" + name).hashCode(), groups.length()));
            JSONObject values = group.getJSONObject("values");
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, new JSONObject()
                        .put("value", String.valueOf(values.get(key)))
                        .put("name", name)
                        .put("group", group.getString("id")));
            }
        }
        return answer(CODE_OK, "ok", data);
    }

    /**
     * Records that the user was shown the values of a group.
     */
    private JSONObject report(String projectId, JSONObject request) throws JSONException {
        String userId = request.optString("userId");
        if (userId.isEmpty()) {
            return answer(CODE_NO_USER, "no user id", null);
        }
        if (projectId == null || !projects.has(projectId)) {
            return answer(CODE_UNKNOWN_PROJECT, "unknown project " + projectId, null);
        }
        String group = request.getString("group");
        boolean added = confirmations.computeIfAbsent(projectId + "/" + userId, k -> ConcurrentHashMap.newKeySet())
                .add(group);
        return answer(CODE_OK, (added ? "confirmed " : "already confirmed ") + request.getString("name") + "/" + group, null);
    }

    private static JSONObject answer(int code, String message, JSONObject data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        if (data != null) {
            answer.put("data", data);
        }
        return new JSONObject(answer);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
