/*
 * Uploads one file from a WorkManager job as a multipart request to the upload_url resource,
 * tagged with this installation's id and the device maker and model. The job needs the "appToken",
 * "packageName" and "filePath" input data plus an installation id, and returns failure if any is
 * null. The request carries the token and package as headers, two text fields and the file part,
 * and the body returned by finish() is judged by the shared FeedbackApi parser. A success reply
 * gives success; any other reply or any exception gives retry.
 */
package com.sylevel.feedback.network;

import android.content.Context;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import i3.MultipartUploadRequest;

import o3.InstallationId;

import ixrator.puzzle.solitaire.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class FileUploadWorker extends Worker {

    private final Context context;

    public FileUploadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public ListenableWorker.Result doWork() {
        String appToken = getInputData().getString("appToken");
        if (appToken == null) {
            return ListenableWorker.Result.failure();
        }
        String packageName = getInputData().getString("packageName");
        if (packageName == null) {
            return ListenableWorker.Result.failure();
        }
        // The installation id is checked before any request is built, since it becomes the "uuid"
        // field.
        String deviceId = InstallationId.get(context);
        if (deviceId == null) {
            return ListenableWorker.Result.failure();
        }
        // Maker and model are joined with one space to form the "device" field.
        String deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;

        String filePath = getInputData().getString("filePath");
        if (filePath == null) {
            return ListenableWorker.Result.failure();
        }

        try {
            // These are the same two identifying headers the JSON feedback request sends.
            Map<String, String> requestHeaders = new HashMap<>(2);
            requestHeaders.put("X-Application", appToken);
            requestHeaders.put("X-Package", packageName);
            String url = context.getString(R.string.upload_url);

            MultipartUploadRequest multipartUploadRequest =
                new MultipartUploadRequest(
                    url, 200, "utf-8", requestHeaders);

            Map<String, String> fields = new HashMap<String, String>();
            fields.put("uuid", deviceId);
            fields.put("device", deviceInfo);

            // HashMap iteration order is not fixed, so the order of the two fields in the body may
            // vary.
            for (String s : fields.keySet()) {
                multipartUploadRequest.addField(s, fields.get(s));
            }

            multipartUploadRequest.addFile("file", new File(filePath));

            FeedbackApi.ResponseParser parser = FeedbackApi.parser;

            ListenableWorker.Result result;
            // finish() completes the request and returns the response text that the parser checks.
            if (parser.parse(multipartUploadRequest.finish()).isSuccess()) {
                result = ListenableWorker.Result.success();
            } else {
                result = ListenableWorker.Result.retry();
            }

            return result;
        } catch (Exception e) {
            // Any exception, including network errors during the upload, ends in retry.
            return ListenableWorker.Result.retry();
        }
    }
}
