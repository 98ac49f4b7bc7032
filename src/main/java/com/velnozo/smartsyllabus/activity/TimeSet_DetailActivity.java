/*
 * Lists every period's start and end time and lets the user change one through a dialog of four
 * NumberPickers. getClassTime reads each time from the shared preferences under per-period keys
 * and falls back to a computed default. The dialog writes both keys back and refreshes the list.
 * MyService also calls getClassTime, so the stored values drive its reminders, and
 * MainActivity.preferences must already be open before any of this runs.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.baidu.mobstat.StatService;
import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.adapter.MyTimeSet_DetailAdapter;
import com.velnozo.smartsyllabus.info.MyClassTimeInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 每节课的上下课时间，点击一节修改
 */
public class TimeSet_DetailActivity extends Activity {

	/**
	 * The period number is appended to these keys, e.g. "SET_CLASSSTART3"; the values are minutes
	 * since midnight.
	 */
	public static final String SET_CLASSSTART = "SET_CLASSSTART";
	public static final String SET_CLASSEND = "SET_CLASSEND";

	private List<MyClassTimeInfo> list;
	private MyTimeSet_DetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeset_detail);
		findViewById(R.id.backButton_timeset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		list = new ArrayList<MyClassTimeInfo>();
		// One row per period from 1 to classNumADay, so list position p holds period p + 1.
		for (int i = 1; i <= MainActivity.classNumADay; i++) {
			list.add(getClassTime(i));
		}
		adapter = new MyTimeSet_DetailAdapter(this, R.layout.adapter_timeset_detail, R.id.timeset_name, list);
		ListView listView = (ListView) findViewById(R.id.content);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showTimeDialog(list.get(position));
			}
		});
	}

	/**
	 * 第index节课的时间；没有设置过时第一节8:00上课，每节45分钟，课间10分钟
	 */
	public static MyClassTimeInfo getClassTime(int index) {
		// Each period starts 45 + 10 = 55 minutes after the one before: period 3 defaults to 480 +
		// 110 = 590 (09:50) and ends at 635 (10:35).
		int start = 8 * 60 + (index - 1) * 55;
		MyClassTimeInfo info = new MyClassTimeInfo();
		info.setIndex(index);
		info.setStartTime(MainActivity.preferences.getInt(SET_CLASSSTART + index, start));
		info.setEndTime(MainActivity.preferences.getInt(SET_CLASSEND + index, start + 45));
		return info;
	}

	private void showTimeDialog(final MyClassTimeInfo info) {
		View view = getLayoutInflater().inflate(R.layout.dialog_time, null);
		// Minutes since midnight are split into hour and minute, so 590 becomes 9 and 50.
		final NumberPicker fromHour = initPicker(view, R.id.timePicker_from_hour, 23, info.getStartTime() / 60);
		final NumberPicker fromMin = initPicker(view, R.id.timePicker_from_min, 59, info.getStartTime() % 60);
		final NumberPicker toHour = initPicker(view, R.id.timePicker_to_hour, 23, info.getEndTime() / 60);
		final NumberPicker toMin = initPicker(view, R.id.timePicker_to_min, 59, info.getEndTime() % 60);
		new AlertDialog.Builder(this)
				.setTitle(MyUtil.numToStr(this, info.getIndex()))
				.setView(view)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The info object edited here is the one held in list, so
						// notifyDataSetChanged shows the new times without rebuilding the list.
						info.setStartTime(fromHour.getValue() * 60 + fromMin.getValue());
						info.setEndTime(toHour.getValue() * 60 + toMin.getValue());
						Editor editor = MainActivity.preferences.edit();
						editor.putInt(SET_CLASSSTART + info.getIndex(), info.getStartTime());
						editor.putInt(SET_CLASSEND + info.getIndex(), info.getEndTime());
						// commit writes synchronously, so a getClassTime call right after returns
						// the new values.
						editor.commit();
						adapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	private NumberPicker initPicker(View view, int id, int max, int value) {
		NumberPicker picker = (NumberPicker) view.findViewById(id);
		// The maximum is set before the value because setValue clamps to the current range; the
		// minimum stays at the NumberPicker default of 0.
		picker.setMaxValue(max);
		picker.setValue(value);
		return picker;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
