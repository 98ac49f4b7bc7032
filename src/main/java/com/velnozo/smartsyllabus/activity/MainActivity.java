/*
 * Builds this week's timetable. onCreate derives cell sizes from the screen width and starts the
 * reminder service when automatic mode is on. onResume reloads the week number and calls
 * initTable, which refills MyViewGroup from the class database. Static fields hold the
 * preferences, the handler and the sizes, so other classes read them and need onCreate to have run
 * first. Taps and long presses arrive as messages on MyHandler, which opens the detail or edit
 * screen for that class.
 */
package com.velnozo.smartsyllabus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.service.MyService;
import com.velnozo.smartsyllabus.view.MyViewGroup;
import com.velnozo.smartsyllabus.view.MyWeeks;

import java.util.Calendar;

/**
 * 主界面：本周的课程表
 */
public class MainActivity extends Activity {

	/**
	 * Opened in onCreate; other classes read these static preferences, so they are null until this
	 * activity has been created.
	 */
	public static SharedPreferences preferences;
	/**
	 * Static so that code outside this activity can post class taps to it.
	 */
	public static Handler handler;
	public static int width, height;
	public static float rateX = 1;// 屏幕宽度与720像素之比
	public static int rectangleWidth, rectangleHeight;// 一个格子的宽与高
	public static int classWidth;// 节次列的宽度
	public static int weekHeight;// 星期行的高度
	public static int classNumADay = 12;
	public static int weekIndex = 1;// 显示的是第几周

	private Context context;
	private MyViewGroup myViewGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		preferences = getSharedPreferences("SmartSyllabus", MODE_PRIVATE);
		handler = new MyHandler();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Sizes scale from a 720-pixel-wide design: for a 1080-pixel screen rateX is 1.5,
		// classWidth 90, weekHeight 105, rectangleWidth (1080-90)/7 = 141 and rectangleHeight 165.
		rateX = dm.widthPixels / 720f;
		classWidth = (int) (60 * rateX);
		weekHeight = (int) (70 * rateX);
		// Seven day columns share the width left after the period column; integer division drops
		// the remainder pixels.
		rectangleWidth = (dm.widthPixels - classWidth) / 7;
		rectangleHeight = (int) (110 * rateX);

		myViewGroup = (MyViewGroup) findViewById(R.id.myViewGroup);
		findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SetActivity.class));
			}
		});
		findViewById(R.id.notebook_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, NoteListActivity.class));
			}
		});
		// The default of true means automatic mode, and so the service, is on until the user turns
		// it off.
		if (preferences.getBoolean(SetActivity.CB_AUTUMATICMODE, true)) {
			startService(new Intent(this, MyService.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// 每次回到主界面都重建课表，修改、删除、周数设置和恢复后都能看到
		weekIndex = SetActivity.getWeekIndex(preferences);
		initTable();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 按MyViewGroup.onLayout要求的顺序添加子控件：两条线、每节课的格子、节次列、星期行、左上角
	 */
	public void initTable() {
		if (preferences.getBoolean(SetActivity.SET_ISADDBACKGROUND, false)) {
			myViewGroup.setBackgroundResource(R.drawable.center_bg);
		} else {
			myViewGroup.setBackgroundColor(Color.WHITE);
		}
		// Children are rebuilt from scratch on every call, so repeated onResume calls don't stack
		// duplicate cells.
		myViewGroup.removeAllViews();
		// These two plain views only fill the first two child slots that the layout order expects.
		myViewGroup.addView(new View(this));
		myViewGroup.addView(new View(this));

		MySqLite_ClassInfo sqLite = new MySqLite_ClassInfo(this);
		for (MyClassInfo classInfo : sqLite.queryDataOfThisWeek(weekIndex)) {
			String[] classes = classInfo.getWhichClass().split(",");
			// Starting at the largest period means the minimum can only move down: for "5,3,4"
			// firstClass ends as 3 and the cell spans three periods. A non-numeric entry makes
			// parseInt throw.
			int firstClass = classNumADay;
			for (String c : classes) {
				firstClass = Math.min(firstClass, Integer.parseInt(c));
			}
			TextView grid = new TextView(this);
			grid.setText(classInfo.getName() + "\n@" + classInfo.getPlace());
			grid.setTextColor(Color.WHITE);
			grid.setBackgroundColor(Color.rgb(classInfo.getR(), classInfo.getG(), classInfo.getB()));
			// The tag carries the stored index divided by 12, the first period and the period
			// count as comma-separated text, which the layout uses to position the cell.
			grid.setTag(classInfo.getIndex() / 12 + "," + firstClass + "," + classes.length);
			// Taking one pixel off each size leaves a thin gap between neighbouring cells.
			myViewGroup.addView(grid, new LayoutParams(rectangleWidth - 1, rectangleHeight * classes.length - 1));
		}
		sqLite.close();

		LinearLayout classColumn = new LinearLayout(this);
		classColumn.setOrientation(LinearLayout.VERTICAL);
		classColumn.setBackgroundColor(Color.WHITE);
		// Top padding equal to the week row height lines the period numbers up with the class
		// cells below that row.
		classColumn.setPadding(0, weekHeight, 0, 0);
		for (int i = 1; i <= classNumADay; i++) {
			TextView classNum = new TextView(this);
			classNum.setText(String.valueOf(i));
			classNum.setGravity(Gravity.CENTER);
			classColumn.addView(classNum, new LayoutParams(classWidth, rectangleHeight));
		}
		myViewGroup.addView(classColumn, new LayoutParams(classWidth + 1, weekHeight + rectangleHeight * classNumADay));

		// Calendar的星期日为1，这里换成星期一为1
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		// today runs from 1 for Monday to 7 for Sunday: Sunday (1) gives (1+5)%7+1 = 7 and Monday
		// (2) gives 1. It is passed to MyWeeks.
		myViewGroup.addView(new MyWeeks(this, today));
		View corner = new View(this);
		corner.setBackgroundColor(Color.WHITE);
		myViewGroup.addView(corner);
	}

	/**
	 * 接收MyViewGroup的点击(2)和长按(1)
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a MyClassInfo. msgType 1 opens EditActivityFromMain and any other
			// value opens DetailActivity, with the class passed as the serializable "classInfo"
			// extra.
			MyClassInfo classInfo = (MyClassInfo) msg.obj;
			Intent intent = new Intent(context, classInfo.getMsgType() == 1 ? EditActivityFromMain.class : DetailActivity.class);
			intent.putExtra("classInfo", classInfo);
			startActivity(intent);
		}
	}

	/**
	 * The index packs twelve periods per block: index 25 gives period 25 % 12 + 1 = 2.
	 */
	public static int getClassIndex(int index) {
		return index % 12 + 1;
	}

	/**
	 * For the same index 25 this gives 25 / 12 + 1 = 3.
	 */
	public static int getWeekIndex(int index) {
		return index / 12 + 1;
	}
}
