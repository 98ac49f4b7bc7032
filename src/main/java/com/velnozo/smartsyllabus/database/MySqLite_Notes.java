/*
 * Stores notes in one SQLite table. Every read goes through query, which maps each cursor row to a
 * MyNoteInfo and closes the cursor. Writes use toValues for the five data columns, and upDataById
 * adds _id so that a replace can restore a deleted row under its old id. Each method fetches the
 * database through getWritableDatabase, and callers close the helper when done.
 */
package com.velnozo.smartsyllabus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnozo.smartsyllabus.info.MyNoteInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 笔记数据库，数据库文件与表名均为 "notes"
 */
public class MySqLite_Notes extends SQLiteOpenHelper {

	private static final String dbName = "notes";
	private static final String tableName = "notes";

	/**
	 * version goes straight to SQLiteOpenHelper; onUpgrade does nothing, so raising it leaves the
	 * existing table as it is.
	 */
	public MySqLite_Notes(Context context, int version) {
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Declaring _id as INTEGER PRIMARY KEY makes it the rowid, so insert returns it and
		// explicit ids can be written again.
		db.execSQL("create table " + tableName + " (_id INTEGER PRIMARY KEY," +
				"indexs int not null," +
				"firstTime integer," +
				"time integer," +
				"title text," +
				"body text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private ContentValues toValues(MyNoteInfo noteInfo) {
		ContentValues values = new ContentValues();
		values.put("indexs", noteInfo.getIndex()); // 索引
		values.put("firstTime", noteInfo.getFirstTime()); // 创建时间
		values.put("time", noteInfo.getTime()); // 修改时间
		values.put("title", noteInfo.getTitle()); // 标题
		values.put("body", noteInfo.getBody()); // 内容
		return values;
	}

	private List<MyNoteInfo> query(String selection, String[] selectionArgs, String orderBy, String limit) {
		// Null columns selects every column; limit is text such as "1", or null for no limit.
		Cursor cursor = getWritableDatabase().query(tableName, null, selection, selectionArgs, null, null, orderBy, limit);
		List<MyNoteInfo> list = new ArrayList<MyNoteInfo>();
		// Column positions are resolved once, before the loop, instead of for every row.
		int id = cursor.getColumnIndex("_id");
		int index = cursor.getColumnIndex("indexs");
		int firstTime = cursor.getColumnIndex("firstTime");
		int time = cursor.getColumnIndex("time");
		int title = cursor.getColumnIndex("title");
		int body = cursor.getColumnIndex("body");
		while (cursor.moveToNext()) {
			MyNoteInfo n = new MyNoteInfo();
			n.setId(cursor.getInt(id));
			n.setIndex(cursor.getInt(index));
			n.setFirstTime(cursor.getLong(firstTime));
			n.setTime(cursor.getLong(time));
			n.setTitle(cursor.getString(title));
			n.setBody(cursor.getString(body));
			list.add(n);
		}
		cursor.close();
		return list;
	}

	/**
	 * 插入后把新行的 id 写回 noteInfo
	 */
	public void insertData(MyNoteInfo noteInfo) {
		// insert returns -1 on failure, and in that case the note keeps its previous id.
		long rowId = getWritableDatabase().insert(tableName, null, toValues(noteInfo));
		if (rowId != -1) {
			noteInfo.setId((int) rowId);
		}
	}

	/**
	 * 按 id 写入；该行已被删除时以同一 id 重新写入（用于撤销删除）
	 */
	public void upDataById(MyNoteInfo noteInfo) {
		ContentValues values = toValues(noteInfo);
		values.put("_id", noteInfo.getId());
		// CONFLICT_REPLACE deletes any row with the same _id before inserting, so this call either
		// updates an existing note or recreates a deleted one.
		getWritableDatabase().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteDataByID(int id) {
		// Deleting an id that isn't present changes nothing.
		getWritableDatabase().delete(tableName, "_id = ?", new String[] { id + "" });
	}

	public void clearData() {
		getWritableDatabase().delete(tableName, null, null);
	}

	/**
	 * 没有该 id 时返回 null
	 */
	public MyNoteInfo getDataById(int id) {
		// _id is unique, so the list holds at most one note.
		List<MyNoteInfo> list = query("_id = ?", new String[] { id + "" }, null, null);
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	public List<MyNoteInfo> queryData() {
		return query(null, null, null, null);
	}

	/**
	 * 某节课的全部笔记，没有时返回空列表
	 */
	public List<MyNoteInfo> queryDataOfThisIndex(int index) {
		return query("indexs = ?", new String[] { index + "" }, null, null);
	}

	/**
	 * 某节课本周（周一 00:00 起）创建的最新一条笔记，没有时返回 null
	 */
	public MyNoteInfo getDataOfThisWeekThisIndex(int index) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// 周日为 1，周一为 2：算出距本周一的天数
		int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
		long weekStart = calendar.getTimeInMillis();
		// The window is half-open: from Monday 00:00 inclusive to the next Monday 00:00 exclusive.
		calendar.add(Calendar.DAY_OF_MONTH, 7);
		long weekEnd = calendar.getTimeInMillis();

		// Sorting by firstTime descending with limit "1" returns only the newest match.
		List<MyNoteInfo> list = query("indexs = ? and firstTime >= ? and firstTime < ?",
				new String[] { index + "", weekStart + "", weekEnd + "" }, "firstTime desc", "1");
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}
}
