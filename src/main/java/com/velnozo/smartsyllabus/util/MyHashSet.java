/*
 * A set of strings whose toString joins the elements with commas in HashSet iteration order, not
 * in insertion or numeric order; an empty set gives an empty string.
 */
package com.velnozo.smartsyllabus.util;

import java.util.HashSet;

/**
 * toString() 以 "," 连接各元素，如 "1,2,3"
 */
public class MyHashSet extends HashSet<String> {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String s : this) {
			// A comma goes before every element except the first, so there is no trailing
			// separator.
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(s);
		}
		return sb.toString();
	}
}
