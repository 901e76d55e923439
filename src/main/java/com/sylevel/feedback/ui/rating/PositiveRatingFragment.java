/*
 * Shows a thank-you message that holds the current rating, with two buttons: one to rate on the
 * store and one to skip. Each click goes to the listener, and a click does nothing while no
 * listener is set. The rating is asked from the listener once, when the view is built, so the
 * listener must be set before that. The properties are put into the arguments by RatingFragment's
 * shared helper, but this fragment's view never reads them.
 */
package com.sylevel.feedback.ui.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ixrator.puzzle.solitaire.R;
import n3.RatingProperties;

/**
 * Thanks for a good rating and asks for it on the store, or to skip.
 */
public final class PositiveRatingFragment extends Fragment {
    public static final Companion companion = new Companion();

    /**
     * A plain field that the fragment's saved state doesn't keep, so a fragment recreated by the
     * system has no listener until setListener is called again.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_positive_rating, container, false);
        // With no listener the message shows 0, and a listener set afterwards doesn't change text
        // that is already set.
        float rating = listener != null ? listener.getCurrentRating() : 0F;
        ((TextView) view.findViewById(R.id.positive_message)).setText(getString(R.string.rating_positive_message, rating));
        view.findViewById(R.id.positive_rate).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRateOnStore();
            }
        });
        view.findViewById(R.id.positive_skip).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPositiveSkipped();
            }
        });
        return view;
    }

    public interface Listener {
        void onRateOnStore();

        void onPositiveSkipped();

        float getCurrentRating();
    }

    public static final class Companion {
        private Companion() {
        }

        public PositiveRatingFragment newInstance(RatingProperties properties) {
            return RatingFragment.Companion.withProperties(new PositiveRatingFragment(), properties);
        }
    }
}
