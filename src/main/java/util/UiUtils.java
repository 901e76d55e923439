/*
 * Small helpers for screens.
 */
package util;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

public final class UiUtils {
    private UiUtils() {
    }

    /** True on screens at least 600dp wide on their shortest side, where two panes fit. */
    public static boolean isMultiPane(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** Sets the text and lets its links be followed. */
    public static void setHtmlText(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
