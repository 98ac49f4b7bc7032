/*
 * Robolectric tests for the course editor, plus static helpers that DetailActivityTest also
 * imports. The helpers store and read course rows, open the editor for a bare index, and send a
 * finger-down to the centre of a main-screen cell. The tests cover a new course saved from a long
 * press and shown only in its weeks, and automatic colour chosen around neighbours or reused for a
 * known name. They also cover rejected saves with no name or no weeks, and the warning before a
 * stored course is replaced. Cell coordinates assume the table is unscrolled, which is why main()
 * resets the static scroll offsets first.
 */
package com.velnozo.smartsyllabus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.dialog.MyWarnDialog;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.view.MyViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Seven RGB triples. The tests expect the editor's automatic colour to be one of them, and
     * with the first six taken nearby, the seventh.
     */
    static final int[][] P = {{252, 122, 122}, {62, 188, 202}, {255, 146, 49}, {162, 201, 81},
            {250, 190, 0}, {168, 187, 198}, {0, 130, 192}};

    static ActivityController<MainActivity> main() {
        // The scroll offsets are static and so outlive a single activity. Zeroing them keeps
        // press() coordinates aligned with the cells.
        MyViewGroup.worldX = MyViewGroup.worldY = 0;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void put(int index, String name, String cls, String weeks, int[] c) {
        MyClassInfo i = new MyClassInfo();
        i.setIndex(index); i.setName(name); i.setPlace("R1"); i.setWhichClass(cls); i.setWhichWeek(weeks);
        i.setR(c[0]); i.setG(c[1]); i.setB(c[2]);
        MySqLite_ClassInfo db = new MySqLite_ClassInfo(RuntimeEnvironment.getApplication());
        db.insertData(i);
        db.close();
    }

    static List<MyClassInfo> rows() {
        MySqLite_ClassInfo db = new MySqLite_ClassInfo(RuntimeEnvironment.getApplication());
        List<MyClassInfo> l = db.queryData();
        db.close();
        return l;
    }

    /**
     * Only the index is filled in. The editor loads whatever course covers that slot, as edit(3)
     * loading Monday's Math shows.
     */
    static EditActivityParent edit(int index) {
        MyClassInfo c = new MyClassInfo();
        c.setIndex(index);
        return Robolectric.buildActivity(EditActivityFromMain.class, new Intent().putExtra("classInfo", c)).setup().get();
    }

    // finger down on the main screen's cell; day 0 = Monday
    static MyViewGroup press(MainActivity m, int day, int period) {
        MyViewGroup g = m.findViewById(R.id.myViewGroup);
        // Aims at the centre of the cell. For Tuesday period 3, x = classWidth + 1.5 *
        // rectangleWidth and y = weekHeight + 2.5 * rectangleHeight.
        g.onDown(MotionEvent.obtain(0, 0, 0, MainActivity.classWidth + MainActivity.rectangleWidth * day + MainActivity.rectangleWidth / 2,
                MainActivity.weekHeight + MainActivity.rectangleHeight * (period - 1) + MainActivity.rectangleHeight / 2, 0));
        return g;
    }

    static Intent next(Activity a, Class<?> c) {
        // Idles first because starting the next activity may be posted to the looper. Then it
        // checks which activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void name(EditActivityParent e, String n) {
        ((TextView) e.findViewById(R.id.className)).setText(n);
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(EditActivityParent e) {
        click(e.findViewById(R.id.confirm));
    }

    static TextView cell(MyViewGroup g, String text) {
        // Skips the first two children and the last three, leaving only course cells. Returns null
        // when no cell shows the text.
        for (int i = 2; i < g.getChildCount() - 3; i++)
            if (((TextView) g.getChildAt(i)).getText().toString().equals(text)) return (TextView) g.getChildAt(i);
        return null;
    }

    /**
     * Lists the weeks from 'from' up to 'to' in steps of 'step'. For example, weeks(2, 22, 2)
     * gives "2,4,...,22".
     */
    static String weeks(int from, int to, int step) {
        String s = "" + from;
        for (int w = from + step; w <= to; w += step) s += "," + w;
        return s;
    }

    static int[] rgb(MyClassInfo c) {
        return new int[]{c.getR(), c.getG(), c.getB()};
    }

    @Test
    public void longPressEmptySlotThenSaveShowsCourseInItsWeeks() {
        ActivityController<MainActivity> mc = main();
        MyViewGroup g = press(mc.get(), 0, 3);
        g.onLongPress(null);
        Intent i = next(mc.get(), EditActivityFromMain.class);
        EditActivityParent e = Robolectric.buildActivity(EditActivityFromMain.class, i).setup().get();
        // An empty Monday period 3 opens the editor as index 2 with periods 3 and 4 preset, as the
        // saved row shows.
        assertEquals("周一 第三节", text(e, R.id.little_title_edit));
        name(e, "Math");
        ((TextView) e.findViewById(R.id.place)).setText("Room 1");
        GridView grid = e.findViewById(R.id.time_gridview);
        // Grid positions 16 to 21 are weeks 17 to 22. Tapping them leaves weeks 1 to 16, so every
        // week starts out selected.
        for (int w = 16; w < 22; w++) grid.performItemClick(null, w, w);
        save(e);
        assertTrue(e.isFinishing());
        List<MyClassInfo> r = rows();
        assertEquals(1, r.size());
        assertEquals(2, r.get(0).getIndex());
        assertEquals("3,4", r.get(0).getWhichClass());
        assertEquals(weeks(1, 16, 1), r.get(0).getWhichWeek());
        assertTrue(Arrays.deepToString(P).contains(Arrays.toString(rgb(r.get(0)))));

        // With the current week set to 16 and the screen resumed, the course is drawn with tag
        // "0,3,2": Monday, from period 3, two periods. In week 17 it is absent.
        SetActivity.setWeekSet(16);
        mc.pause().resume();
        assertEquals("0,3,2", cell(g, "Math\n@Room 1").getTag());
        SetActivity.setWeekSet(17);
        mc.pause().resume();
        assertNull(cell(g, "Math\n@Room 1"));
    }

    @Test
    public void autoColourAvoidsNeighbours_sameNameKeepsIt_radiosAndSplitRuns() {
        main();
        int[] at = {12, 13, 15, 16, 2, 26}; // around Tuesday period 3 (index 14)
        // Each neighbour gets period index % 12 + 1 and colour P[k]. Tuesday periods 1, 2, 4, 5,
        // Monday 3 and Wednesday 3 are therefore all taken, and the new course must get P[6].
        for (int k = 0; k < 6; k++) put(at[k], "N" + k, "" + (at[k] % 12 + 1), "1", P[k]);
        EditActivityParent e = edit(14);
        name(e, "New");
        click(e.findViewById(R.id.singleWeek));
        // The single-week radio selects the 11 week entries with an odd index. The double-week
        // radio then leaves weeks 2 to 22, and the short-class option leaves period 3 alone.
        assertEquals(11, e.list_whichWeek.stream().filter(w -> w.isSelect() && w.getIndex() % 2 == 1).count());
        click(e.findViewById(R.id.doubleWeek));
        click(e.findViewById(R.id.littleClass));
        save(e);
        MyClassInfo c = rows().get(6);
        assertEquals("3", c.getWhichClass());
        assertEquals(weeks(2, 22, 2), c.getWhichWeek());
        assertArrayEquals(P[6], rgb(c));

        e = edit(36); // Thursday period 1: periods 1, 2 by default, tap 5
        name(e, "N0");
        ((GridView) e.findViewById(R.id.type_gridview)).performItemClick(null, 4, 4);
        save(e);
        List<MyClassInfo> r = rows();
        assertEquals(9, r.size());
        assertEquals("1,2", r.get(7).getWhichClass());
        assertEquals("5", r.get(8).getWhichClass());
        assertArrayEquals(P[0], rgb(r.get(7)));
        assertArrayEquals(P[0], rgb(r.get(8)));
    }

    @Test
    public void emptyNameOrNoWeekSavesNothing() {
        main();
        EditActivityParent e = edit(2);
        // With no name, the save shows no toast and keeps the editor open.
        save(e);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        name(e, "Math");
        GridView grid = e.findViewById(R.id.time_gridview);
        // Tapping all 22 positions clears every week, so the save is refused with a toast and
        // nothing is written.
        for (int w = 0; w < 22; w++) grid.performItemClick(null, w, w);
        save(e);
        assertEquals("没有选中课时或周", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void savingOverStoredCourseWarnsThenReplaces_otherDayDoesNotClash() {
        main();
        put(2, "Math", "3,4", "1,2,3", P[0]);
        EditActivityParent e = edit(14);
        name(e, "Tue");
        save(e);
        // Tuesday's slot does not clash with Monday's Math, so both rows exist.
        assertEquals(2, rows().size());

        e = edit(3);
        // Index 3 is Monday period 4, inside Math's span, so the editor loads Math. Its name and
        // place fields offer stored values for autocomplete.
        assertEquals("Math", text(e, R.id.className));
        assertEquals("Math", ((AutoCompleteTextView) e.findViewById(R.id.className)).getAdapter().getItem(0));
        assertEquals("R1", ((AutoCompleteTextView) e.findViewById(R.id.place)).getAdapter().getItem(0));
        name(e, "Art");
        save(e);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof MyWarnDialog && d.isShowing());
        // Saving a different course over Math shows a warning that names Math; cancelling keeps
        // Math stored.
        assertTrue(((TextView) d.findViewById(R.id.dialog_body)).getText().toString().contains("Math"));
        click(d.findViewById(R.id.confirm_dialog_cancel));
        assertEquals("Math", rows().get(0).getName());
        save(e);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm));
        // After confirming, the editor stays open; the next save goes through and finishes it.
        assertFalse(e.isFinishing());
        save(e);
        assertTrue(e.isFinishing());
        MyClassInfo c = rows().get(1);
        assertEquals(2, rows().size());
        assertEquals("Art", c.getName());
        assertEquals("1,2,3", c.getWhichWeek());
        // Art replaces Math and keeps its weeks and periods. It is now the second row, after Tue.
        assertEquals("3,4", c.getWhichClass());
    }
}
