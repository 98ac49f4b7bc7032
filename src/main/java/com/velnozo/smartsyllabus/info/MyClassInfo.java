/*
 * A plain data holder for one timetable class, read from the database and passed between screens.
 * It is Serializable so MainActivity can put it in an Intent extra. toString produces the backup
 * record described above.
 */
package com.velnozo.smartsyllabus.info;

import java.io.Serializable;

/**
 * 一节课的信息。toString() 是备份文件里的一条记录，字段以 "div" 分隔：
 * index, name, place, whichClass, whichWeek, r, g, b
 */
public class MyClassInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Database row id; MyWarnDialog deletes by it, and MyService uses it as the notification id
	 * and in its reminder key.
	 */
	private int id;
	/**
	 * A packed position read by MainActivity.getClassIndex and getWeekIndex; MainActivity also
	 * divides it by 12 for a cell's tag.
	 */
	private int index;
	private String name;
	private String place;
	/**
	 * MainActivity and MyService split this on commas; the number of parts sets a cell's height,
	 * and the first part marks the period that gets the reminder.
	 */
	private String whichClass;// 节次，如 "3,4"
	private String whichWeek;// 周次，如 "1,3,5"
	private int r, g, b;
	private int nextClass;
	/**
	 * MainActivity.MyHandler opens the edit screen for 1 and the detail screen for any other
	 * value.
	 */
	private int msgType;// 1 长按, 2 单击

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getWhichClass() {
		return whichClass;
	}

	public void setWhichClass(String whichClass) {
		this.whichClass = whichClass;
	}

	public String getWhichWeek() {
		return whichWeek;
	}

	public void setWhichWeek(String whichWeek) {
		this.whichWeek = whichWeek;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getG() {
		return g;
	}

	public void setG(int g) {
		this.g = g;
	}

	public int getB() {
		return b;
	}

	public void setB(int b) {
		this.b = b;
	}

	public int getNextClass() {
		return nextClass;
	}

	public void setNextClass(int nextClass) {
		this.nextClass = nextClass;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	@Override
	public String toString() {
		// A null name or place is written as the text "null".
		return index + "div" + name + "div" + place + "div" + whichClass + "div"
				+ whichWeek + "div" + r + "div" + g + "div" + b;
	}
}
