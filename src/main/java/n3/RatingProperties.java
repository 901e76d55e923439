/*
 * What the rating screens need, kept in the fragments' arguments so that restored fragments still
 * have it: the app's token, package and version, the feedback form's texts, the initial rating,
 * the threshold above which the rating is positive, and whether a cancel button shows.
 */
package n3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import feedbackargs.FeedbackFragmentArguments;
import ixrator.puzzle.solitaire.R;

/**
 * Instances come only from Companion: create, from a Context and ApplicationInfo, or
 * createFromParcel. Every field is final.
 */
public final class RatingProperties implements Parcelable {
    public static final Companion CREATOR = new Companion();

    public final String token;
    public final String packageName;
    public final String version;
    public final String subject;
    public final String prefix;
    public final String hint;
    public final float initRating;
    /**
     * The only private field; callers read it through getThreshold.
     */
    private final float threshold;
    public final boolean showCancel;

    private RatingProperties(String token, String packageName, String version, String subject, String prefix,
                             String hint, float initRating, float threshold, boolean showCancel) {
        this.token = token;
        this.packageName = packageName;
        this.version = version;
        this.subject = subject;
        this.prefix = prefix;
        this.hint = hint;
        this.initRating = initRating;
        this.threshold = threshold;
        this.showCancel = showCancel;
    }

    public float getThreshold() {
        return threshold;
    }

    /** The store page to rate on is the app's own. */
    public String getStorePackage() {
        return packageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings are written in the fixed order token, packageName, version, subject,
        // prefix, hint. createFromParcel reads them back by position alone, so changing the order
        // on either side puts values into the wrong fields.
        for (String text : new String[]{token, packageName, version, subject, prefix, hint}) {
            dest.writeString(text);
        }
        dest.writeFloat(initRating);
        dest.writeFloat(threshold);
        // A Parcel gets no boolean here, so it travels as 1 or 0 and is read back as true when
        // nonzero.
        dest.writeInt(showCancel ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final class Companion implements Parcelable.Creator<RatingProperties> {
        private Companion() {
        }

        public RatingProperties create(Context context, String token, ApplicationInfo applicationInfo,
                                       float initRating, float threshold, boolean showCancel) {
            // The version comes from the base argument class's helper. Subject, prefix and hint
            // are resolved from string resources through the given context when the object is
            // made. A copy restored from a Parcel keeps those resolved texts.
            return new RatingProperties(token, applicationInfo.packageName,
                    FeedbackFragmentArguments.versionOf(context, applicationInfo),
                    context.getString(R.string.settings_feedback_title), context.getString(R.string.feedback_prefix_text),
                    context.getString(R.string.feedback_hint), initRating, threshold, showCancel);
        }

        @Override
        public RatingProperties createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order: six
            // strings, the two floats (initRating, then threshold), then the int.
            return new RatingProperties(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readFloat(), in.readFloat(), in.readInt() != 0);
        }

        @Override
        public RatingProperties[] newArray(int size) {
            // Required by Parcelable.Creator; elements start null.
            return new RatingProperties[size];
        }
    }
}
