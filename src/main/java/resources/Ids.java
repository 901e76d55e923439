/*
 * The app's view ids that the rating prompt uses.
 */
package resources;

import ixrator.puzzle.solitaire.R;

public final class Ids {
    public static final int textMessage = R.id.textMessage;
    public static final int buttonClose = R.id.buttonClose;
    public static final int buttonRate = R.id.buttonRate;
    public static final int buttonLater = R.id.buttonLater;
    public static final int buttonSupport = R.id.buttonSupport;

    private Ids() {
    }
}
