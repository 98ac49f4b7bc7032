/*
 * Shows the conflicting class's name and place and, on confirm, asks the editing activity to
 * delete that class by id; the base dialog then dismisses.
 */
package com.velnozo.smartsyllabus.dialog;

import android.content.Context;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.EditActivityParent;
import com.velnozo.smartsyllabus.info.MyClassInfo;

/**
 * 课程冲突的警告，确定后删除冲突的课程，再保存时就替换了它
 */
public class MyWarnDialog extends MyTrueOrFauseDialog {

	private MyClassInfo classInfo;
	private EditActivityParent editor;

	public MyWarnDialog(Context context, int theme, MyClassInfo classInfo, EditActivityParent editor) {
		// No handler is passed, because onConfirm is overridden.
		super(context, theme, 0, null);
		this.classInfo = classInfo;
		this.editor = editor;
		// dialog_body can be found here because the base constructor has already set the content
		// view.
		TextView body = (TextView) findViewById(R.id.dialog_body);
		body.setText(context.getString(R.string.warn_line) + "\n" + classInfo.getName() + "  " + classInfo.getPlace());
	}

	@Override
	protected void onConfirm() {
		// Only the database id of the conflicting class is used.
		editor.deleteClassInfoById(classInfo.getId());
	}
}
