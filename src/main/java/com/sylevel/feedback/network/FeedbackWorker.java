/*
 * Sends locally stored feedback entries to the server as one JSON POST from a WorkManager
 * background job, and removes them locally once the server's reply parses as a success. doWork
 * reads the pending entries, requires the "appToken" and "packageName" input data, builds a
 * {"feedback": [...]} body while collecting each entry's id, and posts it to the URL held in the
 * feedback_url string resource. Network and response problems return retry so WorkManager runs the
 * job again later, while missing input data returns failure, which ends the work.
 */
package com.sylevel.feedback.network;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import h3.FeedbackDatabase;

import j3.FeedbackEntry;

import kotlin.Unit;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import ixrator.puzzle.solitaire.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackWorker extends Worker {

    private final Context context;

    public FeedbackWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        // With nothing queued the job succeeds at once, without reading input data or opening a
        // connection.
        ArrayList<FeedbackEntry> entries = FeedbackDatabase.companion.getPendingEntries(context);

        if (entries.isEmpty()) {
            return ListenableWorker.Result.success();
        }

        // Input data is fixed for a work request, so a missing value would be missing on every
        // attempt; failure stops the work instead of retrying it.
        String appToken = getInputData().getString("appToken");
        if (appToken == null) {
            return ListenableWorker.Result.failure();
        }
        String packageName = getInputData().getString("packageName");
        if (packageName == null) {
            return ListenableWorker.Result.failure();
        }

        JSONObject jsonRequest = new JSONObject();

        JSONArray entriesArray = new JSONArray();
        // Ids are gathered in step with the JSON array so that later deletion targets exactly the
        // entries in this request body.
        ArrayList<Long> ids = new ArrayList<Long>(entries.size());
        for (FeedbackEntry entry : entries) {
            entriesArray.put(entry.toJson());
            ids.add(entry.getId());
        }

        // The exception is not caught here and leaves the worker unhandled
        try {
            jsonRequest.put("feedback", entriesArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        HttpURLConnection conn = null;
        try {
            // Resolving the URL inside the try means a malformed URL ends in retry rather than a
            // crash.
            String apiUrl = context.getString(R.string.feedback_url);
            URL url = new URL(apiUrl);
            URLConnection connection = url.openConnection();
            if (connection instanceof HttpURLConnection) {
                conn = (HttpURLConnection)connection;
            }
            // A connection that is not HTTP cannot be posted to, so the attempt is retried.
            if (conn == null) {
                return ListenableWorker.Result.retry();
            }
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; utf-8");
            conn.setRequestProperty("X-Application", appToken);
            conn.setRequestProperty("X-Package", packageName);
            conn.setDoOutput(true);
            // The read timeout is 60 × 1000 = 60,000 ms; no connect timeout is set, so connecting
            // uses the connection's default.
            conn.setReadTimeout(60 * 1000);

            // The body is encoded as UTF-8, matching the charset named in the Content-Type header.
            byte[] contentBytes = jsonRequest.toString().getBytes(Charsets.UTF_8);

            OutputStream os = conn.getOutputStream();

            os.write(contentBytes);
            os.close();

            // HttpURLConnection throws an IOException here for error statuses such as 4xx or 5xx,
            // which the catch below turns into retry.
            InputStream inputStream = conn.getInputStream();

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder content = new StringBuilder();
            // Lines are joined without separators; raw line breaks can only sit between JSON
            // tokens, so dropping them leaves the JSON readable.
            TextStreamsKt.forEachLine(reader, line -> {
                content.append(line);
                return Unit.INSTANCE;
            });

            FeedbackApi.ResponseParser parser = FeedbackApi.parser;

            ListenableWorker.Result result;
            // Only on a success reply are the sent entries deleted by id and deleteSent called;
            // any other reply keeps them for the retry.
            if (parser.parse(content.toString()).isSuccess()) {
                for (Long id : ids) {
                    FeedbackDatabase.companion.deleteEntry(context, id);
                }
                FeedbackDatabase.companion.deleteSent(context);
                result = ListenableWorker.Result.success();
            } else {
                result = ListenableWorker.Result.retry();
            }

            return result;

        } catch (Exception e) {
            // Any exception, including I/O, JSON or database errors, asks WorkManager to run the
            // job again.
            return ListenableWorker.Result.retry();
        } finally {
            // Disconnecting on every path also closes the connection's streams.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
