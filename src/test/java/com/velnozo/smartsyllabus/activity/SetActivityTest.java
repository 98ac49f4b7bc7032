/*
 * Tests the settings screen with Robolectric, and every test opens it as a user would: a click on
 * the main screen's more button, then building the activity from the intent the main screen
 * started. Helpers store a course, click views and drain the main looper, and read view text. Each
 * test changes settings, then reopens the screen or resumes the main activity to check what was
 * kept: week number, reminder lead, check box states, cleared tables, the guide screen and class
 * times. The helpers share the `main` controller, so the settings screen is always launched from
 * it.
 */
package com.velnozo.smartsyllabus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts from its own set-up main
	 * activity.
	 */
	private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

	/**
	 * Stores a course named "Math" at A1 in period "1" for the given comma-separated weeks. It
	 * opens and closes its own helper on the application context, so the row is written before any
	 * activity reads it.
	 */
	private static void storeCourse(String weeks) {
		MyClassInfo c = new MyClassInfo();
		c.setName("Math");
		c.setPlace("A1");
		c.setWhichClass("1");
		c.setWhichWeek(weeks);
		MySqLite_ClassInfo db = new MySqLite_ClassInfo(RuntimeEnvironment.getApplication());
		db.insertData(c);
		db.close();
	}

	/**
	 * Takes the next intent `from` started, asserts its target class, and builds the target from
	 * that same intent so extras carry over. The intent is consumed, so a later check sees only
	 * newer starts. If nothing was started, `next` is null and the test fails here.
	 */
	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	/**
	 * Returns the controller rather than the activity so a caller can drive its lifecycle.
	 */
	private ActivityController<SetActivity> settings() {
		click(main.get(), R.id.more);
		return follow(main.get(), SetActivity.class);
	}

	private SetActivity openSettings() {
		return settings().get();
	}

	/**
	 * Idling the main looper runs work the click posted, such as toasts and dialogs, before the
	 * caller asserts.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Checks only direct children of the timetable, looking for text starting with "Math", the
	 * name `storeCourse` uses.
	 */
	private boolean mainShowsCourse() {
		ViewGroup table = main.get().findViewById(R.id.myViewGroup);
		for (int i = 0; i < table.getChildCount(); i++) {
			View v = table.getChildAt(i);
			if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("Math")) return true;
		}
		return false;
	}

	@Test
	public void settingsWeekAndBackgroundChangeTheMainScreen() {
		// The course exists only in week 2, so week 1, the default, must hide it.
		storeCourse("2");
		// Pausing and resuming makes the main screen reload its timetable.
		main.pause().resume();
		assertFalse(mainShowsCourse());

		SetActivity set = openSettings();
		// Defaults on first opening: week 1 and a lead of 20.
		assertEquals("1", text(set, R.id.week_text));
		assertEquals("20", text(set, R.id.notify_text));
		click(set, R.id.week_add);
		assertEquals("2", text(set, R.id.week_text));
		click(set, R.id.cb_isAddBackground);
		// Finishing settings and resuming main must pick up the new week and background together.
		set.finish();
		main.pause().resume();

		assertEquals(2, MainActivity.weekIndex);
		assertTrue(mainShowsCourse());
		View table = main.get().findViewById(R.id.myViewGroup);
		// The background box being ticked shows as the timetable's background resource.
		assertEquals(R.drawable.center_bg, shadowOf(table.getBackground()).getCreatedFromResId());
	}

	@Test
	public void weekAndReminderLeadStayInRangeAndAreKept() {
		SetActivity set = openSettings();
		// 25 clicks from week 1 would reach 26 at one per click, so the value must stop at 22 with
		// a toast.
		for (int i = 0; i < 25; i++) click(set, R.id.week_add);
		assertEquals("22", text(set, R.id.week_text));
		assertEquals("一个学期最多只有22周哦！", ShadowToast.getTextOfLatestToast());
		// Far more clicks than the lead needs; the display must stop at 120.
		for (int i = 0; i < 105; i++) click(set, R.id.notify_add);
		assertEquals("120", text(set, R.id.notify_text));

		// A fresh settings screen must show the stored maxima, not the defaults.
		set = openSettings();
		assertEquals("22", text(set, R.id.week_text));
		assertEquals("120", text(set, R.id.notify_text));
		for (int i = 0; i < 25; i++) click(set, R.id.week_reduce);
		// Enough clicks to pass below zero; both values must stop at 1.
		for (int i = 0; i < 125; i++) click(set, R.id.notify_reduce);
		assertEquals("1", text(set, R.id.week_text));
		assertEquals("1", text(set, R.id.notify_text));
		main.pause().resume();
		// Resuming main picks up the lowered week.
		assertEquals(1, MainActivity.weekIndex);
	}

	@Test
	public void checkBoxesKeepTheirStatesWhenSettingsOpenAgain() {
		int[] boxes = { R.id.cb_autumaticIsOpen, R.id.cb_notifyClass,
				R.id.cb_autumatic_changePhoneState_checkBox, R.id.cb_isAddBackground };
		boolean[] states = new boolean[boxes.length];
		// Round 0 toggles all four boxes, round 1 checks those states and toggles them back, and
		// round 2 only checks. Each round's screen is destroyed before the next, so states must
		// come from storage.
		for (int round = 0; round < 3; round++) {
			ActivityController<SetActivity> set = settings();
			for (int i = 0; i < boxes.length; i++) {
				CheckBox box = set.get().findViewById(boxes[i]);
				if (round > 0) assertEquals(states[i], box.isChecked());
				if (round < 2) click(set.get(), boxes[i]);
				states[i] = box.isChecked();
			}
			// A toggling round must start MyService; only the next queued start is checked.
			if (round < 2) assertEquals(MyService.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
			set.pause().stop().destroy();
		}
	}

	@Test
	public void clearTimetableAndNotesOnlyAfterConfirm() {
		storeCourse("1");
		// One course and one note are seeded so each clear can be seen on its own table.
		MySqLite_Notes notes = new MySqLite_Notes(RuntimeEnvironment.getApplication(), 1);
		MyNoteInfo note = new MyNoteInfo();
		note.setTitle("t");
		note.setBody("b");
		notes.insertData(note);
		SetActivity set = openSettings();
		// A second helper on the settings context reads the same class table.
		MySqLite_ClassInfo classes = new MySqLite_ClassInfo(set);

		// Cancelling either dialog must leave both tables untouched.
		click(set, R.id.clearData_class);
		click(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_cancel);
		click(set, R.id.clearData_note);
		click(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_cancel);
		assertEquals(1, classes.queryData().size());
		assertEquals(1, notes.queryData().size());

		// Confirming the class clear empties only the class table.
		click(set, R.id.clearData_class);
		click(ShadowDialog.getLatestDialog(), R.id.confirm_dialog_confirm);
		assertEquals(0, classes.queryData().size());
		assertEquals(1, notes.queryData().size());
		click(set, R.id.clearData_note);
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(confirm, R.id.confirm_dialog_confirm);
		// Confirming also dismisses the dialog.
		assertFalse(confirm.isShowing());
		assertEquals(0, notes.queryData().size());
	}

	/**
	 * Same as the activity overload, but finds the button inside a dialog.
	 */
	private static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void helpOpensGuideWhoseButtonCloses() {
		SetActivity set = openSettings();
		click(set, R.id.help_set);
		// Help must finish settings as it starts the guide.
		assertTrue(set.isFinishing());
		GuideActivity guide = follow(set, GuideActivity.class).get();
		// The guide pager has five pages.
		assertEquals(5, ((ViewPager) guide.findViewById(R.id.contentPager)).getAdapter().getCount());
		click(guide, R.id.open);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void classTimesOpenOnlyInAutomaticModeAndCanBeChanged() {
		// fresh install: automatic mode is on, so its rows work at once
		SetActivity set = openSettings();
		// `follow` consumes this start, so the assertion after mode is turned off sees only new
		// starts.
		click(set, R.id.classTimeSet);
		follow(set, TimeSet_DetailActivity.class);
		click(set, R.id.cb_notifyClass);
		click(set, R.id.cb_autumatic_changePhoneState_checkBox);
		// Both boxes default to checked, so after one click each the stored value is false, not
		// the default of true.
		assertFalse(MainActivity.preferences.getBoolean(SetActivity.CB_AUTUMATIC_NOTIFY, true));
		assertFalse(MainActivity.preferences.getBoolean(SetActivity.CB_AUTUMATIC_VIBRATE, true));

		// With automatic mode off, class times are blocked with a toast and nothing is started.
		click(set, R.id.cb_autumaticIsOpen);
		click(set, R.id.classTimeSet);
		assertEquals(set.getString(R.string.digitalModelNotOpen), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(set).getNextStartedActivity());
		click(set, R.id.cb_autumaticIsOpen);
		click(set, R.id.classTimeSet);

		TimeSet_DetailActivity times = follow(set, TimeSet_DetailActivity.class).get();
		ListView list = times.findViewById(R.id.content);
		// One row per daily class; row 0 shows the first period's default times.
		assertEquals(MainActivity.classNumADay, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(times.getString(R.string.first), ((TextView) row.findViewById(R.id.timeset_name)).getText().toString());
		assertEquals("08:00 ~ 08:45", ((TextView) row.findViewById(R.id.timeset_time)).getText().toString());

		// Row index 2 is period 3. Its dialog has four pickers, set here to 10:05 to 10:50.
		shadowOf(list).performItemClick(2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		int[] pickers = { R.id.timePicker_from_hour, R.id.timePicker_from_min, R.id.timePicker_to_hour, R.id.timePicker_to_min };
		int[] values = { 10, 5, 10, 50 };
		for (int i = 0; i < 4; i++) ((NumberPicker) dialog.findViewById(pickers[i])).setValue(values[i]);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		row = list.getAdapter().getView(2, null, list);
		assertEquals("10:05 ~ 10:50", ((TextView) row.findViewById(R.id.timeset_time)).getText().toString());
		// Times are stored as minutes since midnight: 10 × 60 + 5 = 605 and 10 × 60 + 50 = 650.
		assertEquals(605, TimeSet_DetailActivity.getClassTime(3).getStartTime());
		assertEquals(650, TimeSet_DetailActivity.getClassTime(3).getEndTime());
	}
}
