/*
 * Lists all stored notes and switches between a normal mode, where tapping a note opens it in
 * NoteFromNoteListActivity, and a multi-select mode for selecting and deleting notes. The mode
 * lives in the static currentModel and the button bar in a static linearLayout, so the static
 * changeState can flip both along with each note's model and selected flags. initNoteList finds
 * the views, resets to normal mode and wires the listeners, while init reads the notes, sorts them
 * and either binds them to the adapter or shows a placeholder. onRestart rebuilds the whole
 * screen, and the static lastPosition keeps the scroll place between openings.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.adapter.MyNoteListAdapter;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.dialog.MyConfirmDialog;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfoCompare;

import java.util.Collections;
import java.util.List;

public class NoteListActivity extends Activity {
	/* 放置多选操作按钮的线性布局 */
	private static LinearLayout linearLayout;
	private ImageView backButton;
	/**
	 * Notes read in init; the adapter, the click handlers and the confirm dialog share this one
	 * list object.
	 */
	private List<MyNoteInfo> list;
	private ListView noteListView;
	/* currentModel=1代表普通模式，currentModel=2代表多选模式 */
	/* currentModel属于静态变量方便其它方法调用 */
	private static int currentModel;
	private Button selectAll_button;
	private Button delete_All_button;
	private Button cancel_button;
	/**
	 * Assigned only when init finds notes, which is why onResume checks it for null.
	 */
	MyNoteListAdapter adapter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_notelist);
		initNoteList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen rebuilds the view and re-reads the notes, so edits and
		// deletions made elsewhere show up.
		setContentView(R.layout.activity_notelist);
		initNoteList();
	}

	/* 记录列表第一个可见位置，重新进入时回显之前的位置 */
	public static int lastPosition;

	public void initNoteList() {
		context = this;
		backButton = (ImageView) findViewById(R.id.backButton_noteListActivity);
		selectAll_button = (Button) findViewById(R.id.selectAll_noteList);
		delete_All_button = (Button) findViewById(R.id.delete_noteList);
		cancel_button = (Button) findViewById(R.id.cancel_noteList);
		linearLayout = (LinearLayout) findViewById(R.id.linearLayout_noteList_select);

		// Every rebuild starts in normal mode, even if the screen was left in multi-select.
		currentModel = 1;

		MyClickListener clickListener = new MyClickListener();
		selectAll_button.setOnClickListener(clickListener);
		delete_All_button.setOnClickListener(clickListener);
		cancel_button.setOnClickListener(clickListener);

		init();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (currentModel == 1) {
					// Saved before leaving so that init can scroll back to it when the list is
					// rebuilt.
					lastPosition = noteListView.getFirstVisiblePosition();

					Intent i = new Intent(context,
							NoteFromNoteListActivity.class);
					Bundle bundle = new Bundle();
					MyNoteInfo noteInfo = list.get(position);
					// A null entry opens nothing and keeps this screen.
					if (noteInfo != null) {
						bundle.putSerializable("noteInfo", noteInfo);
						i.putExtras(bundle);
						startActivity(i);
						// This screen finishes; the note screen starts a new list screen when it
						// goes back.
						finish();
					}
				} else {
					/* 如果当前模式为多选模式 */
					if (list.get(position).isSelect() == true) {
						list.get(position).setSelect(false);
					} else {
						list.get(position).setSelect(true);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		noteListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				/* 长按切换多选状态 */
				changeState(list, adapter);
				// Entering multi-select leaves the press to the click, which selects this note.
				// Leaving it consumes the press, so no note opens.
				return currentModel == 1;
			}
		});

	}

	/* 功能：实现多选和普通模式切换 */
	public static void changeState(List<MyNoteInfo> list,
			MyNoteListAdapter adapter) {
		/* 如果是普通模式 */
		if (currentModel == 1) {
			// Entering: the bar slides in from 400 px to the right over 500 ms, and every note
			// switches to model 2 with its selection cleared.
			currentModel = 2;
			linearLayout.setVisibility(View.VISIBLE);
			Animation anima = new TranslateAnimation(400, 0, 0, 0);
			anima.setDuration(500);
			linearLayout.startAnimation(anima);

			for (int i = 0; i < list.size(); i++) {
				list.get(i).setModel(2);
				list.get(i).setSelect(false);

			}
		} else {
			// Leaving: the bar hides with the reverse slide and every note returns to model 1,
			// unselected.
			currentModel = 1;
			linearLayout.setVisibility(View.INVISIBLE);
			Animation anima = new TranslateAnimation(0, 400, 0, 0);
			anima.setDuration(500);
			linearLayout.startAnimation(anima);

			for (int i = 0; i < list.size(); i++) {
				list.get(i).setModel(1);
				list.get(i).setSelect(false);

			}
		}
		// The adapter must be non-null; callers pass the one built by init.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化页面，从数据库读取笔记。如果有笔记内容，则显示在listview中<br>
	 * 如果什么也没有，则显示提示性文字。由MyNoteListAdapter适配
	 */
	public void init() {
		noteListView = (ListView) findViewById(R.id.noteList_noteList);
		MySqLite_Notes sqLite_Notes = new MySqLite_Notes(this, 1);
		// All stored notes, re-read on each call, so the list matches the database at this moment.
		list = sqLite_Notes.queryData();
		sqLite_Notes.close();
		if (list.isEmpty()) {
			noteListView.setVisibility(View.GONE);
			TextView textView = (TextView) findViewById(R.id.empty_viewpage_noteList);
			textView.setVisibility(View.VISIBLE);
		} else {
			noteListView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) findViewById(R.id.empty_viewpage_noteList);
			textView.setVisibility(View.GONE);
			/* 对笔记进行排序 */
			MyNoteInfoCompare compare = new MyNoteInfoCompare();
			// After sorting, list view positions equal indexes into list, which the click handlers
			// rely on.
			Collections.sort(list, compare);
			adapter = new MyNoteListAdapter(this, 0, list);
			noteListView.setAdapter(adapter);
			// Restores the place saved when a note was last opened; it is 0 on the first launch.
			noteListView.setSelection(lastPosition);
		}
	}

	@Override
	public void onBackPressed() {
		/* 多选模式下返回键只退出多选模式 */
		if (currentModel == 1) {
			// In normal mode the screen closes; multi-select only drops back to normal mode and
			// stays.
			finish();
		} else {
			changeState(list, adapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Refreshes the rows on return; the adapter is null when init found no notes.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/* 按钮监听实现类 */
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.selectAll_noteList:
				/* 全选 */
				for (int i = 0; i < list.size(); i++) {
					// Marks every note, including rows scrolled off screen.
					list.get(i).setSelect(true);
				}
				adapter.notifyDataSetChanged();

				break;
			case R.id.delete_noteList:
				// Deletion is left to MyConfirmDialog, which gets the shared list and adapter.
				Dialog dialog = new MyConfirmDialog(context,
						R.style.MyDialog_confirm, list, adapter);
				dialog.show();

				break;
			case R.id.cancel_noteList:
				/* 取消多选模式 */
				changeState(list, adapter);
				break;
			default:
				break;
			}
		}

	}
}
