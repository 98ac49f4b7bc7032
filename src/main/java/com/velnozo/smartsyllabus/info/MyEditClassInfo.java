/*
 * Mutable state for one cell in a selection grid: the number the cell shows and whether it is
 * currently picked.
 */
package com.velnozo.smartsyllabus.info;

/**
 * 编辑页网格中的一格（周次或节次）
 */
public class MyEditClassInfo {

	private int index;
	private boolean select = false;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
