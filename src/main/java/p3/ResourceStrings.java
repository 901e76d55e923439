/*
 * The app's string resources that the feedback library reads.
 */
package p3;

import ixrator.puzzle.solitaire.R;

public final class ResourceStrings {
    public static final int feedback_url = R.string.feedback_url;
    public static final int upload_url = R.string.upload_url;

    private ResourceStrings() {
    }
}
