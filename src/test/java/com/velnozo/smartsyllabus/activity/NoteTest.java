/*
 * Robolectric tests for notes on two paths. The first is a course's detail screen, its this-week
 * box and note editor. The second is the note list, reached from the main screen, with its
 * multi-select deletion. Notes are inserted directly and read back through the notes database,
 * using the main activity from start() as the Context, so each test calls start() first. Some
 * helpers build each next screen from the intent the previous one started. Others idle the main
 * looper after clicks, so posted work and list layout finish before asserting.
 */
package com.velnozo.smartsyllabus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {
	/**
	 * One day in milliseconds, used to age notes.
	 */
	private static final long DAY = 86400000L;
	private MainActivity main;

	private void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Bodies stored for a slot, or for all slots when index is -1. */
	private List<String> stored(int index) {
		MySqLite_Notes db = new MySqLite_Notes(main, 1);
		// An index below zero reads every note; otherwise only that slot's notes are read.
		List<MyNoteInfo> l = index < 0 ? db.queryData() : db.queryDataOfThisIndex(index);
		db.close();
		List<String> r = new ArrayList<>();
		for (MyNoteInfo n : l) r.add(n.getBody());
		return r;
	}

	private void addNote(int index, long first, String body) {
		MyNoteInfo n = new MyNoteInfo();
		n.setIndex(index);
		n.setFirstTime(first);
		n.setTime(System.currentTimeMillis() - first);
		n.setTitle("t");
		n.setBody(body);
		MySqLite_Notes db = new MySqLite_Notes(main, 1);
		db.insertData(n);
		db.close();
	}

	private DetailActivity detail(int index) {
		MyClassInfo c = new MyClassInfo();
		c.setIndex(index);
		// Opens detail directly for a slot, with only the index set on the course.
		return Robolectric.buildActivity(DetailActivity.class, new Intent(main, DetailActivity.class).putExtra("classInfo", c)).setup().get();
	}

	private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		// Takes the last activity 'from' started, checks its class and builds it. The controller
		// is returned so a test can drive its lifecycle.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Bodies the list shows, in order, read from the laid-out rows. */
	private List<String> shown(ListView lv) {
		// Idles first so the list lays out rows. Only rows present as children are read, in screen
		// order.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++)
			r.add(((TextView) lv.getChildAt(i).findViewById(R.id.note_body)).getText().toString());
		return r;
	}

	/** A held press on a row, as the finger gives it: down, the long-press time, up. */
	private void longPress(ListView lv, int row) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));// the next frame lays the list out
		View v = lv.getChildAt(row);
		// Five pixels inside the row's top-left corner, so the touch hits that row.
		float x = v.getLeft() + 5, y = v.getTop() + 5;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Waiting past the long-press timeout, with the finger still down, lets the list's
		// long-press fire. The UP event reuses downTime t so both events belong to one gesture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String box(DetailActivity d) {
		return ((TextView) d.findViewById(R.id.thisWeek_note)).getText().toString();
	}

	@Test
	public void job4_noteWrittenFromDetailIsSavedAndShown() {
		start();
		MyClassInfo c = new MyClassInfo();
		c.setIndex(14);
		c.setName("Math");
		c.setPlace("A1");
		c.setWhichClass("3");
		// The course is stored for the current week so the detail screen shows it.
		c.setWhichWeek(MainActivity.weekIndex + "");
		MySqLite_ClassInfo cdb = new MySqLite_ClassInfo(main);
		cdb.insertData(c);
		cdb.close();
		DetailActivity d = detail(14);
		click(d, R.id.thisWeek_note);
		ActivityController<NoteFromDetailActivity> n = follow(d, NoteFromDetailActivity.class);
		((EditText) n.get().findViewById(R.id.MyNote)).setText("Bring calculator");
		click(n.get(), R.id.backButton_note);
		// The editor goes through pause, stop and destroy before the returned detail screen is
		// built, so anything it saves on leaving is already stored.
		n.pause().stop().destroy();
		DetailActivity back = follow(n.get(), DetailActivity.class).get();
		assertEquals("Bring calculator", box(back));
		assertEquals(List.of("Bring calculator"), shown((ListView) back.findViewById(R.id.viewPager_noteList)));
	}

	@Test
	public void job4_dustbinUndoEditAndEmptyWhileEditorStaysOpen() {
		start();
		DetailActivity d = detail(14);
		click(d, R.id.thisWeek_note);
		ActivityController<NoteFromDetailActivity> n = follow(d, NoteFromDetailActivity.class);
		EditText e = n.get().findViewById(R.id.MyNote);
		e.setText("v1");
		n.pause().resume();
		e.setText("v2");
		n.pause().resume();
		// Two pauses with different text leave one stored note holding the latest text, so the
		// editor updates its note rather than adding one each time.
		assertEquals(List.of("v2"), stored(14));
		click(n.get(), R.id.dustbin_note);
		assertEquals("", e.getText().toString());
		assertTrue(stored(14).isEmpty());
		// A second dustbin tap restores both the text and the stored note.
		click(n.get(), R.id.dustbin_note);
		assertEquals("v2", e.getText().toString());
		assertEquals(List.of("v2"), stored(14));
		e.setText("");
		n.pause();
		// Pausing with empty text removes the stored note.
		assertTrue(stored(14).isEmpty());
	}

	@Test
	public void job4_boxShowsOnlyThisWeeksNoteOfTheSlot() {
		start();
		Calendar monday = Calendar.getInstance();
		monday.setFirstDayOfWeek(Calendar.MONDAY);
		monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		monday.set(Calendar.HOUR_OF_DAY, 0);
		monday.set(Calendar.MINUTE, 0);
		monday.set(Calendar.SECOND, 0);
		monday.set(Calendar.MILLISECOND, 0);
		// Midnight on Monday of the current week, with Monday set as the first day.
		long mon = monday.getTimeInMillis();
		addNote(14, mon - 1, "last week");
		addNote(15, System.currentTimeMillis(), "other slot");
		DetailActivity d = detail(14);
		// The note added one millisecond before Monday is last week's and the other is another
		// slot's, so the box shows its prompt. Tapping it sends a new note whose id is -1.
		assertEquals(main.getString(R.string.noteInfoPromptIfEmpty), box(d));
		click(d, R.id.thisWeek_note);
		Intent i = shadowOf(d).getNextStartedActivity();
		assertEquals(-1, ((MyNoteInfo) i.getSerializableExtra("noteInfo")).getId());

		addNote(14, mon, "monday");
		d = detail(14);
		assertEquals("monday", box(d));
		// A note added at exactly Monday midnight counts as this week's. The list shows the slot's
		// notes newest first, last week's included.
		assertEquals(List.of("monday", "last week"), shown((ListView) d.findViewById(R.id.viewPager_noteList)));
		click(d, R.id.thisWeek_note);
		NoteFromDetailActivity n = follow(d, NoteFromDetailActivity.class).get();
		assertEquals("monday", ((EditText) n.findViewById(R.id.MyNote)).getText().toString());
	}

	@Test
	public void job5_noteListNewestFirstOpenBackAndDeleteAll() {
		start();
		click(main, R.id.notebook_main);
		NoteListActivity l = follow(main, NoteListActivity.class).get();
		// With no notes, the empty view is shown and the list is hidden.
		assertEquals(View.VISIBLE, l.findViewById(R.id.empty_viewpage_noteList).getVisibility());
		assertEquals(View.GONE, l.findViewById(R.id.noteList_noteList).getVisibility());

		long now = System.currentTimeMillis();
		addNote(3, now - 3 * DAY, "a");
		addNote(4, now - DAY, "b");
		addNote(5, now - 2 * DAY, "c");
		// The list is opened again so it loads the notes added above.
		click(main, R.id.notebook_main);
		l = follow(main, NoteListActivity.class).get();
		ListView lv = l.findViewById(R.id.noteList_noteList);
		// Ordered newest first: b is one day old, c two and a three.
		assertEquals(List.of("b", "c", "a"), shown(lv));

		lv.performItemClick(lv.getChildAt(1), 1, 0);
		// Opening a note finishes the list; the editor's back button starts a fresh list.
		assertTrue(l.isFinishing());
		NoteFromNoteListActivity n = follow(l, NoteFromNoteListActivity.class).get();
		assertEquals("c", ((EditText) n.findViewById(R.id.MyNote)).getText().toString());
		click(n, R.id.backButton_note);
		l = follow(n, NoteListActivity.class).get();
		lv = l.findViewById(R.id.noteList_noteList);
		// Called only to lay out rows, so getChildAt returns them.
		shown(lv);
		// A long click shows the selection bar. Select all, then a confirmed delete, removes every
		// note, hides the bar and shows the empty view.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, l.findViewById(R.id.linearLayout_noteList_select).getVisibility());
		click(l, R.id.selectAll_noteList);
		click(l, R.id.delete_noteList);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		assertTrue(stored(-1).isEmpty());
		assertEquals(View.INVISIBLE, l.findViewById(R.id.linearLayout_noteList_select).getVisibility());
		assertEquals(View.VISIBLE, l.findViewById(R.id.empty_viewpage_noteList).getVisibility());
	}

	@Test
	public void job5_multiSelectTogglesCancelsAndLeaves() {
		start();
		long now = System.currentTimeMillis();
		addNote(3, now - 3 * DAY, "a");
		addNote(4, now - DAY, "b");
		addNote(5, now - 2 * DAY, "c");
		// Built directly; start() still supplied the Context the note helpers use.
		ActivityController<NoteListActivity> lc = Robolectric.buildActivity(NoteListActivity.class).setup();
		NoteListActivity l = lc.get();
		ListView lv = l.findViewById(R.id.noteList_noteList);
		View bar = l.findViewById(R.id.linearLayout_noteList_select);
		shown(lv);
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		shown(lv);
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.check_noteList).getVisibility());
		// In multi-select a tap selects instead of opening; a second tap deselects.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// Row 1 (c) is selected, and row 0 (b) is selected and deselected again, so only c is
		// marked. None of these taps opens a note.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertNull(shadowOf(l).getNextStartedActivity());
		// Cancelling the confirm deletes nothing and keeps multi-select.
		click(l, R.id.delete_noteList);
		Dialog dlg = ShadowDialog.getLatestDialog();
		dlg.findViewById(R.id.confirm_dialog_cancel).performClick();
		assertFalse(dlg.isShowing());
		assertEquals(3, stored(-1).size());
		assertEquals(View.VISIBLE, bar.getVisibility());
		click(l, R.id.delete_noteList);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		// Only the selected note c is deleted.
		assertEquals(List.of("b", "a"), shown(lv));
		assertEquals(2, stored(-1).size());

		// Re-entering starts with nothing selected; cancel and back leave multi-select.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The selection from row 0 does not survive cancelling. After re-entering, a confirmed
		// delete removes nothing.
		click(l, R.id.cancel_noteList);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		click(l, R.id.delete_noteList);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		assertEquals(2, stored(-1).size());
		// A held press enters multi-select with its note selected; a second one leaves and opens nothing.
		longPress(lv, 1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(((MyNoteInfo) lv.getItemAtPosition(1)).isSelect());
		longPress(lv, 1);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertNull(shadowOf(l).getNextStartedActivity());
		assertFalse(l.isFinishing());
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		// The first back press only leaves multi-select; the second finishes the list.
		l.onBackPressed();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertFalse(l.isFinishing());
		l.onBackPressed();
		assertTrue(l.isFinishing());
	}
}
