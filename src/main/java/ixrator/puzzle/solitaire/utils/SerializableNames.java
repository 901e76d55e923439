/*
 * Holds shared string and integer constants: the preferences file name, preference keys, the
 * integer codes for two settings, an ads flag and three intent keys.
 */
package ixrator.puzzle.solitaire.utils;

/**
 * Contains the preferences file name, the SharedPreferences keys and values, and the intent keys.
 */
public class SerializableNames {

    // SharedPreferences file name
    public static final String PREFERENCES_FILE = "puzzledev.puzzle.solitaire.prefs";

    // SharedPreferences preferences keys and values
    public static final String PREF_SHOW_TIME = "pref_show_time";
    public static final String PREF_AUTO_MOVE = "pref_auto_move";
    public static final String PREF_CARD_ART_SIZE = "pref_card_art_size";
    public static final String PREF_CLEAR_HIGH_SCORE = "pref_clear_high_score";

    public static final int PREF_CARD_ART_SIZE_NORMAL = 0;
    public static final int PREF_CARD_ART_SIZE_LARGE = 1;
    /**
     * These codes reuse 0 and 1 from the card-size group, so a stored integer only has meaning
     * next to the key it was read under.
     */
    public static final int PREF_AUTO_MOVE_FLING_ONLY = 0;
    public static final int PREF_AUTO_MOVE_ALWAYS = 1;
    public static final int PREF_AUTO_MOVE_NEVER = 2;

    /**
     * As a compile-time constant, any code testing this flag is fixed when built.
     */
    public static final boolean NO_ADS = false;

    public static final String INTENT_GAME_PLAY_NEW_GAME = "puzzledev.puzzle.solitaire.game.play.new.game";
    public static final String INTENT_GAME_TYPE = "puzzledev.puzzle.solitaire.game.types";
    public static final String INTENT_GAME_RULES = "puzzledev.puzzle.solitaire.game.rules";
}
