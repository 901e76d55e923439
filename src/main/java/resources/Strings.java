/*
 * The app's strings that the rating prompt and the time preference use.
 */
package resources;

import ixrator.puzzle.solitaire.R;

public final class Strings {
    public static final int supportEmailSubject = R.string.support_email_subject;
    public static final int ratingTitle = R.string.rating_title;
    public static final int ratingMessage = R.string.rating_message;
    public static final int timeDialogPositiveText = R.string.time_dialog_positive;
    public static final int timeDialogNegativeText = R.string.time_dialog_negative;

    private Strings() {
    }
}
