/*
 * Shows the about screen: a toolbar with a back action, three HTML-formatted text blocks, and a
 * button that opens the feedback screen. Each text resource is turned into styled text by
 * UiUtils.fromHtml before it is set on its view.
 */
package ixrator.puzzle.solitaire.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ixrator.puzzle.solitaire.base.BaseActivity;
import ixrator.puzzle.solitaire.R;
import ixrator.puzzle.solitaire.feedback.FeedbackActivity;

import util.UiUtils;

public class AboutActivity extends BaseActivity {

    private void openFeedback(View view) {
        FeedbackActivity.start(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Built in the device's default time zone and locale, so the year shown is the current
        // local year.
        Calendar currentDate = new GregorianCalendar();
        // The title resource is formatted with three arguments in this order: the version text,
        // the number 100 and the current year. The resource's placeholders must match that order
        // and those types.
        setHtmlTextById(R.id.about_title, getResources().getString(
                R.string.about_title, "2.1.10", 100, currentDate.get(Calendar.YEAR)));

        setHtmlTextById(R.id.about_designer_developer, getResources().getString(R.string.about_designer_developer));

        TextView testFlightText = findViewById(R.id.about_testflight);
        UiUtils.setHtmlText(testFlightText, UiUtils.fromHtml(getString(R.string.about_testflight)));

        ((Button) findViewById(R.id.feedback_button)).setOnClickListener(v -> openFeedback(v));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's home item just closes this screen. Returning true stops the superclass
        // from handling it again.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setHtmlTextById(@IdRes int textViewResId, String htmlText) {
        TextView textView = findViewById(textViewResId);
        UiUtils.setHtmlText(textView, UiUtils.fromHtml(htmlText));
    }
}
