/*
 * The feedback form's arguments on the rating screen, made from its RatingProperties.
 */
package l3;

import android.os.Parcel;
import android.os.Parcelable;

import n3.RatingProperties;

/**
 * Adds only constructors to the base arguments. One unpacks RatingProperties into the base's
 * twelve values; the other reads a Parcel.
 */
public final class FeedbackFragmentArguments extends feedbackargs.FeedbackFragmentArguments {
    /**
     * Android looks up a Parcelable's creator by the field name CREATOR. Typing it as this
     * Companion makes unparcelling return this subclass, not the base type.
     */
    public static final Companion CREATOR = new Companion();

    private FeedbackFragmentArguments(RatingProperties properties, boolean showButtons,
                                      int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Arguments are passed by position to the base constructor. Subject comes first and token
        // second, so a reordering here would silently swap texts.
        super(properties.subject, properties.token, properties.packageName, properties.version, properties.initRating,
                properties.prefix, properties.hint, showButtons, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private FeedbackFragmentArguments(Parcel in) {
        super(in);
    }

    public static final class Companion implements Parcelable.Creator<FeedbackFragmentArguments> {
        private Companion() {
        }

        public FeedbackFragmentArguments create(RatingProperties properties, boolean showButtons,
                                                int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            // The only public way to build one from properties, since both constructors are
            // private.
            return new FeedbackFragmentArguments(properties, showButtons, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        @Override
        public FeedbackFragmentArguments createFromParcel(Parcel in) {
            return new FeedbackFragmentArguments(in);
        }

        @Override
        public FeedbackFragmentArguments[] newArray(int size) {
            // Required by Parcelable.Creator; every element starts null.
            return new FeedbackFragmentArguments[size];
        }
    }
}
