/*
 * Runs a rating flow in a dialog-like window: a rating fragment first, then, once the user picks a
 * rating, either a positive fragment or a feedback fragment, and finally finishes with a result
 * code telling the caller how the flow ended. Settings come from intent extras and are packed into
 * one RatingProperties object that every fragment receives. The activity is the listener for all
 * three fragments; each closing callback sets its own result code and finishes. The chosen rating
 * survives recreation through saved state, and fragments already added are found again by tag.
 */
package com.sylevel.feedback.ui.rating;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import k3.FeedbackFragment;

import l3.FeedbackFragmentArguments;

import n3.RatingProperties;

import ixrator.puzzle.solitaire.R;

/**
 * Serving as the listener for all three fragments lets this activity decide every screen change
 * and every result code.
 */
public final class RatingActivity extends AppCompatActivity implements RatingFragment.Listener,
    FeedbackFragment.Listener, PositiveRatingFragment.Listener {
    private RatingFragment ratingFragment;
    private FeedbackFragment feedbackFragment;
    private PositiveRatingFragment positiveRatingFragment;
    private RatingProperties ratingProperties;
    /**
     * Last rating picked by the user, read back by fragments through getCurrentRating; it stays 0
     * until the user chooses one.
     */
    private float rating;

    /**
     * The Play Store app link is tried first and the web page is the fallback; a null or empty
     * package opens nothing.
     */
    private void openStore(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onFeedbackSent() {
        // Each outcome sets a distinct result code before finishing so the caller's
        // onActivityResult can tell the outcomes apart.
        this.setResult(10007);
        this.finish();
    }

    @Override
    public void onFeedbackDismissed() {
        this.setResult(10009);
        this.finish();
    }

    @Override
    public void onFeedbackBack() {
        this.setResult(10002);
        this.finish();
    }

    @Override
    public void onRatingChanged(float newRating, boolean fromUser) {
        // Changes not made by the user are ignored, so setting the rating from code never switches
        // screens.
        if (!fromUser) {
            return;
        }
        this.rating = newRating;
        FragmentTransaction transaction;
        // The comparison is strict: with threshold 3, a rating of 3 shows the feedback fragment
        // and 3.5 shows the positive one.
        if (newRating > this.ratingProperties.getThreshold()) {
            transaction = this.getSupportFragmentManager().beginTransaction();
            // The new fragment fades in and the outgoing one has no exit animation.
            transaction.setCustomAnimations(android.R.anim.fade_in, 0);
            // The tag is what onCreate looks up to recover this fragment after recreation.
            transaction.replace(R.id.container, this.positiveRatingFragment, "PositiveRatingFragment");
            transaction.commit();
        } else {
            transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, 0);
            transaction.replace(R.id.container, this.feedbackFragment, "FeedbackFragment");
            transaction.commit();
        }
    }

    @Override
    public void onPositiveSkipped() {
        this.setResult(10003);
        this.finish();
    }

    @Override
    public void onRatingSkipped() {
        this.setResult(10006);
        this.finish();
    }

    @Override
    public void onRateOnStore() {
        // The store is opened before finishing, so the store page appears while the result is
        // delivered.
        openStore(this.ratingProperties.getStorePackage());
        this.setResult(10008);
        this.finish();
    }

    @Override
    public void onCancel() {
        this.setResult(1004);
        this.finish();
    }

    @Override
    public float getCurrentRating() {
        return this.rating;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the rating after the activity is recreated.
        outState.putFloat("rating", this.rating);
    }

    @Override
    public void onBackPressed() {
        // The back key ends the flow the same way as the cancel action.
        this.onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_rating);
        Window window = this.getWindow();
        if (window != null) {
            // Resizing for the soft keyboard keeps input fields visible, and a full-width,
            // content-height window gives the dialog-like shape.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Without a token the activity finishes straight away, skipping all setup, and the caller
        // gets the default RESULT_CANCELED.
        String applicationToken = this.getIntent().getStringExtra("com.sylevel.feedback.app.token");
        if (applicationToken == null) {
            this.finish();
        } else {
            // Absent extras default to 0; with a 0 threshold any user rating above 0, such as 0.5,
            // leads to the positive fragment.
            float initRating = this.getIntent().getFloatExtra("com.sylevel.feedback.init.rating", 0F);
            float thresReview = this.getIntent().getFloatExtra("com.sylevel.feedback.threshold.rating", 0F);
            boolean showCancel = this.getIntent().getBooleanExtra("com.sylevel.feedback.show.cancel", false);
            this.ratingProperties = RatingProperties.CREATOR.create(this, applicationToken, this.getApplicationInfo(), initRating, thresReview, showCancel);
            // The rating fragment is added only on first launch. On recreation the fragment
            // manager restores the ones already added, and adding them again would duplicate them.
            if (savedInstanceState == null) {
                this.ratingFragment = RatingFragment.companion.newInstance(this.ratingProperties);
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, this.ratingFragment, "RatingFragment");
                transaction.commit();
            } else {
                // Only fragments that were added before recreation are found by tag; the others
                // are made below, and the chosen rating comes back.
                this.rating = savedInstanceState.getFloat("rating");
                Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("RatingFragment");
                this.ratingFragment = fragment instanceof RatingFragment ? (RatingFragment)fragment : null;
                fragment = this.getSupportFragmentManager().findFragmentByTag("FeedbackFragment");
                this.feedbackFragment = fragment instanceof FeedbackFragment ? (FeedbackFragment)fragment : null;
                fragment = this.getSupportFragmentManager().findFragmentByTag("PositiveRatingFragment");
                this.positiveRatingFragment = fragment instanceof PositiveRatingFragment ? (PositiveRatingFragment)fragment : null;
            }

            // The feedback and positive fragments not shown yet are made on every creation.
            if (this.feedbackFragment == null) {
                // The two dimension resources are each passed twice, alternating, after the
                // properties and a true flag.
                int marginLeft = this.getResources().getDimensionPixelSize(R.dimen.main_margin);
                int marginBottom = this.getResources().getDimensionPixelSize(R.dimen.sub_margin_15);
                this.feedbackFragment = FeedbackFragment.companion.newInstance(FeedbackFragmentArguments.CREATOR.create(this.ratingProperties, true, marginBottom, marginLeft, marginBottom, marginLeft));
            }
            if (this.positiveRatingFragment == null) {
                this.positiveRatingFragment = PositiveRatingFragment.companion.newInstance(this.ratingProperties);
            }

            // After recreation the rating fragment is null if it had already been replaced, so the
            // listener is set only when it exists.
            if (this.ratingFragment != null) {
                this.ratingFragment.setListener(this);
            }

            // Listeners are set on every creation because a recreated activity is a new instance,
            // and restored fragments must report to it.
            if (this.feedbackFragment != null) {
                this.feedbackFragment.setListener(this);
            }

            if (this.positiveRatingFragment != null) {
                this.positiveRatingFragment.setListener(this);
            }

        }
    }
}
