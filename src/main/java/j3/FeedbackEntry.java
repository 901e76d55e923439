/*
 * One feedback message as it is stored until it has been sent.
 */
package j3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one message's fields, all final and set only by the constructor. The getters return them
 * unchanged, and toJson is the only derived output.
 */
public final class FeedbackEntry {
    private final long id;
    private final String subject;
    private final String message;
    private final float rating;
    private final String packageName;
    private final String version;
    private final long time;

    public FeedbackEntry(long id, String subject, String message, float rating, String packageName, String version, long time) {
        this.id = id;
        this.subject = subject;
        this.message = message;
        this.rating = rating;
        this.packageName = packageName;
        this.version = version;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public float getRating() {
        return rating;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public long getTime() {
        return time;
    }

    /**
     * Builds the body under the keys subject, message, rating, package, version and time. The id
     * is not among them.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject()
                    .put("subject", subject)
                    .put("message", message)
                    .put("rating", rating)
                    .put("package", packageName)
                    .put("version", version)
                    .put("time", time);
        } catch (JSONException e) {
            // JSONObject.put throws JSONException for a non-finite number, such as a NaN or
            // infinite rating. That exception is rethrown unchecked, so callers of toJson need no
            // catch.
            throw new IllegalStateException(e);
        }
    }
}
