/*
 * Backs up the class schedule and the notes from their SQLite tables into two text files in the
 * SmartSyllabus folder, and restores them again. Each button opens a confirmation dialog. The
 * dialog is given an action code from 1 to 4 and the handler, and MyHandler runs the matching
 * backup or restore on the main thread. A backup writes its records back to back, joined by "DIV".
 * A restore splits on "DIV" and then on "div" within each record. Each restore runs twice: a dry
 * pass that only parses, then, if that throws nothing, a pass that clears the table and inserts.
 */
package com.velnozo.smartsyllabus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.dialog.MyTrueOrFauseDialog;
import com.velnozo.smartsyllabus.file.FileManager;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class BackUpAndRestoreActivity extends Activity{
	
	
	private ImageView back;
	private Context context;
	/**
	 * Passed to every confirmation dialog along with its action code, and handleMessage switches
	 * on that code.
	 */
	private MyHandler handler;
	
	private TextView textView_Tip_class;//为课表的“尚未备份”“上次备份”提示
	private TextView backUpClassButton;//为课表的“备份”与“恢复”按钮
	private TextView restoreClassButton;
	
	
	private TextView textView_Tip_note;//为笔记的“尚未备份”“上次备份”提示
	private TextView backUpNoteButton;//为笔记的“备份”与“恢复”按钮
	private TextView restoreNoteButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivty_backup);
		
		context=this;
		back=(ImageView) findViewById(R.id.backButton_backup);
		
		textView_Tip_class=(TextView) findViewById(R.id.textView_backup_class);
		backUpClassButton=(TextView)findViewById(R.id.button_backup_class);
		restoreClassButton=(TextView)findViewById(R.id.button_restore_class);
		
		textView_Tip_note=(TextView) findViewById(R.id.textView_backup_note);
		backUpNoteButton=(TextView)findViewById(R.id.button_backup_note);
		restoreNoteButton=(TextView)findViewById(R.id.button_restore_note);
		
		MyOnClicklistener clickListener=new MyOnClicklistener();
		backUpClassButton.setOnClickListener(clickListener);
		restoreClassButton.setOnClickListener(clickListener);
		
		backUpNoteButton.setOnClickListener(clickListener);
		restoreNoteButton.setOnClickListener(clickListener);
		
		back.setOnClickListener(clickListener);
		
		// Fills the two status labels, which depend only on the backup files and not on the
		// handler.
		init();
		
		handler=new MyHandler();
		
	}
	
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 1 backs up classes, 2 restores classes, 3 backs up notes and 4 restores notes;
			// any other code is ignored. init() runs after a backup even when it fails, so the
			// label shows the file's real time or no backup.
			switch(msg.what){
			case 1:
				if(backUpClassData())
					Toast.makeText(context, getString(R.string.backUpSyllabus)+getString(R.string.success), Toast.LENGTH_SHORT).show();
				init();
				break;
			case 2:
				// true starts the dry parse pass, and restoreClassData calls itself with false
				// only when that pass succeeds.
				restoreClassData(true);
				break;
			case 3:
				if(backUpNoteData())
					Toast.makeText(context, getString(R.string.backUpNotes)+getString(R.string.success), Toast.LENGTH_SHORT).show();
				init();
				break;
			case 4:
				restoreNoteData(true);
				break;
			}
		}
		
	}
	
	class MyOnClicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each action button maps to its own code, 1 to 4, and the back arrow goes through
			// onBackPressed.
			switch(v.getId()){
			
			case R.id.backButton_backup:
				onBackPressed();
			break;
			case R.id.button_backup_class:
				new MyTrueOrFauseDialog(context,R.style.MyDialog_confirm, 1, handler).show();
			break;
			case R.id.button_restore_class:
				new MyTrueOrFauseDialog(context,R.style.MyDialog_confirm, 2, handler).show();
			break;
			case R.id.button_backup_note:
				new MyTrueOrFauseDialog(context,R.style.MyDialog_confirm, 3, handler).show();
			break;
			case R.id.button_restore_note:
				new MyTrueOrFauseDialog(context,R.style.MyDialog_confirm, 4, handler).show();
			break;
			default:
			break;
			}
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	public void init(){
		// A null result counts as no backup. Otherwise the label shows the file's last-modified
		// time in yyyy.MM.dd HH:mm:ss form.
		File file=FileManager.isFileExiet("SmartSyllabus/", "SmartSyllabus_Class.back");
		File file_note=FileManager.isFileExiet("SmartSyllabus/", "SmartSyllabus_Note.back");
		if(file!=null){
			textView_Tip_class.setText(getString(R.string.backUpLast)+MyUtil.timeToStr(file.lastModified(), "yyyy.MM.dd HH:mm:ss"));
		}else{
			textView_Tip_class.setText(getString(R.string.noBackUp));
		}
		if(file_note!=null){
			textView_Tip_note.setText(getString(R.string.backUpLast)+MyUtil.timeToStr(file_note.lastModified(), "yyyy.MM.dd HH:mm:ss"));
		}else{
			textView_Tip_note.setText(getString(R.string.noBackUp));
		}
	}
	
	/**
	 * 将数据库的数据备份到“SmartSyllabus”文件夹下“SmartSyllabus_Class.back”
	 */
	public boolean backUpClassData(){
		// The folder is created first so the file has a parent. FileOutputStream then truncates
		// the file, so any earlier backup is replaced.
		FileManager.createDir("SmartSyllabus");
		File file=FileManager.createFile("SmartSyllabus/", "SmartSyllabus_Class.back");
		MySqLite_ClassInfo mySqlite_classInfo=new MySqLite_ClassInfo(context);
		// The whole table is read and the connection closed before writing begins, so the writer
		// only uses the list.
		List<MyClassInfo> list_classInfo=mySqlite_classInfo.queryData();
		mySqlite_classInfo.close();
		try {
			BufferedWriter bufferWriter=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			int index=0;
			String str;
			
			// "DIV" goes before every record except the first, so records A, B and C are stored as
			// A DIV B DIV C with no trailing separator. An empty table gives an empty file.
			for(MyClassInfo classInfo:list_classInfo){
				if(index==0){
					str=classInfo.toString();
				}else{
					str="DIV"+classInfo.toString();
				}
				bufferWriter.write(str);
				index++;
			}
			// close flushes the buffered text. An IOException returns false instead, and the
			// success toast is skipped.
			bufferWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	/**
	 * 更新备份文件中节次和周数的对应关系
	 */
	public static void upDateClassData(){
		// Rewrites the class backup in place. It converts a layout where field 3 is a type and
		// field 4 a time code into the layout restoreClassData reads, where field 3 is whichClass
		// and field 4 is whichWeek.
		FileManager.createDir("SmartSyllabus");
		File file=FileManager.isFileExiet("SmartSyllabus/", "SmartSyllabus_Class.back");
		try {
			BufferedReader bufferReader=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			StringBuffer strBuffer=new StringBuffer();
			String str;
			// Lines are joined with no separator, so a line break inside a field is lost.
			while((str=bufferReader.readLine())!=null){
				strBuffer.append(str);
			}
			bufferReader.close();
			String newWriteStr="";
			String[] strs_big=strBuffer.toString().split("DIV");
			for(int i=0;i<strs_big.length;i++){
				String[] strs=strs_big[i].split("div");
				int indexs=Integer.parseInt(strs[0]);
				int type=Integer.parseInt(strs[3]);
				int time=Integer.parseInt(strs[4]);
				String whichClass="";
				String whichWeek="";
				MyClassInfo classInfo=new MyClassInfo();
				classInfo.setIndex(Integer.parseInt(strs[0]));
				classInfo.setName(strs[1]);
				classInfo.setPlace(strs[2]);
				classInfo.setR(Integer.parseInt(strs[5]));
				classInfo.setG(Integer.parseInt(strs[6]));
				classInfo.setB(Integer.parseInt(strs[7]));
				// Type 1 keeps only even indexes, and each one gets two periods: getClassIndex and
				// the one after it. If getClassIndex returns 3, whichClass becomes "3,4". Odd
				// indexes are skipped and are not written back.
				if(type==1){
					if(indexs%2!=0){
						continue;
					}
					whichClass=MainActivity.getClassIndex(indexs)+","+(MainActivity.getClassIndex(indexs)+1);
					// Time 3 gives all 22 weeks, 4 the odd weeks 1 to 21, and 5 the even weeks 2
					// to 22. Any other value leaves whichWeek empty.
					if(time==3){
						whichWeek="1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22";
					}else if(time==4){
						whichWeek="1,3,5,7,9,11,13,15,17,19,21";
					}else if(time==5){
						whichWeek="2,4,6,8,10,12,14,16,18,20,22";
					}
				}else{
					whichClass=MainActivity.getClassIndex(indexs)+"";
					if(time==3){
						whichWeek="1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22";
					}else if(time==4){
						whichWeek="1,3,5,7,9,11,13,15,17,19,21";
					}else if(time==5){
						whichWeek="2,4,6,8,10,12,14,16,18,20,22";
					}
				}
				classInfo.setWhichClass(whichClass);
				classInfo.setWhichWeek(whichWeek);
				// Uses the same joining as the backup: "DIV" only between records.
				if(newWriteStr.equals("")){
					newWriteStr=classInfo.toString();
				}else{
					newWriteStr+="DIV"+classInfo.toString();
				}
			}
			// The file is rewritten only after every record has parsed. Any exception, including a
			// null file, leaves the file unchanged and is only printed.
			BufferedWriter bufferWriter=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			bufferWriter.write(newWriteStr);
			bufferWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 将备份文件恢复到数据库
	 */
	public void restoreClassData(boolean testFirst){
		// When testFirst is true the table is not cleared and nothing is inserted, so a file that
		// fails to parse leaves the current schedule untouched.
		boolean isError=false;
		FileManager.createDir("SmartSyllabus");
		File file=FileManager.isFileExiet("SmartSyllabus/", "SmartSyllabus_Class.back");
		MySqLite_ClassInfo mySqlite_classInfo=new MySqLite_ClassInfo(context);
		if(!testFirst)
			mySqlite_classInfo.clearData();
		try {
			// A null file makes this open throw. Like a parse error, that sets isError, so neither
			// the second pass nor the toast happens.
			BufferedReader bufferReader=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			StringBuffer strBuffer=new StringBuffer();
			String str;
			while((str=bufferReader.readLine())!=null){
				strBuffer.append(str);
			}
			bufferReader.close();
			// Each record needs eight "div" fields: index, name, place, whichClass, whichWeek, R,
			// G, B. Fewer fields throw ArrayIndexOutOfBoundsException, and a non-number in the
			// index or a colour throws NumberFormatException. An empty file yields one empty
			// record, which fails the same way.
			String[] strs_big=strBuffer.toString().split("DIV");
			for(int i=0;i<strs_big.length;i++){
				String[] strs=strs_big[i].split("div");
				MyClassInfo classInfo=new MyClassInfo();
				classInfo.setIndex(Integer.parseInt(strs[0]));
				classInfo.setName(strs[1]);
				classInfo.setPlace(strs[2]);
				classInfo.setWhichClass(strs[3]);
				classInfo.setWhichWeek(strs[4]);
				classInfo.setR(Integer.parseInt(strs[5]));
				classInfo.setG(Integer.parseInt(strs[6]));
				classInfo.setB(Integer.parseInt(strs[7]));
				if(!testFirst){
					mySqlite_classInfo.insertData(classInfo);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			isError=true;
		}
		// Closed before the recursive call, which opens its own connection.
		mySqlite_classInfo.close();
		// Only a dry run with no error leads to the clearing and inserting pass, and only that
		// pass shows the success toast.
		if(!isError && testFirst){
			restoreClassData(false);
		}
		if(!isError && !testFirst){
			Toast.makeText(context, getString(R.string.restoreSyllabus)+getString(R.string.success), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * 将数据库的note备份到“SmartSyllabus”文件夹下“SmartSyllabus_Note.back”
	 */
	public boolean backUpNoteData(){
		FileManager.createDir("SmartSyllabus");
		File file=FileManager.createFile("SmartSyllabus/", "SmartSyllabus_Note.back");
		// Opened with the same second argument, 1, that restoreNoteData uses.
		MySqLite_Notes mySqlite_note=new MySqLite_Notes(context, 1);
		List<MyNoteInfo> list_noteInfo=mySqlite_note.queryData();
		mySqlite_note.close();
		try {
			BufferedWriter bufferWriter=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			int index=0;
			String str;
			// Joins the notes with "DIV" between records, the same way as the class backup.
			for(MyNoteInfo noteInfo:list_noteInfo){
				if(index==0){
					str=noteInfo.toString();
				}else{
					str="DIV"+noteInfo.toString();
				}
				bufferWriter.write(str);
				index++;
			}
			bufferWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 将备份文件恢复到数据库
	 */
	public void restoreNoteData(boolean testFirst){
		// Uses the same two-pass scheme as restoreClassData: when testFirst is true nothing is
		// cleared or inserted.
		boolean isError=false;
		FileManager.createDir("SmartSyllabus");
		File file=FileManager.isFileExiet("SmartSyllabus/", "SmartSyllabus_Note.back");
		MySqLite_Notes mySqlite_note=new MySqLite_Notes(context, 1);
		if(!testFirst)
			mySqlite_note.clearData();
		try {
			BufferedReader bufferReader=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			StringBuffer strBuffer=new StringBuffer();
			String str;
			while((str=bufferReader.readLine())!=null){
				// Line breaks are put back between the lines, so multi-line note bodies survive as
				// they were. Field order is index, first time, time, title, body.
				strBuffer.append(strBuffer.length()==0?str:"\n"+str);
			}
			bufferReader.close();
			String[] strs_big=strBuffer.toString().split("DIV");
			for(int i=0;i<strs_big.length;i++){
				// The body is the last field, so it keeps any "div" that its text holds.
				String[] strs=strs_big[i].split("div", 5);
				MyNoteInfo noteInfo=new MyNoteInfo();
				// The index must be an int and both times longs, or NumberFormatException marks
				// the whole restore as failed.
				noteInfo.setIndex(Integer.parseInt(strs[0]));
				noteInfo.setFirstTime(Long.parseLong(strs[1]));
				noteInfo.setTime(Long.parseLong(strs[2]));
				noteInfo.setTitle(strs[3]);
				noteInfo.setBody(strs[4]);
				if(!testFirst)
					mySqlite_note.insertData(noteInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isError=true;
		}
		mySqlite_note.close();
		if(!isError && testFirst){
			restoreNoteData(false);
		}
		if(!isError && !testFirst){
			Toast.makeText(context, getString(R.string.restoreNotes)+getString(R.string.success), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Passes every key to the default handling, so Back still reaches onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
