/*
 * Holds a time of day for a settings screen in a Calendar, and shows it as the summary in the
 * device's time format. The XML default comes in as a string through onGetDefaultValue, and
 * onSetInitialValue parses it as "HH:mm". The parsed time only serves as the fallback for a
 * persisted long value. The constructor sets the texts of the dialog's two buttons.
 */
package quanovex.biz.vmsoftlib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import ixrator.puzzle.solitaire.R;

public class TimePreference extends DialogPreference {
	private Calendar timeCalendar;
	
	/**
	 * Falls back to the dialogPreferenceStyle theme attribute, so XML-inflated instances get the
	 * standard dialog preference look.
	 */
	public TimePreference(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.dialogPreferenceStyle);
	}
	
	public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		timeCalendar = new GregorianCalendar();
		setPositiveButtonText(R.string.time_dialog_positive);
		setNegativeButtonText(R.string.time_dialog_negative);
	}

	@Override
	public CharSequence getSummary() {
		// The summary is built from timeCalendar on each call, so it shows whatever
		// onSetInitialValue last loaded.
		return DateFormat.getTimeFormat(getContext()).format(new Date(timeCalendar.getTimeInMillis()));
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}
	
	@Override
	protected void onSetInitialValue(Object defaulValue) {
		super.onSetInitialValue(defaulValue);
		
		// Falls back to the current time when no valid "HH:mm" value is given
		if(defaulValue != null){
			try {
				// Parsing "HH:mm" alone yields that time on 1 January 1970 in the default time
				// zone, e.g. "07:30" gives the epoch day at 07:30 local.
				Date date = (new SimpleDateFormat("HH:mm", Locale.getDefault())).parse((String)defaulValue);
				// A persisted long takes precedence; the parsed default is used only when nothing
				// has been stored yet.
				timeCalendar.setTimeInMillis(getPersistedLong(date.getTime()));
			} catch (ParseException e) {		
				timeCalendar.setTimeInMillis(getPersistedLong(System.currentTimeMillis()));
			}
		}else {
			timeCalendar.setTimeInMillis(getPersistedLong(System.currentTimeMillis()));
		}
	}
}
