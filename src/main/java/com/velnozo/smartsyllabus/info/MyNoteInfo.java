/*
 * A holder for one note as stored by MySqLite_Notes. It also has two UI-only fields, select and
 * model, which are written neither to the database nor to the backup record. It is Serializable so
 * it can travel in an Intent.
 */
package com.velnozo.smartsyllabus.info;

import java.io.Serializable;

/**
 * 一条笔记。toString() 是备份文件里的一条记录，字段以 "div" 分隔：
 * index, firstTime, time, title, body
 */
public class MyNoteInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The row's _id; it stays 0 until insertData writes back the new rowid.
	 */
	private int id;
	/**
	 * Stored as the indexs column; queryDataOfThisIndex and getDataOfThisWeekThisIndex filter by
	 * it.
	 */
	private int index;
	/**
	 * Epoch milliseconds, compared against calendar millis to find this week's note and used for
	 * newest-first ordering.
	 */
	private long firstTime;// 创建时间
	private long time;// 最后修改时间
	private String title;
	private String body;
	/**
	 * MyConfirmDialog reads this to decide which notes to delete.
	 */
	private boolean select = false;
	private int model = 1;// 1 普通模式, 2 多选模式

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

	public long getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(long firstTime) {
		this.firstTime = firstTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	@Override
	public String toString() {
		// The id, select and model fields are left out of the record.
		return index + "div" + firstTime + "div" + time + "div" + title + "div" + body;
	}
}
