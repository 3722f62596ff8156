package com.beldalio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;

import com.beldalio.app.R;
import com.beldalio.app.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Picks the stay: a check-in day from today on and a check-out day at least one night later. It
 * returns result code 1 with "date", an ArrayList of the two days (check-in first), each at the
 * start of its day.
 */
public class DateChoseActivity extends AppCompatActivity {

	private DatePicker checkInPicker;
	private DatePicker checkOutPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_chose);
		TitleBarHelper.setTitle(this, R.string.date_chose_title);

		// Today at midnight, so the minimum date includes the whole of today.
		Calendar today = startOfDay(Calendar.getInstance());
		checkOutPicker = (DatePicker) findViewById(R.id.date_picker_check_out);
		checkInPicker = (DatePicker) findViewById(R.id.date_picker_check_in);
		checkInPicker.setMinDate(today.getTimeInMillis());
		checkInPicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int month, int day) {
						// The check-out day moves along when it is no longer after the check-in day.
						checkOutPicker.setMinDate(nextDay(checkInPicker).getTimeInMillis());
					}
				});
		// Check-out starts one night after check-in, which is also its earliest allowed day.
		Calendar tomorrow = nextDay(checkInPicker);
		checkOutPicker.setMinDate(tomorrow.getTimeInMillis());
		checkOutPicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));

		findViewById(R.id.btn_date_chose_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<Date> dates = new ArrayList<Date>();
				dates.add(dayOf(checkInPicker).getTime());
				dates.add(dayOf(checkOutPicker).getTime());
				Intent data = new Intent();
				// An ArrayList of Date is Serializable, so the receiver reads it with
				// getSerializableExtra.
				data.putExtra("date", dates);
				// RESULT_OK is -1, so callers must compare the result code with 1.
				setResult(1, data);
				finish();
			}
		});
	}

	private static Calendar dayOf(DatePicker picker) {
		// Clears the time first and then sets the date, so every day is at 00:00:00.000. Two
		// consecutive days without a clock change then differ by exactly 86,400,000 ms.
		Calendar day = startOfDay(Calendar.getInstance());
		day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		return day;
	}

	private static Calendar nextDay(DatePicker picker) {
		Calendar day = dayOf(picker);
		// add rolls across month and year ends, so the last day of a month becomes the first of
		// the next.
		day.add(Calendar.DATE, 1);
		return day;
	}

	private static Calendar startOfDay(Calendar calendar) {
		// HOUR_OF_DAY, not HOUR, because HOUR is the 12-hour field and would keep the afternoon.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
