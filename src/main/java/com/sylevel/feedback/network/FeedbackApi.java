package com.sylevel.feedback.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the feedback server's answers: {"success": true} or {"success": false, "error": "..."}.
 */
public final class FeedbackApi {
    public static final ResponseParser parser = new ResponseParser();

    private FeedbackApi() {
    }

    public static final class ResponseParser {
        private ResponseParser() {
        }

        /** A body that is no JSON object, or has no true "success", is no success. */
        public Response parse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                return new Response(json.optBoolean("success", false), json.optString("error", null));
            } catch (JSONException e) {
                return new Response(false, e.getMessage());
            }
        }
    }

    public static final class Response {
        private final boolean success;
        private final String error;

        Response(boolean success, String error) {
            this.success = success;
            this.error = error;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getError() {
            return error;
        }
    }
}
