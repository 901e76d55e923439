/*
 * Told when a full-screen ad has been dismissed.
 */
package ads;

public interface ContentCallback {
    void onDismissed();
}
