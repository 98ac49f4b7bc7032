/*
 * Sorts notes newest first by swapping the arguments to Long.compare on creation time, which
 * avoids the overflow that subtracting two long times could cause.
 */
package com.velnozo.smartsyllabus.info;

import java.util.Comparator;

/**
 * 按创建时间排序，最新的在前
 */
public class MyNoteInfoCompare implements Comparator<MyNoteInfo> {

	@Override
	public int compare(MyNoteInfo lhs, MyNoteInfo rhs) {
		return Long.compare(rhs.getFirstTime(), lhs.getFirstTime());
	}
}
