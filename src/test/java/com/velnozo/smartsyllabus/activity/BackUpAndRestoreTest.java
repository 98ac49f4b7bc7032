/*
 * Robolectric tests that drive the backup and restore screen through the app's own navigation and
 * compare database contents before and after. The helpers insert course and note rows directly,
 * and tables() snapshots both tables as their record strings, so a restore passes only when it
 * reproduces every row in the same order. One test backs up, changes both tables and restores.
 * Another restores from an absent file and from a half-damaged one. A third builds a version-1
 * course database plus an old-format backup and checks that both convert to the same rows.
 */
package com.velnozo.smartsyllabus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackUpAndRestoreTest {
	/**
	 * Weeks 1 to 22. The upgrade test expects this string for a course held in every week.
	 */
	private static final String ALL = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22";
	private final Application app = RuntimeEnvironment.getApplication();

	/** Main screen, more, backup row. */
	private BackUpAndRestoreActivity open() {
		// Reaches the screen as a user would. Each step builds the next activity from the intent
		// the previous one started: main screen, then settings via "more", then the backup row.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.more).performClick();
		Activity set = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		set.findViewById(R.id.backup_restore_set).performClick();
		return Robolectric.buildActivity(BackUpAndRestoreActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
	}

	/**
	 * Each action asks for confirmation first. After confirming, the main looper is idled so work
	 * posted to it has finished before the test asserts.
	 */
	private static void confirm(Activity a, int button) {
		a.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File file(String name) {
		// Backup files sit under external storage as SmartSyllabus/SmartSyllabus_<name>.back. The
		// tests use the names "Class" and "Note".
		return new File(Environment.getExternalStorageDirectory(), "SmartSyllabus/SmartSyllabus_" + name + ".back");
	}

	private static void write(String name, String text) throws Exception {
		// The folder is created first so the write also succeeds when no backup has been made yet.
		file(name).getParentFile().mkdirs();
		Files.writeString(file(name).toPath(), text);
	}

	/**
	 * Place and colour are fixed, so the rows differ only in index, name, periods and weeks.
	 */
	private void addCourse(int index, String name, String periods, String weeks) {
		MyClassInfo c = new MyClassInfo();
		c.setIndex(index);
		c.setName(name);
		c.setPlace("R1");
		c.setWhichClass(periods);
		c.setWhichWeek(weeks);
		c.setR(10);
		c.setG(20);
		c.setB(30);
		MySqLite_ClassInfo db = new MySqLite_ClassInfo(app);
		db.insertData(c);
		db.close();
	}

	private void addNote(String title, String body) {
		MyNoteInfo n = new MyNoteInfo();
		// Index and both times are fixed, so note records differ only in title and body.
		n.setIndex(2);
		n.setFirstTime(111);
		n.setTime(222);
		n.setTitle(title);
		n.setBody(body);
		MySqLite_Notes db = new MySqLite_Notes(app, 1);
		db.insertData(n);
		db.close();
	}

	/** Both tables as backup records. */
	private List<String> tables() {
		List<String> out = new ArrayList<>();
		MySqLite_ClassInfo db = new MySqLite_ClassInfo(app);
		// The toString form joins a row's fields with "div". The upgrade test shows the order:
		// index, name, place, periods, weeks, r, g, b.
		for (MyClassInfo c : db.queryData()) out.add(c.toString());
		db.close();
		MySqLite_Notes notes = new MySqLite_Notes(app, 1);
		for (MyNoteInfo n : notes.queryData()) out.add(n.toString());
		notes.close();
		return out;
	}

	@Test
	public void backupWritesBothFilesShowsTimeAndRestoreBringsThemBack() {
		BackUpAndRestoreActivity a = open();
		TextView classTip = a.findViewById(R.id.textView_backup_class), noteTip = a.findViewById(R.id.textView_backup_note);
		// Before any backup exists, the tip shows the noBackUp text.
		assertEquals(a.getString(R.string.noBackUp), classTip.getText().toString());
		addCourse(2, "Math", "3,4", ALL);
		addCourse(13, "Art", "2", "1,3,5");
		// The line break in this body is checked to survive the round trip through the file.
		addNote("T", "line1\nline2");
		addNote("U", "last, individually");// "div" inside a word
		List<String> before = tables();

		confirm(a, R.id.button_backup_class);
		confirm(a, R.id.button_backup_note);
		String last = a.getString(R.string.backUpLast);
		// Each tip is the backUpLast text followed by its file's modification time, formatted to
		// the second.
		assertEquals(last + MyUtil.timeToStr(file("Class").lastModified(), "yyyy.MM.dd HH:mm:ss"), classTip.getText().toString());
		assertEquals(last + MyUtil.timeToStr(file("Note").lastModified(), "yyyy.MM.dd HH:mm:ss"), noteTip.getText().toString());

		MySqLite_ClassInfo db = new MySqLite_ClassInfo(app);
		// Rows are deleted, added and cleared so the tables really differ from the snapshot. The
		// assertNotEquals guards this; without it, the final check would pass even if restore did
		// nothing.
		db.deleteData(2);
		db.close();
		addCourse(40, "Gym", "5", "2");
		MySqLite_Notes notes = new MySqLite_Notes(app, 1);
		notes.clearData();
		notes.close();
		addNote("Other", "x");
		assertNotEquals(before, tables());
		confirm(a, R.id.button_restore_class);
		confirm(a, R.id.button_restore_note);
		// Restore replaces each table wholesale. The extra Gym row and the "Other" note are gone,
		// and the removed rows are back.
		assertEquals(before, tables());
	}

	@Test
	public void restoreFromMissingOrDamagedFileChangesNothing() throws Exception {
		BackUpAndRestoreActivity a = open();
		addCourse(2, "Math", "3,4", ALL);
		addNote("T", "body");
		List<String> before = tables();
		// Nothing has been backed up in this test yet, so both restores find no file and must
		// leave the tables alone.
		confirm(a, R.id.button_restore_class);
		confirm(a, R.id.button_restore_note);
		assertEquals(before, tables());

		// the first record is good, the second is not
		write("Class", "13divArtdivR1div2div1div10div20div30DIV14divBad");
		// In both files the second record is cut to two fields. The restores must be rejected as a
		// whole, so even the well-formed first record is not imported.
		write("Note", "2div1div2divTdivBDIV2divx");
		confirm(a, R.id.button_restore_class);
		confirm(a, R.id.button_restore_note);
		assertEquals(before, tables());
	}

	@Test
	public void upgradeFromVersion1ConvertsRowsAndOldBackup() throws Exception {
		// Creates the course table in its version-1 layout. Instead of period and week strings it
		// has a type column and a time column.
		SQLiteDatabase old = app.openOrCreateDatabase("classInfo", 0, null);
		old.execSQL("create table classInfo (_id INTEGER PRIMARY KEY, indexs int, name String, place String,"
				+ " type int, time int, r int, g int, b int)");
		// index, name, type (1: two periods, 0: one), time (3: all weeks, 4: odd, 5: even);
		// "Half" (type 1 at an odd index, dropped) comes first, as the second half of a course may
		Object[][] rows = { { 5, "Half", 1, 3 }, { 2, "Math", 1, 3 }, { 13, "Art", 0, 4 }, { 26, "Gym", 1, 5 } };
		StringBuilder back = new StringBuilder();
		for (Object[] r : rows) {
			// The bind arguments follow r's order: index, name, type, time. Place and colour are
			// constants.
			old.execSQL("insert into classInfo (indexs, name, place, type, time, r, g, b) values (?, ?, 'R1', ?, ?, 10, 20, 30)", r);
			// Builds the old-format backup from the same rows: eight "div"-joined fields per
			// record, with records separated by "DIV".
			back.append(back.length() == 0 ? "" : "DIV").append(r[0] + "div" + r[1] + "divR1div" + r[2] + "div" + r[3] + "div10div20div30");
		}
		// Marking the file as version 1 makes the app find an older schema when it opens the
		// database.
		old.setVersion(1);
		old.close();
		write("Class", back.toString());

		BackUpAndRestoreActivity a = open();
		List<String> upgraded = tables();
		// Trace: Math at index 2 gets period 2 % 12 + 1 = 3; type 1 adds period 4; time 3 gives
		// all weeks. Art at 13 gets period 2 and, with time 4, the odd weeks. Gym at 26 gets "3,4"
		// and the even weeks. Half is gone.
		assertEquals(List.of("2divMathdivR1div3,4div" + ALL + "div10div20div30",
				"13divArtdivR1div2div1,3,5,7,9,11,13,15,17,19,21div10div20div30",
				"26divGymdivR1div3,4div2,4,6,8,10,12,14,16,18,20,22div10div20div30"), upgraded);

		MySqLite_ClassInfo db = new MySqLite_ClassInfo(app);
		// The table is emptied so that only the old-format file can bring the rows back. It must
		// convert to exactly the upgraded rows, Half dropped as well.
		db.clearData();
		db.close();
		confirm(a, R.id.button_restore_class);
		assertEquals(upgraded, tables());
	}
}
