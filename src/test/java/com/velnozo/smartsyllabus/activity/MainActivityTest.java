/*
 * Robolectric tests for the main timetable screen. They store courses directly, launch
 * MainActivity, and read the course cells that MyViewGroup adds between its first two and last
 * three children. They check which courses appear for the current week, where a cell is placed,
 * and which weekday the header marks as today. They also check that a tap and a long press carry
 * the touched slot's index to the detail and editor screens. Finally they check that a sideways
 * drag leaves a narrow table in place and that a tap on the header opens nothing.
 */
package com.velnozo.smartsyllabus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.view.MyViewGroup;
import com.velnozo.smartsyllabus.view.MyWeeks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Place and colour are fixed; only index, name, periods and weeks vary.
	 */
	private static void store(int index, String name, String periods, String weeks) {
		MyClassInfo c = new MyClassInfo();
		c.setIndex(index);
		c.setName(name);
		c.setPlace("A101");
		c.setWhichClass(periods);
		c.setWhichWeek(weeks);
		c.setR(62);
		c.setG(188);
		c.setB(202);
		MySqLite_ClassInfo db = new MySqLite_ClassInfo(RuntimeEnvironment.getApplication());
		db.insertData(c);
		db.close();
	}

	private static MainActivity launch() {
		// Launched the way the launcher starts it, with ACTION_MAIN and CATEGORY_LAUNCHER.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** The course cells between the two lines and the three header views, as MyViewGroup lays them out. */
	private static List<TextView> cells(MainActivity activity) {
		MyViewGroup table = activity.findViewById(R.id.myViewGroup);
		List<TextView> cells = new ArrayList<TextView>();
		for (int i = 2; i < table.getChildCount() - 3; i++) {
			cells.add((TextView) table.getChildAt(i));
		}
		return cells;
	}

	@Test
	public void showsThisWeeksCoursesAtTheirDayAndPeriods() throws Exception {
		store(26, "Math", "3,4", "1,2,3");// Wednesday, periods 3 and 4
		store(0, "Art", "1", "2,4");// not in week 1
		store(13, "Blank", "", "1,2,3");// no periods: left out
		MainActivity activity = launch();

		List<TextView> cells = cells(activity);
		// Only Math counts: Art is not in the week shown and Blank has no periods.
		assertEquals(1, cells.size());
		TextView math = cells.get(0);
		assertEquals("2,3,2", math.getTag());
		assertEquals("Math\n@A101", math.getText().toString());
		// column 2 after the period column, rows 3 and 4 below the weekday header
		assertEquals(MainActivity.classWidth + 1 + 2 * MainActivity.rectangleWidth, math.getLeft());
		assertEquals(MainActivity.weekHeight + 1 + 2 * MainActivity.rectangleHeight, math.getTop());
		// Two rows tall less one pixel; with rectangleHeight h, that is 2h - 1.
		assertEquals(2 * MainActivity.rectangleHeight - 1, math.getHeight());

		// the weekday header marks today, Monday being 1
		MyViewGroup table = activity.findViewById(R.id.myViewGroup);
		// The weekday header is the second-to-last child. Its private today field is read by
		// reflection and compared with ISO numbering, where Monday is 1 and Sunday is 7.
		MyWeeks weeks = (MyWeeks) table.getChildAt(table.getChildCount() - 2);
		Field today = MyWeeks.class.getDeclaredField("today");
		today.setAccessible(true);
		int expected = LocalDate.now().getDayOfWeek().getValue();
		assertEquals(expected, today.getInt(weeks));
	}

	@Test
	public void tapOpensDetailAndLongPressOpensEditor() {
		store(26, "Math", "3,4", "1,2,3");
		MainActivity activity = launch();
		MyViewGroup table = activity.findViewById(R.id.myViewGroup);
		TextView math = cells(activity).get(0);
		float x = math.getLeft() + 2, y = math.getTop() + MainActivity.rectangleHeight + 2;// on period 4
		MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);

		// Every gesture here starts with onDown, as a real gesture would deliver it, before the
		// tap or long press.
		table.onDown(down);
		table.onSingleTapUp(down);
		shadowOf(Looper.getMainLooper()).idle();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The tap lands in Math's second row, so the intent carries 27, the index of Wednesday
		// period 4, not the course's stored 26.
		assertEquals(27, ((MyClassInfo) detail.getSerializableExtra("classInfo")).getIndex());

		table.onDown(down);
		table.onLongPress(down);
		shadowOf(Looper.getMainLooper()).idle();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditActivityFromMain.class.getName(), edit.getComponent().getClassName());
		assertEquals(27, ((MyClassInfo) edit.getSerializableExtra("classInfo")).getIndex());

		activity.findViewById(R.id.more).performClick();
		assertEquals(SetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.notebook_main).performClick();
		assertEquals(NoteListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w400dp")// the seven columns leave the view a few pixels wider than the table
	public void horizontalDragKeepsTheTableAtItsLeftEdge() {
		store(26, "Math", "3,4", "1,2,3");
		MainActivity activity = launch();
		MyViewGroup table = activity.findViewById(R.id.myViewGroup);
		MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 200, 300, 0);
		MotionEvent move = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, 300, 0);
		table.onDown(down);
		// The move is 100 pixels to the left. The table is already no wider than the view, so the
		// cell stays at its laid-out left edge.
		table.onScroll(down, move, 100, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.classWidth + 1 + 2 * MainActivity.rectangleWidth, cells(activity).get(0).getLeft());
	}

	@Test
	public void tapOnTheHeadersOpensNothing() {
		MainActivity activity = launch();
		MyViewGroup table = activity.findViewById(R.id.myViewGroup);
		// Just right of the period column and halfway down the weekday header, above every course
		// row.
		MotionEvent onHeader = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				MainActivity.classWidth + 5, MainActivity.weekHeight / 2f, 0);
		table.onDown(onHeader);
		table.onSingleTapUp(onHeader);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
