/*
 * Runs HTTP calls off the main thread and hands results back on it. request merges the shared
 * common parameters with the request's own fields, sends them as a JSON POST body or a GET query,
 * and reads the reply into the caller's response object; requestDownFile fetches raw bytes
 * instead. Both paths mark a failure on the response and then deliver it, so the listener is
 * called on success and on failure. ApiConfig is one static instance shared by every client.
 */
package com.work.api.open;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls the server on a background thread: a call goes to {baseUrl}{method} with the request's
 * fields plus the common parameters (GET: query parameters, POST: a JSON body). The reply fills
 * the response object, which goes with the extras to the listener on the main thread.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    private static final ApiConfig API_CONFIG = new ApiConfig();
    /**
     * Threads are made on demand and reused when idle; as daemons they do not keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    public static ApiConfig getApiConfig() {
        return API_CONFIG;
    }

    protected void requestGet(String method, RequestWork req, ResponseWork resp, OnResultDataListener listener, Object... extras) {
        request(method, false, req, resp, listener, extras);
    }

    protected void requestPost(String method, RequestWork req, ResponseWork resp, OnResultDataListener listener, Object... extras) {
        request(method, true, req, resp, listener, extras);
    }

    protected void requestDownFile(DownFileReq req, DownFileResp resp, OnResultDataListener listener) {
        EXECUTOR.execute(() -> {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The whole body is buffered in memory so the same bytes can be both saved and
                // decoded.
                try (InputStream in = open(req.getDownloadUrl(), req).getInputStream()) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, len);
                    }
                }
                if (req.getDirFile() != null) {
                    File file = new File(req.getDirFile(), req.getFileName());
                    try (OutputStream out = new FileOutputStream(file)) {
                        bytes.writeTo(out);
                    }
                    resp.setSaveFilePath(file.getAbsolutePath());
                }
                // decodeByteArray gives null for bytes that are not an image, so the bitmap may be
                // null even when nothing failed.
                resp.setBitmap(BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size()));
            } catch (IOException | RuntimeException e) {
                fail(resp, e);
            }
            deliver(req, resp, listener);
        });
    }

    @SuppressWarnings("unchecked")
    private void request(String method, boolean post, RequestWork req, ResponseWork resp, OnResultDataListener listener, Object[] extras) {
        // Extras travel on the response so the listener can match the reply to its caller.
        resp.setPositionParams(extras);
        ObjectMapperFactory mapper = ObjectMapperFactory.getObjectMapper();
        String url = API_CONFIG.baseUrl + method;
        // Insertion order: common parameters first, then request fields, so a request field with
        // the same key overwrites the common one.
        Map<String, Object> params = new LinkedHashMap<>();
        if (API_CONFIG.paramObj != null) {
            params.putAll(mapper.convertValue(API_CONFIG.paramObj, Map.class));
        }
        params.putAll(mapper.convertValue(req, Map.class));
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection;
                if (post) {
                    connection = open(url, req);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        mapper.writeValue(out, params);
                    }
                } else {
                    StringBuilder query = new StringBuilder();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        Object value = entry.getValue();
                        // Nested maps and lists go as JSON text; other values go through
                        // String.valueOf, so null becomes the text null. Example: the list [1,2]
                        // is sent as %5B1%2C2%5D.
                        String text = value instanceof Map || value instanceof List ? mapper.writeValueAsString(value) : String.valueOf(value);
                        // The first pair opens with '?', later ones with '&'; with no params the
                        // URL gets no query at all.
                        query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(text, "UTF-8"));
                    }
                    connection = open(url + query, req);
                }
                try (InputStream in = connection.getInputStream()) {
                    // Fills the existing resp in place; an HTTP error status makes getInputStream
                    // throw, which lands in fail.
                    mapper.readerForUpdating(resp).readValue(in);
                }
            } catch (IOException | RuntimeException e) {
                fail(resp, e);
            }
            deliver(req, resp, listener);
        });
    }

    /**
     * Connect timeout is 10 s; read timeout is the request's own when above zero, else 15 s, so a
     * value of 0 gives 15000 ms.
     */
    private static HttpURLConnection open(String url, RequestWork req) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(req.getTimeReadOut() > 0 ? req.getTimeReadOut() : 15000);
        return connection;
    }

    private static void fail(ResponseWork resp, Exception e) {
        Log.w(TAG, e);
        // Code -1 with the exception text marks a local failure on the same response object the
        // listener receives.
        resp.setCode(-1);
        resp.setMessage(e.toString());
    }

    /**
     * With no listener the result is dropped; otherwise it is posted to the main thread, and any
     * exception the listener throws is logged, not rethrown.
     */
    private static void deliver(RequestWork req, ResponseWork resp, OnResultDataListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onResult(req, resp);
            } catch (Exception e) {
                Log.e(TAG, "onResult", e);
            }
        });
    }

    public static class ApiConfig {
        private String baseUrl;
        private Object paramObj;

        /**
         * Joined to the method name as is, so any separator must already end this value.
         */
        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public Object getParamObj() {
            return paramObj;
        }

        /**
         * Converted and merged into the params of every call made through request; null adds
         * nothing, and downloads do not use it.
         */
        public void setParamObj(Object paramObj) {
            this.paramObj = paramObj;
        }
    }
}
