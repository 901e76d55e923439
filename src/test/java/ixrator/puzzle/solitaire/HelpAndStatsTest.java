/*
 * Checks that the help screen loads a language-specific page from the app's assets. Also checks
 * that the stats screen formats the counters stored under per-type preference keys.
 */
package ixrator.puzzle.solitaire;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpAndStatsTest {

    @Test
    public void helpLoadsThePageOfTheDevicesCountry() throws IOException {
        assertEquals("file:///android_asset/help.html", helpUrl());
        // Switching the qualifiers to Russian makes the help screen pick the _ru page.
        RuntimeEnvironment.setQualifiers("ru-rRU");
        assertEquals("file:///android_asset/help_ru.html", helpUrl());
    }

    /** The page each country gets is in the assets. */
    private static String helpUrl() throws IOException {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        String url = shadowOf((WebView) help.findViewById(R.id.webView1)).getLastLoadedUrl();
        // Opening the asset throws IOException if the page is missing, so the test fails unless
        // the loaded file actually ships.
        help.getAssets().open(url.substring("file:///android_asset/".length())).close();
        return url;
    }

    @Test
    public void statsShowWhatTheGameRecorded() {
        // Type 0 gets 3 wins in 8 attempts and a best time of 125999, type 9 two attempts, and
        // type 5 one attempt.
        RuntimeEnvironment.getApplication().getSharedPreferences("example.puzzle.solitaire.prefs", Context.MODE_PRIVATE).edit()
                .putInt("0Wins", 3).putInt("0Attempts", 8).putInt("0Time", 125999)
                .putInt("9Attempts", 2).putInt("5Attempts", 1).commit();
        StatsActivity stats = Robolectric.setupActivity(StatsActivity.class);
        assertEquals("3", text(stats, R.id.textViewKlondikeDeal1Wins));
        assertEquals(android.view.View.GONE, stats.findViewById(R.id.stats_list_part).getVisibility());
        // 3 / 8 = 0.375, shown with two decimals.
        assertEquals("37.50", text(stats, R.id.textViewKlondikeDeal1WinningPercentage));
        // Read as milliseconds, 125999 truncates to 125 seconds, shown as 2:05.
        assertEquals("2:05", text(stats, R.id.textViewKlondikeDeal1BestTime));
        // With no wins, type 9 shows a blank best time and a 0.00 rate.
        assertEquals("", text(stats, R.id.textViewFreecellBestTime));
        assertEquals("0.00", text(stats, R.id.textViewFreecellWinningPercentage));
        // The total is the sum of all attempts, 8 + 2 + 1 = 11.
        assertEquals(stats.getString(R.string.stats_played_games, 11), text(stats, R.id.textViewTotalGames));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
