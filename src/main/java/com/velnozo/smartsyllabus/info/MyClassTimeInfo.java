/*
 * A plain holder for one period's start and end times, filled by
 * TimeSet_DetailActivity.getClassTime and read by the settings list and MyService.
 */
package com.velnozo.smartsyllabus.info;

/**
 * 某一节课的上下课时间，时间为一天中的分钟数，如 480 表示 08:00
 */
public class MyClassTimeInfo {

	/**
	 * Period number, from 1 to MainActivity.classNumADay.
	 */
	private int index;
	private int startTime;
	private int endTime;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
}
