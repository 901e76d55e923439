package ixrator.puzzle.solitaire.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ixrator.puzzle.solitaire.R;
import ixrator.puzzle.solitaire.SolitaireApp;

/**
 * Base activity for all activities
 */
public class BaseActivity extends AppCompatActivity {
    /** The application object, for analytics and ads. */
    protected SolitaireApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so views inflated during creation already use it;
        // set later, the first layout keeps the old theme.
        setTheme(getActivityTheme());
        app = (SolitaireApp) getApplication();
        super.onCreate(savedInstanceState);
    }

    /**
     * Get the app theme of the activity
     *
     * @return the apps theme
     */
    protected int getActivityTheme() {
        return R.style.AppTheme;
    }
}
