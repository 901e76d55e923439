/*
 * Settings screen that hosts the preference fragment under a toolbar, offers a feedback shortcut
 * in its menu, and reports preference changes as analytics content selections.
 */
package ixrator.puzzle.solitaire.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;

import ixrator.puzzle.solitaire.base.BaseActivity;
import ixrator.puzzle.solitaire.R;
import ixrator.puzzle.solitaire.feedback.FeedbackActivity;
import prefs.SettingsFragment;

public class SettingsActivity extends BaseActivity {
    // logs the given preference key as a content selection event
    public void logPreferenceChanged(String prefKey) {
        // Sent with a fixed content type and item name, so events from this screen differ only in
        // the preference key, which is carried as the item id.
        app.logSelectContent("settings_activity", "preference", prefKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The fragment is added only on first creation. After a configuration change the fragment
        // manager brings back the earlier one, and adding another would stack a duplicate in the
        // container.
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final SettingsFragment settingsFragment = new SettingsFragment();
            final FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.settings_fragment, settingsFragment, "SettingsFragment");
            ft.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home is handled here and reported as consumed, so the superclass never sees it.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        // Opens feedback on top of settings; this activity is not finished, so it stays underneath
        // in the back stack.
        if (item.getItemId() == R.id.action_feedback) {
            FeedbackActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
