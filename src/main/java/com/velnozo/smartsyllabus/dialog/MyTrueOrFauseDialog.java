/*
 * A two-button dialog: confirm calls onConfirm and then dismisses, while cancel only dismisses.
 * The default onConfirm sends what to the handler, and subclasses override onConfirm to act
 * directly.
 */
package com.velnozo.smartsyllabus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.velnozo.smartsyllabus.R;

/**
 * 确认对话框：确定时把what发给handler，取消只关闭
 */
public class MyTrueOrFauseDialog extends Dialog {

	private int what;
	private Handler handler;

	public MyTrueOrFauseDialog(Context context, int theme, int what, Handler handler) {
		super(context, theme);
		this.what = what;
		this.handler = handler;
		// The content is set in the constructor, so subclass constructors can find views as soon
		// as super returns.
		setContentView(R.layout.dialog_confirm);
		findViewById(R.id.confirm_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onConfirm runs before dismiss, while the dialog is still showing.
				onConfirm();
				dismiss();
			}
		});
		findViewById(R.id.confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	protected void onConfirm() {
		// handler must not be null whenever this default runs.
		handler.sendEmptyMessage(what);
	}
}
