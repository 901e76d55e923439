/*
 * Hosts the feedback form fragment under a toolbar, and finishing the form or closing it ends the
 * activity. On first creation the fragment is built from resource strings and dimensions and added
 * under the tag "FeedbackFragment". After recreation the restored instance is found by that tag
 * instead, and in both cases this activity registers itself as the listener. The send menu action
 * also looks the fragment up by tag and asks it to submit, so all three lookups depend on the same
 * tag string.
 */
package ixrator.puzzle.solitaire.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ixrator.puzzle.solitaire.base.BaseActivity;
import feedback.FeedbackFragment;
import feedbackargs.FeedbackFragmentArguments;
import ixrator.puzzle.solitaire.R;

public final class FeedbackActivity extends BaseActivity
        implements FeedbackFragment.Listener {

    /**
     * Single shared instance; the static start method delegates to it.
     */
    public static final Companion companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        FeedbackFragment fragment;

        // Only on first creation: after recreation the fragment manager restores the earlier
        // fragment, and adding another here would put a second form in the container.
        if (savedInstanceState == null) {
            String feedbackSubject = getString(R.string.settings_feedback_title);

            int largeSpace = getResources().getDimensionPixelSize(R.dimen.space_large);
            int smallSpace = getResources().getDimensionPixelSize(R.dimen.space_small);
            // The two spacing values are passed alternately, small then large, twice. The other
            // literal arguments are fixed for this screen.
            fragment = FeedbackFragment.Companion.newInstance(
                    FeedbackFragmentArguments.CREATOR.create(
                            this,
                            feedbackSubject,
                            getApplicationInfo(),
                            0.0F,
                            getString(R.string.feedback_prefix_text),
                            getString(R.string.feedback_hint),
                            false,
                            smallSpace,
                            largeSpace,
                            smallSpace,
                            largeSpace
                    )
            );
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container_feedback, fragment, "FeedbackFragment");
            ft.commit();
        } else {
            Fragment frag = getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
            // The instanceof test turns a missing tag, or a fragment of another class, into null
            // instead of a ClassCastException.
            fragment = (frag instanceof FeedbackFragment) ? (FeedbackFragment) frag : null;
        }

        if (fragment != null) {
            // Runs for both a new and a restored fragment, so the current activity instance is the
            // listener either way.
            fragment.setListener(this);
        }
    }

    @Override
    public void onDone() {
        // A finished submission and a close from the form both just end the activity; no result is
        // set for the caller.
        finish();
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.feedback, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Starts true so the home and send branches report the item as handled; only the fallback
        // branch uses the superclass's answer.
        boolean result = true;

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_send_feedback) {
            Fragment frag = getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
            FeedbackFragment fragment = (frag instanceof FeedbackFragment) ? (FeedbackFragment) frag : null;

            // A send tap with no fragment attached is silently ignored.
            if (fragment != null) {
                fragment.submit();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launch(@NonNull Context context) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            context.startActivity(intent);
        }
    }

    public static final void start(@NonNull Context context) {
        companion.launch(context);
    }
}
