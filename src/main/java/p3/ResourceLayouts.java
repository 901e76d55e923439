/*
 * The app's layouts that the rating screen uses.
 */
package p3;

import ixrator.puzzle.solitaire.R;

public final class ResourceLayouts {
    public static final int activity_rating = R.layout.activity_rating;

    private ResourceLayouts() {
    }
}
