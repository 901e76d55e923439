/*
 * Shows a statistics screen of wins, attempts, win percentage and best time for ten solitaire
 * modes, all read from a private SharedPreferences file. onCreate inflates the layout, hides the
 * stats_list_part view, tints the system bars on API 23 and up, and caches every TextView;
 * onResume then opens the preferences and fills those views, so the numbers are read again each
 * time the screen returns to the front. Three helpers build preference keys by appending a suffix
 * to the integer mode constant, and a fourth turns wins and attempts into a percentage. The
 * helpers read m_settings, so they work only after onResume has assigned it.
 */
package ixrator.puzzle.solitaire;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.Locale;

import ixrator.puzzle.solitaire.base.BaseActivity;

/**
 * Holds one TextView per statistic per mode plus one for the total; every view field stays null
 * until onCreate looks it up, so setting text on one before then throws a NullPointerException.
 */
public class StatsActivity extends BaseActivity {

    /**
     * Receives the sum of all modes' attempts, wrapped in the stats_played_games format string.
     */
    private TextView m_textViewTotalPlayedGames = null;

    /**
     * Each mode has four views in the same order (wins, attempts, percentage, best time), and
     * onCreate and onResume both handle them mode by mode in that order.
     */
    private TextView m_textViewKlondikeDeal1Wins = null;
    private TextView m_textViewKlondikeDeal1Attempts = null;
    private TextView m_textViewKlondikeDeal1WinningPercentage = null;
    private TextView m_textViewKlondikeDeal1BestTime = null;

    /**
     * Assigned in onResume, not onCreate; until then it is null and every get...ByGameType helper
     * would throw.
     */
    private SharedPreferences m_settings = null;

    private TextView m_textViewKlondikeDeal3Wins = null;
    private TextView m_textViewKlondikeDeal3Attempts = null;
    private TextView m_textViewKlondikeDeal3WinningPercentage = null;
    private TextView m_textViewKlondikeDeal3BestTime = null;

    private TextView m_textViewBlackWidowWins = null;
    private TextView m_textViewBlackWidowAttempts = null;
    private TextView m_textViewBlackWidowWinningPercentage = null;
    private TextView m_textViewBlackWidowBestTime = null;

    private TextView m_textViewSpiderWins = null;
    private TextView m_textViewSpiderAttempts = null;
    private TextView m_textViewSpiderWinningPercentage = null;
    private TextView m_textViewSpiderBestTime = null;

    private TextView m_textViewFortyThievesWins = null;
    private TextView m_textViewFortyThievesAttempts = null;
    private TextView m_textViewFortyThievesWinningPercentage = null;
    private TextView m_textViewFortyThievesBestTime = null;

    private TextView m_textViewTarantulaWins = null;
    private TextView m_textViewTarantulaAttempts = null;
    private TextView m_textViewTarantulaWinningPercentage = null;
    private TextView m_textViewTarantulaBestTime = null;

    private TextView m_textViewTriPeaksWins = null;
    private TextView m_textViewTriPeaksAttempts = null;
    private TextView m_textViewTriPeaksWinningPercentage = null;
    private TextView m_textViewTriPeaksBestTime = null;

    private TextView m_textViewVegasDeal1Wins = null;
    private TextView m_textViewVegasDeal1Attempts = null;
    private TextView m_textViewVegasDeal1WinningPercentage = null;
    private TextView m_textViewVegasDeal1BestTime = null;

    private TextView m_textViewVegasDeal3Wins = null;
    private TextView m_textViewVegasDeal3Attempts = null;
    private TextView m_textViewVegasDeal3WinningPercentage = null;
    private TextView m_textViewVegasDeal3BestTime = null;

    private TextView m_textViewFreecellWins = null;
    private TextView m_textViewFreecellAttempts = null;
    private TextView m_textViewFreecellWinningPercentage = null;
    private TextView m_textViewFreecellBestTime = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass call here; skipping it makes the framework throw when
        // onCreate returns.
        super.onCreate(savedInstanceState);
        // Must run before any findViewById below, since those lookups search the view hierarchy
        // inflated here.
        setContentView(R.layout.activity_stats);
        // GONE hides the view and also removes the space it would take in the layout.
        findViewById(R.id.stats_list_part).setVisibility(View.GONE);
        Window window = getWindow();
        // On API levels below 23 the bars keep whatever colours the theme gives them.
        if (Build.VERSION.SDK_INT >= 23) {
            // Passing a null theme resolves the colour resource without applying any theme
            // attributes.
            window.setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.activity_background_grey, null));
            window.setNavigationBarColor(ResourcesCompat.getColor(getResources(), R.color.activity_background_grey, null));
        }

        // If an id is absent from activity_stats the cast field stays null and the matching
        // setText in onResume fails.
        m_textViewTotalPlayedGames = (TextView) findViewById(R.id.textViewTotalGames);

        m_textViewKlondikeDeal1Wins = (TextView) findViewById(R.id.textViewKlondikeDeal1Wins);
        m_textViewKlondikeDeal1Attempts = (TextView) findViewById(R.id.textViewKlondikeDeal1Attempts);
        m_textViewKlondikeDeal1WinningPercentage = (TextView) findViewById(R.id.textViewKlondikeDeal1WinningPercentage);
        m_textViewKlondikeDeal1BestTime = (TextView) findViewById(R.id.textViewKlondikeDeal1BestTime);

        m_textViewKlondikeDeal3Wins = (TextView) findViewById(R.id.textViewKlondikeDeal3Wins);
        m_textViewKlondikeDeal3Attempts = (TextView) findViewById(R.id.textViewKlondikeDeal3Attempts);
        m_textViewKlondikeDeal3WinningPercentage = (TextView) findViewById(R.id.textViewKlondikeDeal3WinningPercentage);
        m_textViewKlondikeDeal3BestTime = (TextView) findViewById(R.id.textViewKlondikeDeal3BestTime);

        m_textViewBlackWidowWins = (TextView) findViewById(R.id.textViewBlackWidowWins);
        m_textViewBlackWidowAttempts = (TextView) findViewById(R.id.textViewBlackWidowAttempts);
        m_textViewBlackWidowWinningPercentage = (TextView) findViewById(R.id.textViewBlackWidowWinningPercentage);
        m_textViewBlackWidowBestTime = (TextView) findViewById(R.id.textViewBlackWidowBestTime);

        m_textViewSpiderWins = (TextView) findViewById(R.id.textViewSpiderWins);
        m_textViewSpiderAttempts = (TextView) findViewById(R.id.textViewSpiderAttempts);
        m_textViewSpiderWinningPercentage = (TextView) findViewById(R.id.textViewSpiderWinningPercentage);
        m_textViewSpiderBestTime = (TextView) findViewById(R.id.textViewSpiderBestTime);

        m_textViewFortyThievesWins = (TextView) findViewById(R.id.textViewFortyThievesWins);
        m_textViewFortyThievesAttempts = (TextView) findViewById(R.id.textViewFortyThievesAttempts);
        m_textViewFortyThievesWinningPercentage = (TextView) findViewById(R.id.textViewFortyThievesWinningPercentage);
        m_textViewFortyThievesBestTime = (TextView) findViewById(R.id.textViewFortyThievesBestTime);

        m_textViewTarantulaWins = (TextView) findViewById(R.id.textViewTarantulaWins);
        m_textViewTarantulaAttempts = (TextView) findViewById(R.id.textViewTarantulaAttempts);
        m_textViewTarantulaWinningPercentage = (TextView) findViewById(R.id.textViewTarantulaWinningPercentage);
        m_textViewTarantulaBestTime = (TextView) findViewById(R.id.textViewTarantulaBestTime);

        m_textViewTriPeaksWins = (TextView) findViewById(R.id.textViewTriPeaksWins);
        m_textViewTriPeaksAttempts = (TextView) findViewById(R.id.textViewTriPeaksAttempts);
        m_textViewTriPeaksWinningPercentage = (TextView) findViewById(R.id.textViewTriPeaksWinningPercentage);
        m_textViewTriPeaksBestTime = (TextView) findViewById(R.id.textViewTriPeaksBestTime);

        m_textViewVegasDeal1Wins = (TextView) findViewById(R.id.textViewVegasDeal1Wins);
        m_textViewVegasDeal1Attempts = (TextView) findViewById(R.id.textViewVegasDeal1Attempts);
        m_textViewVegasDeal1WinningPercentage = (TextView) findViewById(R.id.textViewVegasDeal1WinningPercentage);
        m_textViewVegasDeal1BestTime = (TextView) findViewById(R.id.textViewVegasDeal1BestTime);

        m_textViewVegasDeal3Wins = (TextView) findViewById(R.id.textViewVegasDeal3Wins);
        m_textViewVegasDeal3Attempts = (TextView) findViewById(R.id.textViewVegasDeal3Attempts);
        m_textViewVegasDeal3WinningPercentage = (TextView) findViewById(R.id.textViewVegasDeal3WinningPercentage);
        m_textViewVegasDeal3BestTime = (TextView) findViewById(R.id.textViewVegasDeal3BestTime);

        m_textViewFreecellWins = (TextView) findViewById(R.id.textViewFreecellWins);
        m_textViewFreecellAttempts = (TextView) findViewById(R.id.textViewFreecellAttempts);
        m_textViewFreecellWinningPercentage = (TextView) findViewById(R.id.textViewFreecellWinningPercentage);
        m_textViewFreecellBestTime = (TextView) findViewById(R.id.textViewFreecellBestTime);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // MODE_PRIVATE limits the file to this app; fetching it here rather than in onCreate means
        // counters written while the screen was in the background show up on return.
        m_settings = getSharedPreferences("example.puzzle.solitaire.prefs", MODE_PRIVATE);

        // Klondike, draw one
        int iWins                 = getWinsByGameType(GameTypes.KLONDIKE_DEALONE);
        int iAttempts             = getAttemptsByGameType(GameTypes.KLONDIKE_DEALONE);
        // With 3 wins and 8 attempts this yields 37.5; with 0 attempts it yields 0.0 instead of
        // dividing by zero.
        float fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewKlondikeDeal1Wins.setText(String.valueOf(iWins));
        m_textViewKlondikeDeal1Attempts.setText(String.valueOf(iAttempts));
        // Locale.US fixes the decimal point as a dot on every device, so 37.5 is shown as 37.50
        // and 0.0 as 0.00.
        m_textViewKlondikeDeal1WinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        // The helper returns null for a mode with no recorded time, and that null is what setText
        // receives.
        m_textViewKlondikeDeal1BestTime.setText(getBestTimeByGameType(GameTypes.KLONDIKE_DEALONE));

        // Klondike, draw three
        iWins                 = getWinsByGameType(GameTypes.KLONDIKE_DEALTHREE);
        iAttempts             = getAttemptsByGameType(GameTypes.KLONDIKE_DEALTHREE);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewKlondikeDeal3Wins.setText(String.valueOf(iWins));
        m_textViewKlondikeDeal3Attempts.setText(String.valueOf(iAttempts));
        m_textViewKlondikeDeal3WinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        m_textViewKlondikeDeal3BestTime.setText(getBestTimeByGameType(GameTypes.KLONDIKE_DEALTHREE));

        // Black Widow
        iWins                 = getWinsByGameType(GameTypes.BLACKWIDOW);
        iAttempts             = getAttemptsByGameType(GameTypes.BLACKWIDOW);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewBlackWidowWins.setText(String.valueOf(iWins));
        m_textViewBlackWidowAttempts.setText(String.valueOf(iAttempts));
        m_textViewBlackWidowWinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        m_textViewBlackWidowBestTime.setText(getBestTimeByGameType(GameTypes.BLACKWIDOW));

        // Spider
        iWins     = getWinsByGameType(GameTypes.SPIDER);
        iAttempts = getAttemptsByGameType(GameTypes.SPIDER);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewSpiderWins.setText(String.valueOf(iWins));
        m_textViewSpiderAttempts.setText(String.valueOf(iAttempts));
        m_textViewSpiderWinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        // Every mode block repeats the same four steps; a new mode needs its own four fields, four
        // lookups in onCreate, a block like this one and a term in the total below.
        m_textViewSpiderBestTime.setText(getBestTimeByGameType(GameTypes.SPIDER));

        // Forty Thieves
        iWins                 = getWinsByGameType(GameTypes.FORTYTHIEVES);
        iAttempts             = getAttemptsByGameType(GameTypes.FORTYTHIEVES);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewFortyThievesWins.setText(String.valueOf(iWins));
        m_textViewFortyThievesAttempts.setText(String.valueOf(iAttempts));
        m_textViewFortyThievesWinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        m_textViewFortyThievesBestTime.setText(getBestTimeByGameType(GameTypes.FORTYTHIEVES));

        // Tarantula
        iWins                 = getWinsByGameType(GameTypes.TARANTULA);
        iAttempts             = getAttemptsByGameType(GameTypes.TARANTULA);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewTarantulaWins.setText(String.valueOf(iWins));
        m_textViewTarantulaAttempts.setText(String.valueOf(iAttempts));
        m_textViewTarantulaWinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        m_textViewTarantulaBestTime.setText(getBestTimeByGameType(GameTypes.TARANTULA));

        // TriPeaks
        iWins                 = getWinsByGameType(GameTypes.TRIPEAKS);
        iAttempts             = getAttemptsByGameType(GameTypes.TRIPEAKS);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewTriPeaksWins.setText(String.valueOf(iWins));
        m_textViewTriPeaksAttempts.setText(String.valueOf(iAttempts));
        m_textViewTriPeaksWinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        m_textViewTriPeaksBestTime.setText(getBestTimeByGameType(GameTypes.TRIPEAKS));

        // Vegas, draw one
        iWins                 = getWinsByGameType(GameTypes.VEGAS_DEALONE);
        iAttempts             = getAttemptsByGameType(GameTypes.VEGAS_DEALONE);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewVegasDeal1Wins.setText(String.valueOf(iWins));
        m_textViewVegasDeal1Attempts.setText(String.valueOf(iAttempts));
        m_textViewVegasDeal1WinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        m_textViewVegasDeal1BestTime.setText(getBestTimeByGameType(GameTypes.VEGAS_DEALONE));

        // Vegas, draw three
        iWins                 = getWinsByGameType(GameTypes.VEGAS_DEALTHREE);
        iAttempts             = getAttemptsByGameType(GameTypes.VEGAS_DEALTHREE);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewVegasDeal3Wins.setText(String.valueOf(iWins));
        m_textViewVegasDeal3Attempts.setText(String.valueOf(iAttempts));
        m_textViewVegasDeal3WinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        m_textViewVegasDeal3BestTime.setText(getBestTimeByGameType(GameTypes.VEGAS_DEALTHREE));

        // FreeCell
        iWins                 = getWinsByGameType(GameTypes.FREECELL);
        iAttempts             = getAttemptsByGameType(GameTypes.FREECELL);
        fWinningPercentage = getRatioWinningPercantage(iWins, iAttempts);

        m_textViewFreecellWins.setText(String.valueOf(iWins));
        m_textViewFreecellAttempts.setText(String.valueOf(iAttempts));
        m_textViewFreecellWinningPercentage.setText(String.format(Locale.US, "%.2f", fWinningPercentage));
        m_textViewFreecellBestTime.setText(getBestTimeByGameType(GameTypes.FREECELL));

        // The total reads each attempts counter again instead of reusing the values above; the sum
        // is the single argument to the stats_played_games resource string, formatted with the
        // device's default locale.
        String sPlayedGames = String.format(getResources().getString(R.string.stats_played_games),
                getAttemptsByGameType(GameTypes.KLONDIKE_DEALONE) + getAttemptsByGameType(GameTypes.KLONDIKE_DEALTHREE) +
                getAttemptsByGameType(GameTypes.BLACKWIDOW) + getAttemptsByGameType(GameTypes.SPIDER) +
                getAttemptsByGameType(GameTypes.FORTYTHIEVES) + getAttemptsByGameType(GameTypes.TARANTULA) +
                getAttemptsByGameType(GameTypes.TRIPEAKS) + getAttemptsByGameType(GameTypes.VEGAS_DEALONE) +
                getAttemptsByGameType(GameTypes.VEGAS_DEALTHREE) + getAttemptsByGameType(GameTypes.FREECELL));
        m_textViewTotalPlayedGames.setText(sPlayedGames);
    }

    /**
     * Builds the key from the mode number, so a mode constant of 4 would read the key 4Attempts.
     */
    private int getAttemptsByGameType(int iGameType) {
        String sGameType = iGameType + "Attempts";
        // A missing key gives 0; SharedPreferences.getInt throws ClassCastException if the key
        // holds a non-int value.
        return m_settings.getInt(sGameType,0);
    }

    /**
     * Same key scheme with the Wins suffix, defaulting to 0 when the mode has never been won.
     */
    private int getWinsByGameType(int iGameType) {
        String sGameType = iGameType + "Wins";
        return m_settings.getInt(sGameType,0);
    }

    /**
     * Reads the mode's stored time in milliseconds and turns it into minutes:seconds text, or null
     * when no time is stored.
     */
    private String getBestTimeByGameType(int iGameType) {
        String sName = iGameType + "Time";
        String sReturnValue = null;
        // The default of -1 is the marker tested below; any stored value other than -1 is
        // formatted.
        int iTime = m_settings.getInt(sName,-1);

        // stored time is in milliseconds; -1 means no recorded win
        if (iTime != -1) {
            // Whole seconds within the current minute: 125430 ms gives 125 seconds, and 125 mod 60
            // is 5.
            int iSeconds 		= (iTime / 1000) % 60;
            // Total whole minutes, not capped at 60: 125430 ms gives 2, and 3723000 ms gives 62.
            int iMinutes 		= iTime / 60000;
            // Seconds are padded to two digits and minutes are not, so the examples print as 2:05
            // and 62:03.
            sReturnValue = String.format(Locale.US, "%d:%02d", iMinutes, iSeconds);
        }
        // Still null here when the key was missing, since only the branch above assigns a string.
        return sReturnValue;
    }

    /**
     * Returns wins as a percentage of attempts in the range the inputs give, 0.0 whenever attempts
     * is zero or negative.
     */
    private float getRatioWinningPercantage(int iWins, int iAttempts) {
        float fResult = 0.0f;

        // Without this guard 0 wins over 0 attempts would be 0f/0f, which is NaN and would print
        // as NaN rather than 0.00.
        if (iAttempts > 0)
            fResult = (((float)iWins / (float)iAttempts) * 100.0f);

        return fResult;
    }

}
