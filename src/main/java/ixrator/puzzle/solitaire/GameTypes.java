/*
 * Integer codes from 0 to 9 for each solitaire variant; GameTypesActivity sends one in the launch
 * intent, and GameActivity maps it to a rules number.
 */
package ixrator.puzzle.solitaire;

import java.io.Serializable;

public class GameTypes implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int KLONDIKE_DEALONE = 0;
    public static final int KLONDIKE_DEALTHREE = 1;
    public static final int BLACKWIDOW = 2;
    public static final int SPIDER = 3;
    public static final int TARANTULA = 4;
    public static final int TRIPEAKS = 5;
    public static final int VEGAS_DEALONE = 6;
    public static final int VEGAS_DEALTHREE = 7;
    public static final int FORTYTHIEVES = 8;
    public static final int FREECELL = 9;
}
