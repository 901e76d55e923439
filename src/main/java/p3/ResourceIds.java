/*
 * The app's view ids that the rating screen uses.
 */
package p3;

import ixrator.puzzle.solitaire.R;

public final class ResourceIds {
    public static final int container = R.id.container;

    private ResourceIds() {
    }
}
