/*
 * Deletes every selected note from the database and from the shared list. It then hands the list
 * and adapter to NoteListActivity.changeState and re-runs the owner's init when no notes are left.
 * It relies on the base dialog calling onConfirm before dismissing.
 */
package com.velnozo.smartsyllabus.dialog;

import android.app.Activity;
import android.content.Context;

import com.velnozo.smartsyllabus.activity.NoteListActivity;
import com.velnozo.smartsyllabus.adapter.MyNoteListAdapter;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyNoteInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 删除选中笔记前的确认，确定后删除并退出多选模式
 */
public class MyConfirmDialog extends MyTrueOrFauseDialog {

	private List<MyNoteInfo> list;
	private MyNoteListAdapter adapter;

	public MyConfirmDialog(Context context, int theme, List<MyNoteInfo> list, MyNoteListAdapter adapter) {
		// onConfirm is overridden, so the base handler path is not taken here. The context must be
		// a NoteListActivity, since it is cast to Activity now and to NoteListActivity after
		// deletion.
		super(context, theme, 0, null);
		this.list = list;
		this.adapter = adapter;
		setOwnerActivity((Activity) context);
	}

	@Override
	protected void onConfirm() {
		MySqLite_Notes sqLite_Notes = new MySqLite_Notes(getContext(), 1);
		Iterator<MyNoteInfo> iterator = list.iterator();
		// Removing through the iterator keeps the loop valid as the list shrinks; removing inside
		// a for-each would throw ConcurrentModificationException.
		while (iterator.hasNext()) {
			MyNoteInfo noteInfo = iterator.next();
			if (noteInfo.isSelect()) {
				sqLite_Notes.deleteDataByID(noteInfo.getId());
				iterator.remove();
			}
		}
		sqLite_Notes.close();
		NoteListActivity.changeState(list, adapter);
		// 删光后像打开空列表时一样显示提示文字
		if (list.isEmpty()) {
			((NoteListActivity) getOwnerActivity()).init();
		}
	}
}
