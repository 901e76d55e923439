/*
 * The app's dimensions that the rating screen uses.
 */
package p3;

import ixrator.puzzle.solitaire.R;

public final class ResourceDimens {
    public static final int main_margin = R.dimen.main_margin;
    public static final int sub_margin_15 = R.dimen.sub_margin_15;

    private ResourceDimens() {
    }
}
