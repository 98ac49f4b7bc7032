/*
 * Supplies a string item per index, the item count and a maximum length.
 */
package com.velnozo.smartsyllabus.adapter;

public interface WheelAdapter {
	
	String getItem(int index);
	
	int getItemsCount();

	int getMaximumLength();
}
