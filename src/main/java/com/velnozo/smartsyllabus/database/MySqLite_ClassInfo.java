/*
 * Stores timetable entries in one SQLite table and answers the lookups the screens need: all
 * entries, or those held in a given week, on a given day or at a given period. Each row keeps a
 * grid index, a name, a place, a comma-separated period list in whichClass, a comma-separated week
 * list in whichWeek and an RGB colour. Most query methods read every row and filter in Java by
 * splitting those lists into string sets, so a week or period matches only when its decimal text
 * appears exactly as a list element. The single-entry and colour lookups are built on queryData
 * and the week queries. When the stored version differs, onUpgrade rewrites the old numeric
 * type/time codes into these lists.
 */
package com.velnozo.smartsyllabus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnozo.smartsyllabus.activity.BackUpAndRestoreActivity;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyColorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps its own writable and readable handles for the data methods; only the one-argument
 * constructor assigns them, and close releases both.
 */
public class MySqLite_ClassInfo extends SQLiteOpenHelper{

	/**
	 * Used both as the database file name passed to the helper and as the table name in every
	 * statement.
	 */
	private static final String tableName="classInfo";
	/**
	 * Schema version handed to the helper; onUpgrade also writes it back with setVersion after
	 * rebuilding the table.
	 */
	private static int version=2;

	private SQLiteDatabase writeAbleDb,readAbleDb;
	
	public MySqLite_ClassInfo(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	public MySqLite_ClassInfo(Context context) {
		this(context,tableName,null,version);
	
		// Opening the writable database is what makes the helper run onCreate or onUpgrade, and
		// that happens before these fields are assigned.
		writeAbleDb=this.getWritableDatabase();
		readAbleDb=this.getReadableDatabase();
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// whichClass and whichWeek hold comma-separated decimal lists such as "3,4" and "1,3,5".
		// The queries split them on commas and compare exact text, so an entry like "1, 3" would
		// not match week 3.
		db.execSQL("create table "+tableName+" (_id INTEGER PRIMARY KEY," +
				"indexs int not null," +
				"name String not null," +
				"place String," +
				"whichClass String not null," +
				"whichWeek String not null," +
				"r int not null," +
				"g int not null," +
				"b int not null)");
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onUpgrade runs inside getWritableDatabase during construction, while both fields are
		// still unset. Pointing them at db lets insertData and clearData write into the database
		// being upgraded.
		readAbleDb=writeAbleDb=db;
		if(oldVersion!=newVersion ){
				// 旧表的 type/time 列转换为节次列表和周次列表
				List<MyClassInfo> list_old=queryDataOfOld(db,tableName);
				db.execSQL("DROP TABLE "+tableName);
				this.onCreate(db);
				db.setVersion(version);
				clearData();
				for(MyClassInfo c:list_old){

					// Old type 1 becomes two consecutive periods, but only for rows with an even
					// index; odd-index type-1 rows are not reinserted. For index 4 the list is p
					// then p+1, where p is what MainActivity.getClassIndex returns for 4.
					if(Integer.parseInt(c.getWhichClass())==1){
						if(c.getIndex()%2==0){
							c.setWhichClass(MainActivity.getClassIndex(c.getIndex())+","+(MainActivity.getClassIndex(c.getIndex())+1));
							if(Integer.parseInt(c.getWhichWeek())==3){
								// Old week code 3 is expanded to weeks 1 to 22, code 4 to the odd
								// weeks and code 5 to the even weeks. Any other code is kept as
								// its number text, so "1" stays "1".
								c.setWhichWeek("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22");
							}else if(Integer.parseInt(c.getWhichWeek())==4){
								c.setWhichWeek("1,3,5,7,9,11,13,15,17,19,21");
							}else if(Integer.parseInt(c.getWhichWeek())==5){
								c.setWhichWeek("2,4,6,8,10,12,14,16,18,20,22");
							}
							insertData(c);
						}
					}else{
						// Rows of any other type keep a single period, the one
						// MainActivity.getClassIndex derives from the row's index, and get the
						// same week expansion as above.
						c.setWhichClass(MainActivity.getClassIndex(c.getIndex())+"");
						if(Integer.parseInt(c.getWhichWeek())==3){
							c.setWhichWeek("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22");
						}else if(Integer.parseInt(c.getWhichWeek())==4){
							c.setWhichWeek("1,3,5,7,9,11,13,15,17,19,21");
						}else if(Integer.parseInt(c.getWhichWeek())==5){
							c.setWhichWeek("2,4,6,8,10,12,14,16,18,20,22");
						}
						insertData(c);
					}
				}
				// 旧版本的备份文件也按同样的对应关系转换
				BackUpAndRestoreActivity.upDateClassData();
		}
	}
	public int  getDataCount(){
		// Counts every row, including those with blank period or week lists that queryData would
		// skip.
		Cursor cursor=readAbleDb.query(tableName, null, null, null, null, null, null);
		int count=cursor.getCount();
		cursor.close();
		return count;
	}
	/**
	 * Reads rows of the older schema and stores the integer type and time columns as decimal
	 * strings in whichClass and whichWeek, so onUpgrade can translate them. _id is not carried
	 * over, so reinserted rows get new ids.
	 */
	public List<MyClassInfo> queryDataOfOld (SQLiteDatabase db,String tableName){
		Cursor cursor=db.query(tableName, null, null, null, null, null, null);
		List<MyClassInfo> list=new ArrayList<MyClassInfo>();
		int index=cursor.getColumnIndex("indexs");
		int name=cursor.getColumnIndex("name");
		int place=cursor.getColumnIndex("place");
		int wClass=cursor.getColumnIndex("type");
		int wWeek=cursor.getColumnIndex("time");
		int r=cursor.getColumnIndex("r");
		int g=cursor.getColumnIndex("g");
		int b=cursor.getColumnIndex("b");
		if(cursor.moveToFirst()==true){
			do {
				MyClassInfo c=new MyClassInfo();
				c.setIndex(cursor.getInt(index));
				c.setName(cursor.getString(name));
				c.setPlace(cursor.getString(place));
				c.setWhichClass(cursor.getInt(wClass)+"");
				c.setWhichWeek((cursor.getInt(wWeek))+"");
				c.setR(cursor.getInt(r));
				c.setG(cursor.getInt(g));
				c.setB(cursor.getInt(b));
				list.add(c);		
			} while (cursor.moveToNext());
			
		}

		cursor.close();
		return list;

	}
	@Override
	public synchronized void close() {
		writeAbleDb.close();
		readAbleDb.close();
	}
	public void insertData(MyClassInfo classInfo){
		
		ContentValues values=new ContentValues();
		values.put("indexs", classInfo.getIndex()); //索引
		values.put("name", classInfo.getName()); //名称
		values.put("place", classInfo.getPlace()); // 地点
		values.put("whichClass", classInfo.getWhichClass()); //节次
		values.put("whichWeek", classInfo.getWhichWeek()); //周次
		values.put("r", classInfo.getR()); //R
		values.put("g", classInfo.getG());//G
		values.put("b",classInfo.getB());//B
		// _id is left out so SQLite assigns it. Nothing here checks for an existing row with the
		// same indexs; upDateData does that check before writing.
		writeAbleDb.insert(tableName, null, values);

	}
	
	/**
	 * Writes by grid index. If no row has this indexs, it inserts classInfo. Otherwise it
	 * overwrites every row with that indexs, including the indexs column itself, which takes
	 * classInfo's index and may differ from the lookup argument.
	 */
	public void upDateData(int index,MyClassInfo classInfo ){
		//确定条件
		String selectStr="indexs = '"+index+"'";
		//查询条件是否存在
		Cursor cur=readAbleDb.query(tableName, null, selectStr, null, null, null, null);
		boolean exists=cur.moveToFirst();
		cur.close();
		if(!exists){
			insertData(classInfo);
		}else{
			ContentValues values=new ContentValues();
			values.put("indexs", classInfo.getIndex());
			values.put("name", classInfo.getName());
			values.put("place", classInfo.getPlace());
			values.put("whichClass", classInfo.getWhichClass());
			values.put("whichWeek", classInfo.getWhichWeek());
			values.put("r", classInfo.getR());
			values.put("g", classInfo.getG());
			values.put("b", classInfo.getB());
			String whereClause="indexs = ?";
			String [] whereArgs={index+""};
			writeAbleDb.update(tableName, values, whereClause, whereArgs);
		}
	}
	public void clearData(){
		// An empty where clause makes SQLiteDatabase.delete remove every row in the table.
		writeAbleDb.delete(tableName, "", null);
	}
	
	/**
	 * Removes every row sharing this grid index, whereas deleteDataById removes the single row
	 * with that primary key.
	 */
	public void deleteData(int index){
		String whereClause="indexs = ?";
		String [] whereArgs={index+""};
		writeAbleDb.delete(tableName, whereClause, whereArgs);
	}
	public void deleteDataById(int id){
		String whereClause="_id = ?";
		String [] whereArgs={id+""};
		writeAbleDb.delete(tableName, whereClause, whereArgs);
	}
	
	/**
	 * Returns every row with its _id, skipping rows whose period or week list is blank after
	 * trimming. Most single-entry and colour lookups start from this list.
	 */
	public List<MyClassInfo> queryData(){
		Cursor cursor=readAbleDb.query(tableName, null, null, null, null, null, null);
		List<MyClassInfo> list=new ArrayList<MyClassInfo>();
		int id=cursor.getColumnIndex("_id");
		int index=cursor.getColumnIndex("indexs");
		int name=cursor.getColumnIndex("name");
		int place=cursor.getColumnIndex("place");
		int wClass=cursor.getColumnIndex("whichClass");
		int wWeek=cursor.getColumnIndex("whichWeek");
		int r=cursor.getColumnIndex("r");
		int g=cursor.getColumnIndex("g");
		int b=cursor.getColumnIndex("b");
		if(cursor.moveToFirst()==true){
			do {
				
				MyClassInfo c=new MyClassInfo();
				c.setId(cursor.getInt(id));
				c.setIndex(cursor.getInt(index));
				c.setName(cursor.getString(name));
				c.setPlace(cursor.getString(place));
				c.setWhichClass(cursor.getString(wClass));
				c.setWhichWeek(cursor.getString(wWeek));
				c.setR(cursor.getInt(r));
				c.setG(cursor.getInt(g));
				c.setB(cursor.getInt(b));
				
				if(c.getWhichClass().trim().equals("")==false && c.getWhichWeek().trim().equals("")==false)
				{
					list.add(c);
				}

			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	public List<MyClassInfo> queryDataOfThisWeek(int week){
		Cursor cursor=readAbleDb.query(tableName, null, null, null, null, null, null);
		List<MyClassInfo> list=new ArrayList<MyClassInfo>();
		int id=cursor.getColumnIndex("_id");
		int index=cursor.getColumnIndex("indexs");
		int name=cursor.getColumnIndex("name");
		int place=cursor.getColumnIndex("place");
		int wClass=cursor.getColumnIndex("whichClass");
		int wWeek=cursor.getColumnIndex("whichWeek");
		int r=cursor.getColumnIndex("r");
		int g=cursor.getColumnIndex("g");
		int b=cursor.getColumnIndex("b");
		if(cursor.moveToFirst()==true){
			do {
				
				HashSet<String>sets=new HashSet<String>();
				// Checks week membership by exact text. "1,3,5" splits into {"1","3","5"}, so week
				// 3 matches, but week 13 matches only if "13" itself is listed.
				String weekStrs[]=cursor.getString(wWeek).split(",");
				sets.addAll(Arrays.asList(weekStrs));
				// Rows with an empty period list are skipped before parsing, because
				// Integer.parseInt on an empty string would throw. A non-numeric period still
				// throws NumberFormatException.
				if(sets.contains(week+"") && !cursor.getString(wClass).trim().equals("")){
					String classStrs[]=cursor.getString(wClass).split(",");
					int[] classInts=new int[classStrs.length];
					for(int i=0;i<classStrs.length;i++){
						classInts[i]=Integer.parseInt(classStrs[i]);
					}
					Arrays.sort(classInts);
					// Keeps only blocks that fit in the day: the first period minus one plus the
					// number of periods must not exceed MainActivity.classNumADay. With 4 a day,
					// "3,4" gives 3-1+2=4 and is kept, while "4,5" gives 5 and is dropped. Only
					// the count is used, so "1,9" counts as two periods.
					if(classInts[0]-1+classStrs.length<=MainActivity.classNumADay){
						MyClassInfo c=new MyClassInfo();
						c.setId(cursor.getInt(id));
						c.setIndex(cursor.getInt(index));
						c.setName(cursor.getString(name));
						c.setPlace(cursor.getString(place));
						c.setWhichClass(cursor.getString(wClass));
						c.setWhichWeek(cursor.getString(wWeek));
						c.setR(cursor.getInt(r));
						c.setG(cursor.getInt(g));
						c.setB(cursor.getInt(b));
						if(c.getWhichClass().trim().equals("")==false && c.getWhichWeek().trim().equals("")==false)
						{
							list.add(c);
						}
					}
				}	
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	/**
	 * Uses the same week filter as queryDataOfThisWeek but skips the MainActivity.classNumADay
	 * check, so entries reaching past the day's last period are included. The periods are still
	 * parsed, so a non-numeric one throws.
	 */
	public List<MyClassInfo> queryDataOfThisWeek12Class(int week){
		Cursor cursor=readAbleDb.query(tableName, null, null, null, null, null, null);
		List<MyClassInfo> list=new ArrayList<MyClassInfo>();
		int id=cursor.getColumnIndex("_id");
		int index=cursor.getColumnIndex("indexs");
		int name=cursor.getColumnIndex("name");
		int place=cursor.getColumnIndex("place");
		int wClass=cursor.getColumnIndex("whichClass");
		int wWeek=cursor.getColumnIndex("whichWeek");
		int r=cursor.getColumnIndex("r");
		int g=cursor.getColumnIndex("g");
		int b=cursor.getColumnIndex("b");
		if(cursor.moveToFirst()==true){
			do {
				HashSet<String>sets=new HashSet<String>();
				String weekStrs[]=cursor.getString(wWeek).split(",");
				sets.addAll(Arrays.asList(weekStrs));
				if(sets.contains(week+"") && !cursor.getString(wClass).trim().equals("")){
					String classStrs[]=cursor.getString(wClass).split(",");
					int[] classInts=new int[classStrs.length];
					for(int i=0;i<classStrs.length;i++){
						classInts[i]=Integer.parseInt(classStrs[i]);
					}
					Arrays.sort(classInts);
					MyClassInfo c=new MyClassInfo();
						c.setId(cursor.getInt(id));
						c.setIndex(cursor.getInt(index));
						c.setName(cursor.getString(name));
						c.setPlace(cursor.getString(place));
						c.setWhichClass(cursor.getString(wClass));
						c.setWhichWeek(cursor.getString(wWeek));
						c.setR(cursor.getInt(r));
						c.setG(cursor.getInt(g));
						c.setB(cursor.getInt(b));
						if(c.getWhichClass().trim().equals("")==false && c.getWhichWeek().trim().equals("")==false)
						{
							list.add(c);
						}
					
				}	
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	/**
	 * Like queryDataOfThisWeek, but it also requires MainActivity.getWeekIndex of the row's index
	 * to equal day. It returns null rather than an empty list when nothing matches, so callers
	 * must test for null.
	 */
	public List<MyClassInfo> queryDataOfThisWeekThisDay(int week,int day){
		Cursor cursor=readAbleDb.query(tableName, null, null, null, null, null, null);
		List<MyClassInfo> list=new ArrayList<MyClassInfo>();
		int id=cursor.getColumnIndex("_id");
		int index=cursor.getColumnIndex("indexs");
		int name=cursor.getColumnIndex("name");
		int place=cursor.getColumnIndex("place");
		int wClass=cursor.getColumnIndex("whichClass");
		int wWeek=cursor.getColumnIndex("whichWeek");
		int r=cursor.getColumnIndex("r");
		int g=cursor.getColumnIndex("g");
		int b=cursor.getColumnIndex("b");
		if(cursor.moveToFirst()==true){
			do {
				HashSet<String>sets=new HashSet<String>();
				String weekStr[]=cursor.getString(wWeek).split(",");
				sets.addAll(Arrays.asList(weekStr));
			
				if(sets.contains(week+"")){
					int weekOrder=MainActivity.getWeekIndex(cursor.getInt(index));
					if(weekOrder==day && !cursor.getString(wClass).trim().equals("")){
						String selectClassOfDay[]=cursor.getString(wClass).split(",");
						int[] classInts=new int[selectClassOfDay.length];
						for(int i=0;i<selectClassOfDay.length;i++){
							classInts[i]=Integer.parseInt(selectClassOfDay[i]);
						}
						Arrays.sort(classInts);
						if(classInts[0]-1+selectClassOfDay.length<=MainActivity.classNumADay){
							MyClassInfo c=new MyClassInfo();
							c.setId(cursor.getInt(id));
							c.setIndex(cursor.getInt(index));
							c.setName(cursor.getString(name));
							c.setPlace(cursor.getString(place));
							c.setWhichClass(cursor.getString(wClass));
							c.setWhichWeek(cursor.getString(wWeek));
							c.setR(cursor.getInt(r));
							c.setG(cursor.getInt(g));
							c.setB(cursor.getInt(b));
							if(c.getWhichClass().trim().equals("")==false && c.getWhichWeek().trim().equals("")==false)
							{
								list.add(c);
							}
						}
					}
				}	
			} while (cursor.moveToNext());
		}
		cursor.close();
		if(list.isEmpty()){
			list=null;
		}
		return list;
	}
	/**
	 * Scans queryData, so a row with a blank period or week list is never found even when its id
	 * exists.
	 */
	public MyClassInfo getDataByID(int id){
		List<MyClassInfo> list=queryData();
		if(!(list.isEmpty())){
			for(MyClassInfo c:list){
				if(c.getId()==id){
					list.clear();
					return c;
				}
			}
		}
		return null;
	}
	public MyClassInfo getDataByDayAndIndex(int index){
		// Searches only the week held in MainActivity.weekIndex, not a week chosen by the caller.
		List<MyClassInfo> list=queryDataOfThisWeek(MainActivity.weekIndex);
		if(!(list.isEmpty())){
			for(MyClassInfo c:list){
			
				// Groups indexes in blocks of 12. Index 27 gives block 2 and period 27%12+1=4, so
				// it matches a row in this week whose index lies in 24 to 35 and whose period list
				// contains "4".
				if(index/12==c.getIndex()/12){
					int classIndex=(index%12)+1;
					
					String whichClassOfDay[]=c.getWhichClass().split(",");
					
					HashSet<String>sets=new HashSet<String>();
					sets.addAll(Arrays.asList(whichClassOfDay));
				
					if(sets.contains(classIndex+"")){
				
						list.clear();
						sets.clear();
						return c;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Splits the grid index into a day and a period with MainActivity's helpers, then delegates to
	 * getDataByWeekAndClass for the given week.
	 */
	public MyClassInfo getTheFirstClassDataByDayAndIndex(int weekIndex,int index){   //从某周的第几天第几节课看存不存在课info
		int dayIndex=MainActivity.getWeekIndex(index);
		int classIndex=MainActivity.getClassIndex(index);
		return getDataByWeekAndClass(weekIndex, dayIndex, classIndex);
	}
	/**
	 * Returns the first row in qryWeek on the same day as oldIndex whose period list contains
	 * qryClass, or null; the row stored at oldIndex itself can be that result. It uses the week
	 * query without the day-length check, so entries running past the day's end still count.
	 */
	public MyClassInfo checkConflictByWhichClass(int oldIndex,int qryWeek,int qryClass){
		
		List<MyClassInfo> list=queryDataOfThisWeek12Class(qryWeek);
	
		for(MyClassInfo c:list){
			if(MainActivity.getWeekIndex(oldIndex)==MainActivity.getWeekIndex(c.getIndex())){   //选区日期是否相同
			
				String whichClassOfDay[]=c.getWhichClass().split(",");
				
				HashSet<String>sets=new HashSet<String>();
				sets.addAll(Arrays.asList(whichClassOfDay));
			
				if(sets.contains(qryClass+"")){    //节数是否冲突
				
					list.clear();
					sets.clear();
					return c;
				}
			}
		}
		return null;
		
	}
	public MyClassInfo getDataByWeekAndClass(int weekIndex,int weekDayIndex,int classIndex){
		List<MyClassInfo> list=queryDataOfThisWeekThisDay(weekIndex,weekDayIndex);			
		if(list!=null && !(list.isEmpty())){
			
			for(MyClassInfo c:list){	
			
				String whichClassOfDay[]=c.getWhichClass().split(",");		
				HashSet<String>sets=new HashSet<String>();
				sets.addAll(Arrays.asList(whichClassOfDay));
				if(sets.contains(classIndex+"")){
					// Marks the returned object with the requested period through setNextClass;
					// the row in the table is unchanged.
					c.setNextClass(classIndex);
					return c;
				}			
			}
		}
		return null;
	}
	public List<MyClassInfo> getDataByWeek(int weekIndex){
		// The range is 12 indexes wide, so weekIndex 2 selects indexes 12 through 23.
		int little=(weekIndex-1)*12;
		int big=weekIndex*12-1;
		List<MyClassInfo> list=queryData();
		List<MyClassInfo>myList=new ArrayList<MyClassInfo>();
		// Returns null when queryData is empty, but an empty list when rows exist and none fall in
		// the range.
		if(!(list.isEmpty())){
			for(MyClassInfo c:list){
				if(little<=c.getIndex() && c.getIndex()<=big){
					myList.add(c);	
				}
			}
			return myList;
		}
		return null;
	}
	
	/**
	 * Collects distinct names in first-seen order; List.contains makes this quadratic in the row
	 * count.
	 */
	public List<String> queryDataName(){
		List<String> list=new ArrayList<String>();
		List<MyClassInfo> classInfos=queryData();
		for(int i=0;i<classInfos.size();i++){
			if(!(list.contains(classInfos.get(i).getName()))){
				list.add(classInfos.get(i).getName());
			}
		}
		classInfos.clear();
		return list;
	}
	public List<String> queryDataPlace(){
		List<String> list=new ArrayList<String>();
		List<MyClassInfo> classInfos=queryData();
		for(int i=0;i<classInfos.size();i++){
			// A null place can be added once, since ArrayList.contains handles null.
			if(!(list.contains(classInfos.get(i).getPlace()))){
				list.add(classInfos.get(i).getPlace());
			}
		}
		classInfos.clear();
		return list;
	}
	/**
	 * Takes the colour of the first row with this name, while getColorByText takes the last one,
	 * so the two differ when rows sharing a name have different colours.
	 */
	public MyColorInfo getDataColorInfo(String name){
		List<MyClassInfo> classInfos=queryData();
		for(int i=0;i<classInfos.size();i++){
			if(classInfos.get(i).getName().equals(name)){
				MyColorInfo colorInfo=new MyColorInfo();
				colorInfo.setName(name);
				colorInfo.setR(classInfos.get(i).getR());
				colorInfo.setG(classInfos.get(i).getG());
				colorInfo.setB(classInfos.get(i).getB());
				return colorInfo;
			}
		}
		classInfos.clear();
		return null;
	}
	public MyColorInfo getColorByIndex(int index){
		// Depends on getDataByDayAndIndex, so it only sees entries in the current week from
		// MainActivity.weekIndex.
		MyClassInfo classInfo=getDataByDayAndIndex(index);
		if(classInfo!=null){
			MyColorInfo colorInfo=new MyColorInfo();
			colorInfo.setName(classInfo.getName());
			colorInfo.setR(classInfo.getR());
			colorInfo.setG(classInfo.getG());
			colorInfo.setB(classInfo.getB());
			return colorInfo;
		}else {
			return null;
		}
				
	}
	/**
	 * The loop does not stop at a match, so the last row with this name wins.
	 */
	public MyColorInfo getColorByText(String nameStr){
		List<MyClassInfo> classInfos=queryData();
		MyClassInfo classInfo = null;
		for(int i=0;i<classInfos.size();i++){
			if(classInfos.get(i).getName().equals(nameStr))
				classInfo=classInfos.get(i);
		}
		if(classInfo!=null){
			MyColorInfo colorInfo=new MyColorInfo();
			colorInfo.setName(classInfo.getName());
			colorInfo.setR(classInfo.getR());
			colorInfo.setG(classInfo.getG());
			colorInfo.setB(classInfo.getB());
			return colorInfo;
		}else {
			return null;
		}
	}
}
