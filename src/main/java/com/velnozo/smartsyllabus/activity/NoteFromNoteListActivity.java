/*
 * Opens a single stored or new note chosen from the note list, lets the user edit, delete or
 * restore it, and persists the editor whenever the screen pauses. Startup reads the MyNoteInfo
 * extra, reloads the row when its id is not -1, fills the editor and the title texts, then
 * attaches the handlers. The back action, the dustbin toggle and onPause all work on the shared
 * fields id, index, noteInfo and title, with insertOrUpDate choosing between an insert and an
 * update by whether noteInfo is null. Going back starts the note list again and finishes this
 * screen.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.util.MyUtil;
import com.velnozo.smartsyllabus.view.MyNote;

import java.util.Calendar;

public class NoteFromNoteListActivity extends Activity {

	private TextView title_textView;
	private TextView little_title_textView;
	private Context context;
	private ImageView back, dustbinButton;
	private MyNote myNote;
	/**
	 * Packed slot of the class: section = index % 12, weekday = index / 12.
	 */
	private int index;
	private String title;// 笔记的标题
	/**
	 * Row id in the notes table; -1 until the note is first stored.
	 */
	private int id;
	private MyNoteInfo noteInfo;
	private boolean isDelete = false;
	/**
	 * Holds the deleted text while isDelete is true, so a second dustbin press can restore it.
	 */
	private String beiFeng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		context = this;
		myNote = (MyNote) findViewById(R.id.MyNote);
		back = (ImageView) findViewById(R.id.backButton_note);
		dustbinButton = (ImageView) findViewById(R.id.dustbin_note);
		title_textView = (TextView) findViewById(R.id.title_note);
		little_title_textView = (TextView) findViewById(R.id.little_title_note);

		// initBundle must run first because reflushNoteInfo reads id, and initOther and both
		// titles read the noteInfo it reloads.
		initBundle();
		reflushNoteInfo();
		initOther();
		title_textView.setText(initTitle(index));
		little_title_textView.setText(initLittleTitle(id));

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		dustbinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete step: the text is remembered, the row with this id is removed and the
				// editor is emptied.
				if (isDelete == false) {
					isDelete = true;
					beiFeng = myNote.getText().toString();
					MySqLite_Notes sqLite_Notes = new MySqLite_Notes(context, 1);
					sqLite_Notes.deleteDataByID(id);
					sqLite_Notes.close();

					myNote.setText("");
					dustbinButton
							.setBackgroundResource(R.drawable.cancelbutton);
				} else {
					// Undo step: the remembered text is appended to the current editor content and
					// saved again.
					isDelete = false;
					myNote.append(beiFeng);
					insertOrUpDate();

					dustbinButton
							.setBackgroundResource(R.drawable.dustbinbutton);
					beiFeng = "";
				}
			}
		});
		myNote.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Restores editing after initOther locked an existing note; returning false keeps
				// the normal touch handling.
				myNote.setFocusableInTouchMode(true);
				return false;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// An empty editor on pause deletes the row instead of saving it, so an emptied note
		// disappears from the list.
		if (myNote.getText().toString().equals("") == false) {
			insertOrUpDate();
		} else {
			MySqLite_Notes sqLite_Notes = new MySqLite_Notes(context, 1);
			sqLite_Notes.deleteDataByID(id);
			sqLite_Notes.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	// 初始化bundle
	public void initBundle() {
		Intent intent_receive = getIntent();
		noteInfo = (MyNoteInfo) intent_receive.getExtras().getSerializable(
				"noteInfo");
		index = noteInfo.getIndex();
		id = noteInfo.getId();
		// The -1 id marks a note that is not stored yet; dropping noteInfo makes insertOrUpDate
		// insert.
		if (id == -1) {
			noteInfo = null;
		}
	}

	public void initOther() {
		if (noteInfo != null) {
			title = noteInfo.getTitle();
		} else {
			// A note without a stored title gets today's date as yyyy/MM/dd.
			title = MyUtil.timeToStr(System.currentTimeMillis(), "yyyy/MM/dd");
		}
		if (noteInfo != null) {
			myNote.setText(noteInfo.getBody());
			// The editor opens non-focusable in touch mode for an existing note until the user
			// touches it.
			myNote.setFocusableInTouchMode(false);
		}
	}

	public String initTitle(int index) {
		// Example: index 13 gives week 13/12+1 = 2 and section 13%12+1 = 2.
		int week = index / 12 + 1;
		int classes = index % 12 + 1;
		String week_str = MyUtil.weekToString(context, week);
		String classes_str = MyUtil.numToStr(context, classes);
		return week_str + classes_str + "   " + getString(R.string.note);
	}

	public String initLittleTitle(int id) {
		MySqLite_Notes sqLite_Notes = new MySqLite_Notes(context, 1);
		MyNoteInfo noteInfo2 = sqLite_Notes.getDataById(id);
		sqLite_Notes.close();
		// No stored row, for example id -1, so the current time is shown as the add time.
		if (noteInfo2 == null) {
			return getString(R.string.addTime)
					+ MyUtil.timeToStr(System.currentTimeMillis(),
							"MM/dd hh:mm:ss");
		}
		return getString(R.string.addTime)
				+ MyUtil.timeToStr(noteInfo2.getFirstTime(), "MM/dd hh:mm:ss");
	}

	public void reflushNoteInfo() {
		MySqLite_Notes sqLite_Notes = new MySqLite_Notes(context, 1);
		if (id != -1) {
			// Replaces the passed copy with the database row; it is skipped for id -1.
			noteInfo = sqLite_Notes.getDataById(id);
		}
		sqLite_Notes.close();
	}

	public void insertOrUpDate() {
		if (noteInfo == null) {
			// Insert path: the slot index and title come from startup, and the first-save and edit
			// times are both now.
			noteInfo = new MyNoteInfo();
			noteInfo.setIndex(index);
			noteInfo.setFirstTime(System.currentTimeMillis());
			noteInfo.setTitle(title);
			noteInfo.setTime(System.currentTimeMillis());
			noteInfo.setBody(myNote.getText().toString());
			MySqLite_Notes sqLite_Notes = new MySqLite_Notes(context, 1);
			sqLite_Notes.insertData(noteInfo);
			sqLite_Notes.close();
			// insertData gives the new row's id, so the dustbin and an emptied note delete it.
			id = noteInfo.getId();
		} else {
			// Update path: only the edit time and the body change.
			noteInfo.setTime(System.currentTimeMillis());
			noteInfo.setBody(myNote.getText().toString());
			MySqLite_Notes sqLite_Notes = new MySqLite_Notes(context, 1);
			sqLite_Notes.upDataById(noteInfo);
			sqLite_Notes.close();
		}
		// The refresh reloads the saved row, so later saves take the update branch.
		reflushNoteInfo();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Unlike the detail-screen variant, no SINGLE_TOP flag is set, so a new list screen is
		// started for the slot.
		Intent intent = new Intent(context, NoteListActivity.class);

		Bundle bundle = new Bundle();
		MyClassInfo classInfo = new MyClassInfo();
		classInfo.setIndex(index);
		bundle.putSerializable("classInfo", classInfo);

		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.animal_donotmove,
				R.anim.animal_right_out);
		finish();
	}

	public String getCurrentTimeTitle() {
		// Gives year-dayOfYear-section; for example, index 25 on day 40 yields year-40-2.
		int section = index % 12 + 1;
		Calendar canlendar = Calendar.getInstance();
		int year = canlendar.get(Calendar.YEAR);
		int day = canlendar.get(Calendar.DAY_OF_YEAR);
		return year + "-" + day + "-" + section;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
