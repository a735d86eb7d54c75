/*
 * Routes all HTTP to the GarmeDex server through one blocking http helper and a query encoder.
 * Configuration and creatives are fetched directly on the caller's thread. getMediations parses
 * the JSON, passes its placements array to PlacementManager, and saves the text in shared
 * preferences so getMediationsStored can parse it again later. Reports go through post, which
 * appends to a bounded queue and asks the single sender thread to flush it. flush sends the head
 * and removes it only on success, so reports keep their order.
 */
package com.garmedex.mediationlayer.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.placements.PlacementManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Talks to the GarmeDex server, whose base URL is the system property "garmedex.server".
 * Reports (placements, errors, analytics events) are queued and sent in order on one background
 * thread; those that cannot be delivered stay queued and go out once the server answers again.
 */
public final class Request {

    private static final String SERVER_PROPERTY = "garmedex.server";
    private static final String DEFAULT_SERVER = "http://localhost:8090";
    private static final String PREFERENCES = "garmedex_mediations";
    private static final String KEY_STORED = "mediations";
    /**
     * Used for both the connect and the read timeout, so one call can wait about 20 seconds before
     * failing.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Delay before a failed flush tries again.
     */
    private static final long RETRY_SECONDS = 30;
    /**
     * Queue bound: adding a 501st report drops the oldest one.
     */
    private static final int MAX_PENDING = 500;

    /** Queued reports as {path with query, body}. */
    private static final LinkedList<String[]> pending = new LinkedList<>();
    /**
     * One daemon thread runs every flush, so reports go out one at a time and this thread never
     * keeps the process alive.
     */
    private static final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "GarmeDexRequest");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The pending retry task. It is read and written only on the sender thread, so it needs no
     * lock.
     */
    private static ScheduledFuture<?> retry;

    /**
     * Fetches the app's configuration (or parses mockResponse when it is not empty), sets up its
     * placements and keeps the text for {@link #getMediationsStored}.
     */
    @NonNull
    public static Mediations getMediations(@NonNull String appId, @NonNull String version, @NonNull String mockResponse,
                                           @NonNull Activity activity) throws IOException {
        // A non-empty mockResponse skips the network, but it is still parsed and stored like a
        // real response.
        String text = mockResponse.isEmpty()
                ? http("GET", "/config?" + query("appId", appId, "version", version), null) : mockResponse;
        Mediations mediations = parse(text);
        // Saved only after parse succeeded, so a broken response never replaces the last good one;
        // commit writes before returning.
        activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_STORED, text).commit();
        return mediations;
    }

    /**
     * The configuration kept by the last successful {@link #getMediations}.
     *
     * @throws IOException when none was kept
     */
    @NonNull
    public static Mediations getMediationsStored(@NonNull Activity activity) throws IOException {
        SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String text = preferences.getString(KEY_STORED, null);
        // Nothing saved yet surfaces as an IOException, the same failure type as a failed fetch.
        if (text == null)
            throw new IOException("No stored configuration");
        return parse(text);
    }

    private static Mediations parse(String text) throws IOException {
        try {
            // Gson fills the fields it finds; absent ones keep the defaults set in Mediations,
            // such as loops = 2.
            Mediations mediations = new Gson().fromJson(text, Mediations.class);
            // Gson returns null for empty input, which is turned into an IOException rather than
            // passed on.
            if (mediations == null)
                throw new IOException("Empty configuration");
            // The same text is parsed again as a JSONObject to read placements. A missing array
            // becomes an empty one, so setUpPlacements is called on every successful parse.
            JSONArray placements = new JSONObject(text).optJSONArray("placements");
            PlacementManager.INSTANCE.setUpPlacements(placements != null ? placements : new JSONArray());
            return mediations;
        } catch (JsonParseException | JSONException e) {
            // Both parser errors become IOException, so callers handle a single failure type.
            throw new IOException("Bad configuration", e);
        }
    }

    public static void postError(@NonNull String appId, @NonNull String versionCode, @NonNull String sdk) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId).put("version", versionCode).put("sdk", sdk);
        } catch (JSONException ignored) {
        }
        // Goes through the queue, so it is retried like any other report.
        post("/errors?" + query("appId", appId), body.toString());
    }

    public static void postPlacements(@NonNull String appId, @NonNull String placements, @NonNull String version) {
        post("/placements?" + query("appId", appId, "version", version), placements);
    }

    public static void postEvent(@NonNull String appId, @NonNull String event) {
        post("/events?" + query("appId", appId), event);
    }

    /**
     * Asks the server for a creative. Blocks, so call it off the main thread.
     *
     * @return the creative, or null when the server has none for these parameters
     */
    @Nullable
    public static String getCreative(@NonNull List<Pair<String, String>> params) throws IOException {
        // Flattens the pairs into key, value, key, value. For example, [(bundle, app), (type,
        // BANNER)] gives four entries and the query bundle=app&type=BANNER.
        String[] pairs = new String[params.size() * 2];
        for (int i = 0; i < params.size(); i++) {
            pairs[i * 2] = params.get(i).first;
            pairs[i * 2 + 1] = params.get(i).second;
        }
        return http("GET", "/ads?" + query(pairs), null);
    }

    private static void post(String pathAndQuery, String body) {
        synchronized (pending) {
            pending.add(new String[]{pathAndQuery, body});
            // Trimmed under the same lock as the add, so the queue never stays above MAX_PENDING.
            if (pending.size() > MAX_PENDING)
                pending.removeFirst();
        }
        // Each post queues its own flush. With one thread these run one after another, and a later
        // one sends whatever is still queued.
        sender.execute(Request::flush);
    }

    /** Runs on the sender thread only. */
    private static void flush() {
        while (true) {
            String[] report;
            synchronized (pending) {
                // Peek, not poll: the report stays queued until the server accepts it, so a failed
                // send loses nothing.
                report = pending.peekFirst();
            }
            if (report == null)
                return;
            try {
                // Sent outside the lock, so post can keep adding while the request blocks.
                http("POST", report[0], report[1]);
            } catch (IOException e) {
                // At most one retry is scheduled at a time; failures before it runs do not stack
                // more.
                if (retry == null || retry.isDone())
                    retry = sender.schedule(Request::flush, RETRY_SECONDS, TimeUnit.SECONDS);
                return;
            }
            synchronized (pending) {
                // LinkedList matches arrays by identity, so if the size bound already dropped this
                // report, the removal does nothing.
                pending.remove(report);
            }
        }
    }

    /**
     * @return the response body, or null for 204 No Content
     */
    @Nullable
    private static String http(String method, String pathAndQuery, @Nullable String body) throws IOException {
        // The base URL is read on every call, so a changed system property applies to the next
        // request.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + pathAndQuery).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // 204 means the server has nothing, for example no creative; getCreative passes this
            // on as null.
            if (code == HttpURLConnection.HTTP_NO_CONTENT)
                return null;
            // Any other status, such as 201 or 404, counts as a failure; for queued reports that
            // means a later retry.
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code + " for " + pathAndQuery);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads to end of stream in 4 KB chunks, then decodes the whole body as UTF-8 at
                // once, so multibyte characters split across chunks stay intact.
                for (int n; (n = in.read(buffer)) != -1; )
                    bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } finally {
            // Releases the connection whether the call returned or threw.
            connection.disconnect();
        }
    }

    private static String query(String... keysAndValues) {
        StringBuilder query = new StringBuilder();
        try {
            // Walks key/value pairs, skipping a trailing key that has no value. For example,
            // query("appId", "a b", "version", "2") gives appId=a+b&version=2.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                if (query.length() > 0)
                    query.append('&');
                query.append(URLEncoder.encode(keysAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(keysAndValues[i + 1]), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
