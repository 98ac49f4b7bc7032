/*
 * Shows and edits the app's settings screen, backed by the SharedPreferences object shared from
 * MainActivity through the static preferences field. onCreate binds the views, loads saved values
 * through initSet, and then attaches the listeners. Checkbox changes and the plus/minus buttons
 * write straight to preferences, and the automatic-mode switch also starts MyService if needed and
 * sends it a MyNotifyInfo message. Confirm dialogs for clearing class or note data report back
 * through MyHandler, which wipes the matching database. The static week helpers keep the
 * teaching-week counter current by storing an index with the year and week-of-year it was set in,
 * then adding the whole weeks elapsed since.
 */
package com.velnozo.smartsyllabus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.dialog.MyTrueOrFauseDialog;
import com.velnozo.smartsyllabus.info.MyNotifyInfo;
import com.velnozo.smartsyllabus.service.MyService;

import java.util.Calendar;
import java.util.List;

public class SetActivity extends Activity {
	private Context context;
	private CheckBox cb_openAutumatic;
	private CheckBox cb_notify;
	private CheckBox cb_autumaticVibrate;
	private CheckBox cb_isAddBackground;
	private ImageView week_add;
	private ImageView week_reduce;
	private TextView week_text;
	private TextView week_Title;
	private int weekIndex;
	private ImageView notify_add;
	private ImageView notify_reduce;
	private TextView notify_text;
	private TextView notify_Head;
	private int timeIndex;
	private RelativeLayout timeSet;
	private ImageView backButton;
	private RelativeLayout help;
	private RelativeLayout backupSet;
	private Handler handler;
	/**
	 * Static so the static week helpers can use it. It is reassigned from MainActivity.preferences
	 * by onCreate, setData and setIntData, and from the argument of getWeekIndex, so each write
	 * goes to whichever object MainActivity holds at that moment.
	 */
	public static SharedPreferences preferences;
	// 服务路径
	public final static String SERVICE_PATH = "com.velnozo.smartsyllabus.service.MyService";
	/**
	 * Request codes handed to MyTrueOrFauseDialog along with handler; MyHandler compares msg.what
	 * against them to decide which data to clear.
	 */
	private int deleteClassDate = 101;
	private int deleteNoteDate = 110;
	// sharedPreferences参数名定义
	// 是否自动换日志状态标记名 有课铃标记名 自动换状态标志名 是否第一次进入程序的标志名
	public final static String CB_AUTUMATICMODE = "CB_AUTUMATICMODE";
	public final static String CB_AUTUMATIC_NOTIFY = "CB_AUTUMATIC_NOTIFY";
	public final static String CB_AUTUMATIC_VIBRATE = "CB_AUTUMATIC_VIBRATE";
	public final static String SET_ISFIRSTUSED = "SET_ISFIRSTUSED";

	// 是否添加背景图片 有课时间提前多长通知 单双周
	public static final String SET_ISADDBACKGROUND = "SET_ISADDBACKGROUND";
	public static final String SET_NOTIFYTIME_BEFORE = "SET_NOTIFYTIME_BEFORE";
	/**
	 * These three keys form one record written together by setWeekSet: the week index the user
	 * chose, plus the week-based year and week-of-year (weeks starting Monday) when it was chosen.
	 */
	public static final String SET_WEEK_YEAR = "SET_WEEK_YEAR";
	public static final String SET_WEEK_WEEKINDEX = "SET_WEEK_WEEKINDEX";
	public static final String SET_WEEK_NUMOFYEAR = "SET_WEEK_NUMOFYEAR";

	// 自动换日静音模式的参数名设置 早上的节数 上午的节数 下午的节数 晚上的结束
	// 每天节数 早上结束时刻 上午结束时刻 下午结束时刻 晚上结束时刻
	public static final String SET_MORINGNUM = "SET_MORINGNUM";
	public static final String SET_AFTERNOONNUM = "SET_AFTERNOONNUM";
	public static final String SET_NIGHTNUM = "SET_NIGHTNUM";
	public static final String SET_CLASSNUM = "SET_CLASSNUM";
	public static final String SET_MORINGEND = "SET_MORINGEND";
	public static final String SET_AFTERNOONEND = "SET_AFTERNOONEND";
	public static final String SET_NIGHTEND = "SET_NIGHTEND";
	public static final String SET_SILENCE = "SET_SILENCE";

	@SuppressWarnings("deprecation")
	@SuppressLint({"WorldWriteableFiles", "CutPasteId"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		context = this;
		handler = new MyHandler();

		// 从MainActivity获取SharedPreferences变量
		preferences = MainActivity.preferences;
		// 初始化控件
		timeSet = (RelativeLayout) findViewById(R.id.classTimeSet);
		help = (RelativeLayout) findViewById(R.id.help_set);
		cb_openAutumatic = (CheckBox) findViewById(R.id.cb_autumaticIsOpen);
		cb_notify = (CheckBox) findViewById(R.id.cb_notifyClass);
		cb_autumaticVibrate = (CheckBox) findViewById(R.id.cb_autumatic_changePhoneState_checkBox);
		cb_isAddBackground = (CheckBox) findViewById(R.id.cb_isAddBackground);
		week_add = (ImageView) findViewById(R.id.week_add);
		week_reduce = (ImageView) findViewById(R.id.week_reduce);
		week_text = (TextView) findViewById(R.id.week_text);
		week_Title = (TextView) findViewById(R.id.week_Title);
		notify_add = (ImageView) findViewById(R.id.notify_add);
		notify_reduce = (ImageView) findViewById(R.id.notify_reduce);
		backButton = (ImageView) findViewById(R.id.backButton_set);
		backupSet = (RelativeLayout) findViewById(R.id.backup_restore_set);
		notify_text = (TextView) findViewById(R.id.notify_text);
		notify_Head = (TextView) findViewById(R.id.notify_Head);
		// initSet runs before any listener is attached below, so setting the saved checked states
		// does not fire MyOnCheckChangeListener, write preferences back or message the service.
		initSet();

		// 设置CheckBox事件监听器
		MyOnCheckChangeListener changeListener = new MyOnCheckChangeListener();
		cb_openAutumatic.setOnCheckedChangeListener(changeListener);
		cb_notify.setOnCheckedChangeListener(changeListener);
		cb_autumaticVibrate.setOnCheckedChangeListener(changeListener);
		cb_isAddBackground.setOnCheckedChangeListener(changeListener);
		// 周数加减
		
		MyOnClickListener clickListener =  new MyOnClickListener();
		week_add.setOnClickListener(clickListener);
		week_reduce.setOnClickListener(clickListener);
		// 软件帮助
		help.setOnClickListener(clickListener);
		// 有课提醒时间加减
		notify_add.setOnClickListener(clickListener);
		notify_reduce.setOnClickListener(clickListener);
		// 返回
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 数字模式
		timeSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored preference, not the checkbox, decides here; a missing key counts as
				// enabled.
				if (preferences.getBoolean(CB_AUTUMATICMODE, true)) {
					Intent intent = new Intent(context,
							TimeSet_DetailActivity.class);
					startActivity(intent);
				} else {
					Toast.makeText(context,
							getString(R.string.digitalModelNotOpen),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 数据备份
		backupSet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						BackUpAndRestoreActivity.class);
				startActivity(intent);
			}
		});
		getWeekIndex(preferences);
		// 清除课程和笔记数据
		RelativeLayout relativeLayout_clearClass = (RelativeLayout) findViewById(R.id.clearData_class);
		RelativeLayout relativeLayout_clearNote = (RelativeLayout) findViewById(R.id.clearData_note);
		relativeLayout_clearClass.setOnClickListener(clickListener);
		relativeLayout_clearNote.setOnClickListener(clickListener);
	}
	//添加点击事件
	class MyOnClickListener implements OnClickListener{
		/**
		 * Lives as long as this listener instance, so the 22-week limit toast appears at most once
		 * per created screen.
		 */
		boolean isShow = false;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.week_add:
				// The week index is kept within 1 to 22. Each change rewrites the anchor record
				// via setWeekSet, so later counting starts from the current week.
				if (weekIndex < 22) {
					weekIndex++;
					week_text.setText(String.valueOf(weekIndex));
					week_Title.setText(getString(R.string.weekIndex_head)
							+ weekIndex + getString(R.string.week));
					setWeekSet(weekIndex);
				} else {
					if(!isShow){
						isShow = true;
						Toast.makeText(context, "一个学期最多只有22周哦！",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.week_reduce:
				if (weekIndex > 1) {
					weekIndex--;
					week_text.setText(String.valueOf(weekIndex));
					week_Title.setText(getString(R.string.weekIndex_head)
							+ weekIndex + getString(R.string.week));
					setWeekSet(weekIndex);
				}
				break;
			case R.id.notify_add:
				// The reminder lead stays within 1 to 120, starting from the saved value or 20,
				// and each step is committed at once.
				if (timeIndex < 120) {
					timeIndex++;
					notify_text.setText(String.valueOf(timeIndex));
					notify_Head.setText(getString(R.string.set_haveClass_head)
							+ timeIndex + getString(R.string.set_haveClass_end));
					setIntData(SET_NOTIFYTIME_BEFORE, timeIndex);
				}
				break;
			case R.id.notify_reduce:
				if (timeIndex > 1) {
					timeIndex--;
					notify_text.setText(String.valueOf(timeIndex));
					notify_Head.setText(getString(R.string.set_haveClass_head)
							+ timeIndex + getString(R.string.set_haveClass_end));
					setIntData(SET_NOTIFYTIME_BEFORE, timeIndex);
				}
				break;
			case R.id.help_set:
				Intent intent = new Intent(SetActivity.this, GuideActivity.class);
				startActivity(intent);
				// Finishing here means the guide does not return to this screen on back.
				SetActivity.this.finish();
				break;
				
			case R.id.clearData_class:
				MyTrueOrFauseDialog dialog = new MyTrueOrFauseDialog(context,
						R.style.MyDialog_confirm, deleteClassDate, handler);
				dialog.show();
				break;
				
			case R.id.clearData_note:
				MyTrueOrFauseDialog noteDialog = new MyTrueOrFauseDialog(
						context, R.style.MyDialog_confirm, deleteNoteDate,
						handler);
				noteDialog.show();
				break;
				
			default:
				break;
			}
		}
		
	}
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs when a Message whose what equals one of the two request codes arrives. Each
			// branch opens its database helper, clears it and closes it within the call.
			if (msg.what == deleteClassDate) {
				MySqLite_ClassInfo classInfo = new MySqLite_ClassInfo(context);
				classInfo.clearData();
				classInfo.close();
			} else if (msg.what == deleteNoteDate) {
				MySqLite_Notes notes = new MySqLite_Notes(context, 1);
				notes.clearData();
				notes.close();
			}
		}
	}

	// CheckBox监听器
	class MyOnCheckChangeListener implements OnCheckedChangeListener {

		// 当CheckBox改变时会调用此函数
		@SuppressLint("ShowToast")
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.cb_isAddBackground:
				// 是否添加背景图片
				setData(SET_ISADDBACKGROUND, cb_isAddBackground.isChecked());
				break;
			// 是否启动服务
			case R.id.cb_autumaticIsOpen:
				// Stores the master switch first, then locks or unlocks the two dependent
				// checkboxes to match. Message type 1 goes with switching on and 2 with switching
				// off.
				setData(CB_AUTUMATICMODE, cb_openAutumatic.isChecked());
				MyNotifyInfo info = new MyNotifyInfo();
				if (buttonView.isChecked()) {
					cb_notify.setClickable(true);
					cb_autumaticVibrate.setClickable(true);
					info.setMsgType(1);
				} else {
					cb_notify.setClickable(false);
					cb_autumaticVibrate.setClickable(false);
					info.setMsgType(2);
				}
				// startService returns before the service is created, so the MyNotifyInfo message
				// is sent only when MyService.handler is already non-null; otherwise only the
				// start request is made.
				if (!isServiceAlive(SetActivity.SERVICE_PATH)) {
					Intent intent = new Intent(context, MyService.class);
					startService(intent);
					if (MyService.handler != null) {
						Message msg = new Message();
						msg.obj = info;
						MyService.handler.sendMessage(msg);
					}
				} else {
					if (MyService.handler != null) {
						Message msg = new Message();
						msg.obj = info;
						MyService.handler.sendMessage(msg);
					}
				}
				break;
			// 自动换日静音是否启动
			case R.id.cb_autumatic_changePhoneState_checkBox:
				// When the stored mode is off, only a toast is shown and the key is not written
				// here. The checkbox stays as toggled, though, and onPause later saves it.
				if (preferences.getBoolean(CB_AUTUMATICMODE, true)) {
					setData(CB_AUTUMATIC_VIBRATE,
							cb_autumaticVibrate.isChecked());
				} else {
					Toast.makeText(context,
							getString(R.string.digitalModelNotOpen),
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 是否启动通知
			case R.id.cb_notifyClass:
				if (preferences.getBoolean(CB_AUTUMATICMODE, true)) {
					setData(CB_AUTUMATIC_NOTIFY, cb_notify.isChecked());
				} else {
					Toast.makeText(context,
							getString(R.string.digitalModelNotOpen),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	// 判断Service是否启动
	public boolean isServiceAlive(String servicePath) {
		boolean isServiceAlive = false;
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(50);

		// getRunningServices was asked for at most 50 entries, so only those are searched; the
		// match is on the full class name, as in SERVICE_PATH.
		for (int i = 0; i < serviceList.size(); ++i) {
			// 当前Service是否是要查找的那个
			if (serviceList.get(i).service.getClassName()
					.equals(servicePath)) {
				isServiceAlive = true;
				break;
			}
		}
		serviceList.clear();
		return isServiceAlive;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// 保存设置
		setData(CB_AUTUMATICMODE, cb_openAutumatic.isChecked());
		setData(CB_AUTUMATIC_NOTIFY, cb_notify.isChecked());
		setData(CB_AUTUMATIC_VIBRATE, cb_autumaticVibrate.isChecked());
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	// 保存设置
	public void setData(String key, boolean value) {
		// Re-reads MainActivity.preferences before each write; commit writes synchronously and its
		// result is ignored.
		SetActivity.preferences = MainActivity.preferences;
		Editor editor = SetActivity.preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	// 初始化控件显示和文字信息
	public void initSet() {
		// 读取保存的参数，默认开启自动模式、提醒和自动换状态，不添加背景
		cb_openAutumatic.setChecked(preferences
				.getBoolean(CB_AUTUMATICMODE, true));
		cb_notify.setChecked(preferences.getBoolean(CB_AUTUMATIC_NOTIFY, true));
		cb_autumaticVibrate.setChecked(preferences.getBoolean(
				CB_AUTUMATIC_VIBRATE, true));
		cb_isAddBackground.setChecked(preferences.getBoolean(
				SET_ISADDBACKGROUND, false));
		// The dependent controls, including the class-time entry, accept clicks only while
		// automatic mode is on.
		if (cb_openAutumatic.isChecked()) {
			cb_notify.setClickable(true);
			cb_autumaticVibrate.setClickable(true);
			timeSet.setClickable(true);
		} else {
			cb_notify.setClickable(false);
			cb_autumaticVibrate.setClickable(false);
			timeSet.setClickable(false);
		}
		// getWeekIndex may also record the current week as the anchor when none is stored yet.
		weekIndex = getWeekIndex(preferences);
		week_text.setText(String.valueOf(weekIndex));
		week_Title.setText(getString(R.string.weekIndex_head) + weekIndex
				+ getString(R.string.week));
		// Uses a default lead of 20 when nothing has been saved.
		timeIndex = preferences.getInt(SET_NOTIFYTIME_BEFORE, 20);
		notify_text.setText(String.valueOf(timeIndex));
		notify_Head.setText(getString(R.string.set_haveClass_head) + timeIndex
				+ getString(R.string.set_haveClass_end));
	}

	// 设置单双周期数
	public static void setWeekSet(int weekIndex) {
		Calendar calendar = Calendar.getInstance();
		// Monday as the first day matches getWeekIndex, so both sides number weeks the same way.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		int year = calendar.getWeekYear();
		int num = calendar.get(Calendar.WEEK_OF_YEAR);
		setIntData(SET_WEEK_WEEKINDEX, weekIndex);
		setIntData(SET_WEEK_YEAR, year);
		setIntData(SET_WEEK_NUMOFYEAR, num);
	}

	/**
	 * Returns the current teaching week, never below 1: the stored index plus the whole weeks
	 * since it was recorded. It also sets the static preferences to the given object.
	 */
	public static int getWeekIndex(SharedPreferences sharedPreferences) {
		preferences = sharedPreferences;
		int weekNum = preferences.getInt(SET_WEEK_WEEKINDEX, 1);
		int oldYear = preferences.getInt(SET_WEEK_YEAR, 0);
		int oldnumOfYear = preferences.getInt(SET_WEEK_NUMOFYEAR, 0);
		// A zero year or week means no anchor has been stored. The current week is recorded with
		// the stored or default index, which is returned unchanged apart from the lower clamp.
		if (oldYear == 0 || oldnumOfYear == 0) {
			setWeekSet(weekNum);
			// 刚记录为本周，没有经过的周数
			return weekNum < 1 ? 1 : weekNum;
		}
		// 转换为calendar类型
		Calendar calenar_old = Calendar.getInstance();
		calenar_old.setFirstDayOfWeek(Calendar.MONDAY);
		calenar_old.set(Calendar.YEAR, oldYear);
		calenar_old.set(Calendar.WEEK_OF_YEAR, oldnumOfYear);
		Calendar calendar_new = Calendar.getInstance();
		calendar_new.setFirstDayOfWeek(Calendar.MONDAY);
		calendar_new.get(Calendar.WEEK_OF_YEAR);
		// 计算两个时间相隔的整周数
		long scale = 7 * 24 * 60 * 60 * 1000l;
		// Integer division truncates toward zero. Example: index 3 stored in week 10, and now week
		// 12 of the same year. The gap is 14 days, and 1209600000 ms divided by 604800000 adds 2,
		// giving week 5.
		weekNum += (calendar_new.getTimeInMillis() - calenar_old
				.getTimeInMillis()) / scale;

		// A stored anchor later than now gives a negative gap; the clamp keeps the result at 1 or
		// more.
		if (weekNum < 1) {
			weekNum = 1;
		}
		return weekNum;
	}

	public static void setIntData(String key, int value) {
		// Static so setWeekSet and getWeekIndex can store values without an activity instance. It
		// takes MainActivity's current preferences before editing.
		preferences = MainActivity.preferences;
		Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// 返回键监听
	@Override
	public void onBackPressed() {
		// The header back button routes here too, so both paths close the screen the same way.
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
