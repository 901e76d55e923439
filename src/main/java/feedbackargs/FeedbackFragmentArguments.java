/*
 * What the feedback form needs, kept in the fragment's arguments so that a restored fragment still
 * has them: the entry's subject, the app's token, package and version, the rating, the form's
 * texts, whether it shows its own buttons, and its four paddings.
 */
package feedbackargs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import ixrator.puzzle.solitaire.R;

public class FeedbackFragmentArguments implements Parcelable {
    /**
     * Android looks for this static field, named CREATOR, to rebuild the object from a parcel; the
     * same object also builds new instances through create.
     */
    public static final Companion CREATOR = new Companion();

    public final String subject;
    public final String token;
    public final String packageName;
    public final String version;
    public final float rating;
    public final String prefix;
    public final String hint;
    public final boolean showButtons;
    public final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * Protected; instances are usually made through the companion's create, which fills in the
     * token and the version.
     */
    protected FeedbackFragmentArguments(String subject, String token, String packageName, String version, float rating,
                                        String prefix, String hint, boolean showButtons,
                                        int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.subject = subject;
        this.token = token;
        this.packageName = packageName;
        this.version = version;
        this.rating = rating;
        this.prefix = prefix;
        this.hint = hint;
        this.showButtons = showButtons;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads of the same type would
     * give no error, just wrong values, such as a subject read as the token. Any non-zero int is
     * read back as true.
     */
    protected FeedbackFragmentArguments(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readFloat(), in.readString(),
                in.readString(), in.readInt() != 0, in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    /** The version name of the given package, or "" when the package manager doesn't know it. */
    public static String versionOf(Context context, ApplicationInfo applicationInfo) {
        try {
            // Flags 0 asks for no extra package details; only the version name is used.
            return context.getPackageManager().getPackageInfo(applicationInfo.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version instead of an exception reaching the
            // caller.
            return "";
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeString(token);
        dest.writeString(packageName);
        dest.writeString(version);
        dest.writeFloat(rating);
        dest.writeString(prefix);
        dest.writeString(hint);
        // The flag is written as 1 or 0, and the parcel constructor reads any non-zero value back
        // as true.
        dest.writeInt(showButtons ? 1 : 0);
        dest.writeInt(paddingLeft);
        dest.writeInt(paddingTop);
        dest.writeInt(paddingRight);
        dest.writeInt(paddingBottom);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final class Companion implements Parcelable.Creator<FeedbackFragmentArguments> {
        private Companion() {
        }

        /** The token is the app's own, from its string resources. */
        public FeedbackFragmentArguments create(Context context, String subject, ApplicationInfo applicationInfo,
                                                float rating, String prefix, String hint, boolean showButtons,
                                                int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            // The token comes from the app's string resources, and the version is looked up now,
            // so the arguments carry the version that is installed when the form is made.
            return new FeedbackFragmentArguments(subject, context.getString(R.string.feedback_app_token),
                    applicationInfo.packageName, versionOf(context, applicationInfo), rating, prefix, hint,
                    showButtons, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        @Override
        public FeedbackFragmentArguments createFromParcel(Parcel in) {
            return new FeedbackFragmentArguments(in);
        }

        @Override
        public FeedbackFragmentArguments[] newArray(int size) {
            // Needed by the Parcelable.Creator interface; it builds an empty array of the given
            // size.
            return new FeedbackFragmentArguments[size];
        }
    }
}
