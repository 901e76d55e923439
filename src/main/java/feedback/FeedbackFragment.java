/*
 * The feedback form: a prefix text and a message field. submit() refuses an empty message;
 * otherwise it stores the entry, queues FeedbackWorker to send it after any queued before, and
 * tells the listener.
 */
package feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.sylevel.feedback.network.FeedbackWorker;

import feedbackargs.FeedbackFragmentArguments;
import h3.FeedbackDatabase;
import ixrator.puzzle.solitaire.R;
import j3.FeedbackEntry;

public class FeedbackFragment extends Fragment {
    /**
     * The one key used both to store the arguments in withArguments and to read them back in
     * getFeedbackArguments.
     */
    private static final String ARGUMENTS = "arguments";

    public static final Companion Companion = new Companion();

    /**
     * Not part of the saved state; scale, close and done reach a recreated fragment only after
     * setListener is called again.
     */
    private Listener listener;
    private EditText messageView;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reads the arguments anew on each call, so their values last as long as the fragment's
     * arguments, including after the fragment is recreated.
     */
    protected FeedbackFragmentArguments getFeedbackArguments() {
        return requireArguments().getParcelable(ARGUMENTS);
    }

    /** The rating stored with the entry. */
    protected float getRating() {
        // Protected, so a subclass can store a different rating; submit takes the rating from
        // here, not from the arguments' field.
        return getFeedbackArguments().rating;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FeedbackFragmentArguments args = getFeedbackArguments();
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        view.setPadding(args.paddingLeft, args.paddingTop, args.paddingRight, args.paddingBottom);
        ((TextView) view.findViewById(R.id.feedback_prefix)).setText(args.prefix);
        messageView = view.findViewById(R.id.feedback_message);
        messageView.setHint(args.hint);
        // The scale multiplies the size the layout gave the field: for example 16 px at scale 1.5
        // becomes 24 px. getTextSize returns pixels, so the size is set back in pixels to avoid a
        // second density conversion.
        float scale = listener != null ? listener.getScale() : 1.0F;
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageView.getTextSize() * scale);
        View buttons = view.findViewById(R.id.feedback_buttons);
        // When the buttons are hidden, the public submit is the only way to send.
        buttons.setVisibility(args.showButtons ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.feedback_send).setOnClickListener(v -> submit());
        view.findViewById(R.id.feedback_back).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        return view;
    }

    /**
     * Needs onCreateView to have run first, since messageView is set there. Input that is empty
     * after trimming, such as spaces only, gets an error on the field, and nothing is stored or
     * queued.
     */
    public void submit() {
        String message = messageView.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            messageView.setError(getString(R.string.feedback_empty_error));
            return;
        }
        FeedbackFragmentArguments args = getFeedbackArguments();
        // The id 0 is ignored by store, which lets the database pick the id. The stored message is
        // the prefix, a newline and the trimmed text: prefix "Bug" and input "  crash " give
        // "Bug\ncrash".
        FeedbackDatabase.companion.store(requireContext(), new FeedbackEntry(0, args.subject,
                args.prefix + "\n" + message, getRating(), args.packageName, args.version, System.currentTimeMillis()));
        // The worker gets only the token and the package; the entry just stored before this
        // reaches it through the database.
        Data input = new Data.Builder()
                .putString("appToken", args.token)
                .putString("packageName", args.packageName)
                .build();
        // Work queued under the one name "feedback" with APPEND_OR_REPLACE runs after any request
        // still pending under that name, so sends go one at a time and in order. If that earlier
        // chain failed or was cancelled, a new chain is started in its place.
        WorkManager.getInstance(requireContext())
                .enqueueUniqueWork("feedback", ExistingWorkPolicy.APPEND_OR_REPLACE,
                        new OneTimeWorkRequest.Builder(FeedbackWorker.class).setInputData(input).build());
        // Called as soon as the work is queued, before anything has been sent.
        if (listener != null) {
            listener.onDone();
        }
    }

    public interface Listener {
        void onDone();

        void onClose();

        /** How much the form's text is scaled. */
        default float getScale() {
            return 1.0F;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public FeedbackFragment newInstance(FeedbackFragmentArguments arguments) {
            return withArguments(new FeedbackFragment(), arguments);
        }

        /**
         * Generic, so a subclass gets its own type back with the bundle already set.
         */
        public <T extends FeedbackFragment> T withArguments(T fragment, FeedbackFragmentArguments arguments) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARGUMENTS, arguments);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
