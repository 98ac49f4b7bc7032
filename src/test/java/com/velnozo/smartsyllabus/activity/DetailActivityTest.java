/*
 * Robolectric tests for the course detail screen, reusing EditActivityTest's static helpers to
 * store courses and to press main-screen cells. They check what a tapped cell shows: title, course
 * fields, this week's note and the slot's note list. They also check that the editor opened from
 * detail returns to it, that a course's later period opens the same course, and that the dustbin
 * removes just that course.
 */
package com.velnozo.smartsyllabus.activity;

import static com.velnozo.smartsyllabus.activity.EditActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Presses the cell at day (0 is Monday) and period, taps it, and builds the DetailActivity the
     * tap started. For example, tap(1, 3) is Tuesday period 3, the slot stored as index 14.
     */
    static DetailActivity tap(int day, int period) {
        MainActivity m = main().get();
        press(m, day, period).onSingleTapUp(null);
        return Robolectric.buildActivity(DetailActivity.class, next(m, DetailActivity.class)).setup().get();
    }

    static void note(int index, long firstTime, String body) {
        MyNoteInfo n = new MyNoteInfo();
        // Time equals firstTime, so each note's age is set by one value.
        n.setIndex(index); n.setFirstTime(firstTime); n.setTime(firstTime); n.setBody(body);
        MySqLite_Notes db = new MySqLite_Notes(RuntimeEnvironment.getApplication(), 1);
        db.insertData(n);
        db.close();
    }

    @Test
    public void tapOnCourseShowsDetailAndNotes_detailOpensEditorWhoseBackReturns() {
        put(14, "Math", "3,4", "1,2", P[0]);
        long now = System.currentTimeMillis();
        // The eight-day-old note cannot fall in the current week, so it shows only in the list,
        // not the box. The index-2 note belongs to another slot, so the list holds two notes,
        // newest first.
        note(14, now - 8L * 24 * 3600 * 1000, "old");
        note(14, now, "this week");
        note(2, now, "other slot");
        DetailActivity d = tap(1, 3);
        assertEquals("周二 第三节", text(d, R.id.little_title_detail));
        assertEquals("课程：Math", text(d, R.id.showClassName));
        assertEquals("地点：R1", text(d, R.id.showPlaceName));
        assertEquals("时间：周二3,4节", text(d, R.id.showTime));
        assertEquals("this week", text(d, R.id.thisWeek_note));
        ListView notes = d.findViewById(R.id.viewPager_noteList);
        assertEquals(2, notes.getAdapter().getCount());
        assertEquals("old", ((MyNoteInfo) notes.getAdapter().getItem(1)).getBody());

        // The editor opened from detail must, on its back button, finish and start DetailActivity
        // again with the same course, index 14.
        d.findViewById(R.id.viewpage_detail).performClick();
        Intent i = next(d, EditActivityFromDetail.class);
        EditActivityParent e = Robolectric.buildActivity(EditActivityFromDetail.class, i).setup().get();
        assertEquals("Math", text(e, R.id.className));
        e.findViewById(R.id.backButton_edit).performClick();
        assertTrue(e.isFinishing());
        i = next(e, DetailActivity.class);
        assertEquals(14, ((MyClassInfo) i.getSerializableExtra("classInfo")).getIndex());
    }

    @Test
    public void laterPeriodShowsSameCourse_oldNoteIsNotThisWeeks_dustbinDeletesOnlyIt() {
        // Math covers Tuesday periods 3 and 4. The note is stored under index 15, period 4, the
        // slot tapped below, and it is too old to fill the box.
        put(14, "Math", "3,4", "1", P[0]);
        note(15, System.currentTimeMillis() - 8L * 24 * 3600 * 1000, "old");
        put(2, "Art", "3,4", "1", P[1]);
        DetailActivity d = tap(1, 4);
        assertEquals("周二 第四节", text(d, R.id.little_title_detail));
        assertEquals("课程：Math", text(d, R.id.showClassName));
        assertEquals(d.getString(R.string.noteInfoPromptIfEmpty), text(d, R.id.thisWeek_note));
        assertEquals(View.GONE, d.findViewById(R.id.empty_viewpage).getVisibility());
        assertEquals(1, ((ListView) d.findViewById(R.id.viewPager_noteList)).getAdapter().getCount());
        // The dustbin finishes the screen and deletes only the tapped course; Monday's Art row
        // stays.
        d.findViewById(R.id.dustbin_detail).performClick();
        assertTrue(d.isFinishing());
        assertEquals(1, rows().size());
        assertEquals("Art", rows().get(0).getName());
    }
}
