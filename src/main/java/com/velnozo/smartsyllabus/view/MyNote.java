/*
 * Adds no behaviour to EditText; both constructors pass their arguments straight to the platform
 * class.
 */
package com.velnozo.smartsyllabus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 笔记编辑框
 */
public class MyNote extends EditText {

	public MyNote(Context context) {
		super(context);
	}

	public MyNote(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
