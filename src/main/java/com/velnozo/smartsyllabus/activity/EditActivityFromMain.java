/*
 * Edit screen opened from the main screen; Back just closes it.
 */
package com.velnozo.smartsyllabus.activity;

/**
 * 从主界面进入的编辑Activity类
 */
public class EditActivityFromMain extends EditActivityParent{
	
	/**
	 * 重写返回函数
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
