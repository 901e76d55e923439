/*
 * The app's layouts that the rating prompt uses.
 */
package resources;

import ixrator.puzzle.solitaire.R;

public final class Layouts {
    public static final int activityRating = R.layout.activity_rating_prompt;

    private Layouts() {
    }
}
