/*
 * App-wide setup run when the application starts.
 */
package setup;

import android.app.Application;

import androidx.preference.PreferenceManager;

import ixrator.puzzle.solitaire.R;

public final class AppSetup {
    private AppSetup() {
    }

    public static void run(Application app) {
        // The game reads the settings screen's values before that screen is first opened.
        PreferenceManager.setDefaultValues(app, R.xml.preferences, false);
    }
}
