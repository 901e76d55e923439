/*
 * Robolectric tests that run the real application and its screens. They cover preference defaults
 * and the ad and analytics hooks, the settings screen with score clearing, the about screen, the
 * stats list on narrow and wide screens, and the drawer's touch handling. Analytics events are
 * checked by searching the log captured under the tag "FirebaseAnalytics". statsList seeds the
 * scores file before starting the stats screen, so the screen reads the seeded values when it is
 * created.
 */
package ixrator.puzzle.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

import ixrator.puzzle.solitaire.about.AboutActivity;
import ixrator.puzzle.solitaire.base.controls.DrawerLayoutEx;
import ixrator.puzzle.solitaire.feedback.FeedbackActivity;
import ixrator.puzzle.solitaire.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    /**
     * The runner creates the application before each test, so this cast works in every test.
     */
    private final SolitaireApp app = (SolitaireApp) RuntimeEnvironment.getApplication();

    @Test
    public void appObjectSetsDefaultsShowsAdsAndLogs() {
        // The auto-move value is already there before any settings screen has opened.
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_auto_move", null));
        assertFalse(app.isAdLoaded());
        app.loadAd();
        assertTrue(app.isAdLoaded());
        boolean[] dismissed = {false};
        // The callback is set before showAd. dismissed is checked right after that call, so the
        // test needs the dismissal to arrive synchronously.
        app.setAdCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                dismissed[0] = true;
            }
        });
        app.showAd(Robolectric.setupActivity(HelpActivity.class));
        assertTrue(dismissed[0]);
        app.logSelectContent("type", "name", "id7");
        assertTrue(logged("select_content", "item_id=id7"));
    }

    @Test
    public void settingsShowPrefsLogChangesClearScoresAndOpenFeedback() {
        SharedPreferences stats = app.getSharedPreferences("example.puzzle.solitaire.prefs", Context.MODE_PRIVATE);
        // Seeds score keys for types 3, 9 and 0 plus PlayedBefore. Clearing should leave only
        // PlayedBefore, so the expected size is 1. Types 0 and 9 are the ends of clearHighScores'
        // loop.
        stats.edit().putInt("3Wins", 2).putInt("9Attempts", 5).putInt("0Time", 1000).putBoolean("PlayedBefore", true).commit();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        // Counts only top-level entries of the preference screen.
        assertEquals(4, fragment.getPreferenceScreen().getPreferenceCount());
        assertEquals(activity.getString(R.string.settings_title), activity.getSupportActionBar().getTitle());

        // commit applies the change at once, which reaches the listener the fragment registered in
        // onResume. That listener logs select_content with the key as item_id.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_show_time", false).commit();
        assertTrue(logged("select_content", "item_id=pref_show_time"));

        fragment.getPreferenceScreen().findPreference("pref_clear_high_score").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper tasks, so work posted by the dialog click finishes before the
        // file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stats.getAll().size());

        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTextsAndOpensFeedback() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        String title = ((TextView) activity.findViewById(R.id.about_title)).getText().toString();
        // The year is read when the test runs, so the check does not go stale.
        assertTrue(title.contains("2.1.10") && title.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(((TextView) activity.findViewById(R.id.about_designer_developer)).length() > 0);
        activity.findViewById(R.id.feedback_button).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statsListShowsEachGameAndTheTotalInTheView() {
        ixrator.puzzle.solitaire.stats.StatsActivity activity = statsList();
        RecyclerView list = activity.findViewById(R.id.stats_list);
        // Ten rows, one for each type index 0 through 9, the same range clearHighScores removes.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.stats_table_part).getVisibility());
        // Without an explicit measure and layout, RecyclerView creates no children and
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 800, 2000);
        View first = list.getChildAt(0);
        assertEquals(activity.getString(R.string.game_klondike),
                ((TextView) first.findViewById(R.id.stats_item_name)).getText().toString());
        // Type 0 was seeded with 3 wins of 8 attempts, which gives 37.50 under the adapter's
        // two-decimal format.
        assertTrue(((TextView) first.findViewById(R.id.stats_item_values)).getText().toString().contains("37.50"));
        assertEquals(activity.getString(R.string.total_wins, 12), ((TextView) activity.findViewById(R.id.total_wins)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void statsListPutsTheTotalInTheBarOnWideScreens() {
        ixrator.puzzle.solitaire.stats.StatsActivity activity = statsList();
        assertEquals(View.GONE, activity.findViewById(R.id.total_wins).getVisibility());
        // On the wide layout the total moves from the in-view text to the action bar subtitle.
        assertEquals(activity.getString(R.string.total_wins, 12), activity.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void drawerTakesTouchesOnlyWhileOpen() {
        Activity activity = Robolectric.setupActivity(HelpActivity.class);
        // Built directly with a null AttributeSet: one content child and one drawer child with
        // start gravity.
        DrawerLayoutEx drawer = new DrawerLayoutEx(activity, null);
        drawer.addView(new View(activity), new DrawerLayout.LayoutParams(100, 100));
        drawer.addView(new View(activity), new DrawerLayout.LayoutParams(100, 100, Gravity.START));
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        // While closed, a down event at (10, 10) is not consumed. openDrawer with animate set to
        // false opens the drawer at once, after which the same event is consumed.
        assertFalse(drawer.onTouchEvent(down));
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.onTouchEvent(down));
    }

    /**
     * Type 0 gets 3 wins and 8 attempts, and type 7 gets attempts only. commit writes them before
     * the activity starts.
     */
    private ixrator.puzzle.solitaire.stats.StatsActivity statsList() {
        app.getSharedPreferences("example.puzzle.solitaire.prefs", Context.MODE_PRIVATE).edit()
                .putInt("0Wins", 3).putInt("0Attempts", 8).putInt("7Attempts", 4).commit();
        return Robolectric.setupActivity(ixrator.puzzle.solitaire.stats.StatsActivity.class);
    }

    private static boolean logged(String event, String param) {
        // A log line matches when its message starts with the event name and contains the
        // parameter text, for example "item_id=id7".
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith(event) && l.msg.contains(param));
    }
}
