/*
 * The feedback form on the rating screen: the form of the feedback screen, with its own buttons.
 * Sending reports onFeedbackSent, its back button onFeedbackBack; the entry keeps the rating that
 * the screen was given.
 */
package k3;

import com.sylevel.feedback.ui.rating.PositiveRatingFragment;

import l3.FeedbackFragmentArguments;

public final class FeedbackFragment extends feedback.FeedbackFragment {
    public static final Companion companion = new Companion();

    private Listener ratingListener;

    public void setListener(Listener listener) {
        ratingListener = listener;
        setListener(new feedback.FeedbackFragment.Listener() {
            @Override
            public void onDone() {
                listener.onFeedbackSent();
            }

            @Override
            public void onClose() {
                listener.onFeedbackBack();
            }
        });
    }

    @Override
    protected float getRating() {
        return ratingListener instanceof PositiveRatingFragment.Listener
                ? ((PositiveRatingFragment.Listener) ratingListener).getCurrentRating() : super.getRating();
    }

    public interface Listener {
        void onFeedbackSent();

        void onFeedbackDismissed();

        void onFeedbackBack();
    }

    public static final class Companion {
        private Companion() {
        }

        public FeedbackFragment newInstance(FeedbackFragmentArguments arguments) {
            return feedback.FeedbackFragment.Companion.withArguments(new FeedbackFragment(), arguments);
        }
    }
}
