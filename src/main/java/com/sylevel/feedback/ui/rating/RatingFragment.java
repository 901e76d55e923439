/*
 * Shows a rating bar started at the properties' initial rating, a skip button, and a cancel button
 * that is hidden unless the properties ask for it. Every rating change and click goes to the
 * listener, and none is reported while no listener is set. The properties are read from the
 * arguments when the view is built, so the fragment must come from the companion or be given an
 * equal bundle before it is shown.
 */
package com.sylevel.feedback.ui.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ixrator.puzzle.solitaire.R;
import n3.RatingProperties;

/**
 * Asks for a rating: a rating bar at the initial rating, a skip button, and a cancel button when
 * the properties ask for one.
 */
public final class RatingFragment extends Fragment {
    public static final Companion companion = new Companion();

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the fragment has no arguments, and the key must match the
        // one used by withProperties.
        RatingProperties properties = requireArguments().getParcelable("properties");
        View view = inflater.inflate(R.layout.fragment_rating, container, false);
        RatingBar bar = view.findViewById(R.id.rating_bar);
        bar.setRating(properties.initRating);
        // The listener is attached after the initial rating is set, so that starting value is
        // never reported; fromUser separates the user's touches from rating changes made in code.
        bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (listener != null) {
                listener.onRatingChanged(rating, fromUser);
            }
        });
        view.findViewById(R.id.rating_skip).setOnClickListener(v -> {
            if (listener != null) {
                listener.onRatingSkipped();
            }
        });
        View cancel = view.findViewById(R.id.rating_cancel);
        // GONE hides the button and frees its space; its click listener is attached in both cases.
        cancel.setVisibility(properties.showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        return view;
    }

    public interface Listener {
        void onRatingChanged(float rating, boolean fromUser);

        void onRatingSkipped();

        void onCancel();
    }

    public static final class Companion {
        private Companion() {
        }

        /** A fragment of the given class with the properties in its arguments. */
        static <T extends Fragment> T withProperties(T fragment, RatingProperties properties) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("properties", properties);
            fragment.setArguments(arguments);
            return fragment;
        }

        public RatingFragment newInstance(RatingProperties properties) {
            return withProperties(new RatingFragment(), properties);
        }
    }
}
