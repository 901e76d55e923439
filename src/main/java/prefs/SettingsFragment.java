/*
 * The settings: show time, auto move, card art size, and clearing the high scores after a
 * confirm. Each change is logged through the settings screen.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import ixrator.puzzle.solitaire.R;
import ixrator.puzzle.solitaire.settings.SettingsActivity;
import ixrator.puzzle.solitaire.utils.SerializableNames;

/**
 * The fragment is its own change listener, so it can register and unregister itself with its
 * lifecycle.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // A click only opens a confirm dialog. OK runs clearHighScores; Cancel closes the dialog
        // and changes nothing.
        findPreference(SerializableNames.PREF_CLEAR_HIGH_SCORE).setOnPreferenceClickListener(preference -> {
            new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.pref_clear_high_score_confirm)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> clearHighScores())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            // Returning true marks the click as handled.
            return true;
        });
    }

    /** Removes every game type's wins, attempts and best time. */
    private void clearHighScores() {
        // Scores live in their own named preferences file, which the change listener does not
        // watch. Removing them fires no callback, so clearHighScores calls logChange itself.
        SharedPreferences.Editor editor = requireContext()
                .getSharedPreferences("example.puzzle.solitaire.prefs", Context.MODE_PRIVATE).edit();
        // Covers types 0 through 9, removing keys such as "3Wins", "3Attempts" and "3Time". Any
        // other key in that file stays.
        for (int type = 0; type < 10; type++) {
            editor.remove(type + "Wins").remove(type + "Attempts").remove(type + "Time");
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
        logChange(SerializableNames.PREF_CLEAR_HIGH_SCORE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so changes are logged only while the
        // screen is in the foreground.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        logChange(key);
    }

    private void logChange(String key) {
        // When another activity hosts the fragment, changes are not logged at all.
        if (getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).logPreferenceChanged(key);
        }
    }
}
