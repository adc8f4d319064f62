package com.alritra.remoteconfig.net;

import com.alritra.remoteconfig.RemoteConfigSettings;
import com.alritra.remoteconfig.utils.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one project's requests to the config server as JSON over HTTP.
 */
public class ConfigFetchHttpClient {
    /**
     * The header that names the project a request is for.
     */
    public static final String PROJECT_HEADER = "X-Project-Id";
    /**
     * The code given when no answer came at all.
     */
    public static final int CODE_NO_ANSWER = -100;
    /**
     * The code given with the body of an HTTP 200 answer.
     */
    public static final int CODE_ANSWERED = -101;

    private final String projectId;
    private final long timeoutInSeconds;

    public ConfigFetchHttpClient(String projectId, long timeoutInSeconds) {
        this.projectId = projectId;
        this.timeoutInSeconds = timeoutInSeconds;
    }

    /**
     * POSTs body as JSON to path on the config server, on the calling thread, up to attempts times
     * until an attempt is answered with HTTP 200. The callback runs once: with -101 and the answer's
     * body on HTTP 200, else with the last attempt's HTTP status, or -100 when nothing answered,
     * and a message.
     */
    public void post(Map<String, Object> body, String path, int attempts, SdkCallback.Fetch callback) {
        byte[] request = new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8);
        int timeout = (int) (timeoutInSeconds * 1000L);
        int code = CODE_NO_ANSWER;
        String message = "no attempt made";
        for (int attempt = 1; attempt <= attempts; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(RemoteConfigSettings.getServer() + path).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                connection.setRequestProperty(PROJECT_HEADER, projectId);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request);
                }
                code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    code = CODE_ANSWERED;
                    message = read(connection.getInputStream());
                    break;
                }
                message = "HTTP " + code + " " + connection.getResponseMessage();
            } catch (IOException e) {
                code = CODE_NO_ANSWER;
                message = e.toString();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            LogUtils.e("post " + path + " attempt " + attempt + " failed: " + message);
        }
        callback.onComplete(code, message);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
