/*
 * Drives the rating and feedback screens from the bundled libraries through their intents, buttons
 * and result codes. The first two tests use the star rating screen. rate passes a rating straight
 * to the bar's change listener and idles the main looper, so the screen can switch to its low- or
 * high-rating page. The third test runs the app's rating prompt once per button, and the last
 * checks the time preference's summary text.
 */
package ixrator.puzzle.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sylevel.feedback.network.FeedbackWorker;
import com.sylevel.feedback.ui.rating.RatingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.GregorianCalendar;

import h3.FeedbackDatabase;
import quanovex.biz.vmsoftlib.ui.TimePreference;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivityController<RatingActivity> ratingScreen() {
        // A threshold of 3, with cancel shown. Without these extras the screen finishes at once,
        // as the last line of the first test checks.
        Intent intent = new Intent(context, RatingActivity.class).putExtra("com.sylevel.feedback.app.token", "token")
                .putExtra("com.sylevel.feedback.threshold.rating", 3F).putExtra("com.sylevel.feedback.show.cancel", true);
        return Robolectric.buildActivity(RatingActivity.class, intent).setup();
    }

    private RatingActivity rate(float rating) {
        return rate(ratingScreen().get(), rating);
    }

    private static RatingActivity rate(RatingActivity activity, float rating) {
        // A rating of 0 leaves the bar untouched, for the skip and back cases.
        if (rating > 0) {
            RatingBar bar = activity.findViewById(R.id.rating_bar);
            bar.getOnRatingBarChangeListener().onRatingChanged(bar, rating, true);
            // The listener is called directly, so idling lets any page switch it posted run before
            // the caller looks at the views.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void ratingFlowSendsFeedbackOrOpensTheStore() throws Exception {
        // A synchronous WorkManager, so work queued by the send can be counted as soon as the
        // click returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // 3 is not above the threshold of 3, so the feedback form is shown.
        RatingActivity low = rate(3F);
        ((EditText) low.findViewById(R.id.feedback_message)).setText("Hard to drag");
        low.findViewById(R.id.feedback_send).performClick();
        // Sending finishes with result 10007, stores the entry with its rating locally and queues
        // one feedback work item.
        assertEquals(10007, shadowOf(low).getResultCode());
        assertEquals(3F, FeedbackDatabase.companion.getPendingEntries(context).get(0).getRating(), 0F);
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosByTag(FeedbackWorker.class.getName()).get().size());

        // 4 is above the threshold, so the positive page offers the store link.
        RatingActivity high = rate(4F);
        high.findViewById(R.id.positive_rate).performClick();
        assertEquals("market://details?id=ixrator.puzzle.solitaire",
                shadowOf(high).getNextStartedActivity().getDataString());
        assertEquals(10008, shadowOf(high).getResultCode());

        // Skip and back each finish with their own result code, with no rating given.
        RatingActivity skipped = rate(0F);
        skipped.findViewById(R.id.rating_skip).performClick();
        assertEquals(10006, shadowOf(skipped).getResultCode());
        RatingActivity back = rate(0F);
        back.onBackPressed();
        assertEquals(1004, shadowOf(back).getResultCode());
        assertTrue(Robolectric.buildActivity(RatingActivity.class).setup().get().isFinishing());
    }

    @Test
    public void recreatedRatingScreenTakesARatingAndKeepsIt() {
        // Recreated once before rating and again after, so the rating must survive a configuration
        // change.
        ActivityController<RatingActivity> controller = ratingScreen().recreate();
        TextView message = rate(controller.get(), 5F).findViewById(R.id.positive_message);
        assertTrue(message.getText().toString().contains("5 stars"));
        message = controller.recreate().get().findViewById(R.id.positive_message);
        assertTrue(message.getText().toString().contains("5 stars"));
    }

    @Test
    public void ratingPromptButtonsRateDelaySupportAndClose() {
        Intent intent = new Intent(context, quanovex.biz.vmsoftlib.ui.RatingActivity.class)
                .putExtra("quanovex.biz.vmsoftlib.AppName", "Solitaire")
                .putExtra("quanovex.biz.vmsoftlib.AppPackage", "ixrator.puzzle.solitaire");
        int[] buttons = {R.id.buttonRate, R.id.buttonLater, R.id.buttonSupport, R.id.buttonClose};
        // A non-zero show counter, so the later button can be seen to reset it to 0.
        context.getSharedPreferences("ixrator.puzzle.solitaire", Context.MODE_PRIVATE).edit().putInt("rating_show_counter", 5).commit();
        // A fresh prompt is built for each button, since every button finishes its activity.
        for (int button : buttons) {
            Activity prompt = Robolectric.buildActivity(quanovex.biz.vmsoftlib.ui.RatingActivity.class, intent).setup().get();
            // The app name from the extra appears in both the title and the message.
            assertTrue(((TextView) prompt.findViewById(android.R.id.title)).getText().toString().contains("Solitaire"));
            assertTrue(((TextView) prompt.findViewById(R.id.textMessage)).getText().toString().contains("Solitaire"));
            prompt.findViewById(button).performClick();
            assertTrue(prompt.isFinishing());
            Intent started = shadowOf(prompt).getNextStartedActivity();
            if (button == R.id.buttonRate) {
                assertEquals("market://details?id=ixrator.puzzle.solitaire", started.getDataString());
                // Rate opens the store page for the package and marks the app as rated.
                assertTrue(context.getSharedPreferences("ixrator.puzzle.solitaire", Context.MODE_PRIVATE).getBoolean("rating_is_rated", false));
            } else if (button == R.id.buttonLater) {
                assertEquals(0, context.getSharedPreferences("ixrator.puzzle.solitaire", Context.MODE_PRIVATE).getInt("rating_show_counter", -1));
            } else if (button == R.id.buttonSupport) {
                // Support starts a wrapper intent that carries a mailto: intent as EXTRA_INTENT,
                // with a subject built from the app name.
                Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("mailto:", mail.getDataString());
                assertEquals("Solitaire support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            } else {
                // Close only finishes and starts nothing.
                assertNull(started);
            }
        }
    }

    @Test
    public void timePreferenceShowsTheDefaultOrThePersistedTime() {
        PreferenceManager manager = new PreferenceManager(context);
        PreferenceScreen screen = manager.createPreferenceScreen(context);
        // Null attributes; the key and default are set in code, and the summary is read only after
        // the preference joins the screen.
        TimePreference time = new TimePreference(context, null);
        time.setKey("alarm");
        time.setDefaultValue("07:30");
        screen.addPreference(time);
        GregorianCalendar expected = new GregorianCalendar(1970, 0, 1, 7, 30);
        // The default string 07:30 must appear in the device's own time format.
        assertEquals(DateFormat.getTimeFormat(context).format(expected.getTime()), time.getSummary().toString());

        expected.set(GregorianCalendar.HOUR_OF_DAY, 21);
        // A time stored under the key overrides the default: the same day with the hour set to 21
        // is shown as 21:30.
        manager.getSharedPreferences().edit().putLong("late", expected.getTimeInMillis()).commit();
        TimePreference persisted = new TimePreference(context, null);
        persisted.setKey("late");
        persisted.setDefaultValue("07:30");
        screen.addPreference(persisted);
        assertEquals(DateFormat.getTimeFormat(context).format(expected.getTime()), persisted.getSummary().toString());
    }
}
