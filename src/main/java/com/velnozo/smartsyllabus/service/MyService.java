/*
 * Runs the automatic mode. A Runnable on the static handler calls checkClass once a minute;
 * checkClass looks up each period of today in the current week, posts a one-time reminder shortly
 * before a class's first period, and switches the ringer to vibrate while a class is on.
 * onStartCommand and messages from the settings screen start or stop this loop. onDestroy cancels
 * the loop and restores the ringer if this service changed it. MainActivity.preferences must be
 * open before the service runs.
 */
package com.velnozo.smartsyllabus.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.SetActivity;
import com.velnozo.smartsyllabus.activity.TimeSet_DetailActivity;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyClassTimeInfo;
import com.velnozo.smartsyllabus.info.MyNotifyInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 自动模式：每分钟查看今天的课，课前提醒，上课时振动
 */
public class MyService extends Service {

	/**
	 * Static so the settings screen can post messages to it; it is null before onCreate and after
	 * onDestroy.
	 */
	public static Handler handler;
	private static final String CHANNEL_ID = "haveClass";
	private boolean isVibrateSet = false;// 是否由本服务改成了振动
	/**
	 * Each key joins the day as yyyyMMdd with the class id, so a class is reminded at most once
	 * per day; the set lasts only as long as this service instance.
	 */
	private Set<String> notified = new HashSet<String>();// 已提醒过的课：日期,id

	private Runnable check = new Runnable() {
		@Override
		public void run() {
			checkClass();
			// Rescheduling itself after each check keeps the run going once a minute until
			// something removes the callback.
			handler.postDelayed(this, 60 * 1000);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();
		// SetActivity发来的消息：1为开启自动模式，2为关闭
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				MyNotifyInfo info = (MyNotifyInfo) msg.obj;
				// msg.obj must be a MyNotifyInfo; other msgType values are ignored.
				if (info.getMsgType() == 1) {
					startCheck();
				} else if (info.getMsgType() == 2) {
					stopSelf();
				}
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default of true matches MainActivity. START_STICKY asks the system to restart the
		// service after it is killed.
		if (MainActivity.preferences.getBoolean(SetActivity.CB_AUTUMATICMODE, true)) {
			startCheck();
		} else {
			stopSelf();
		}
		return START_STICKY;
	}

	private void startCheck() {
		// Removing the pending callback first stops a second start from running two loops at once.
		handler.removeCallbacks(check);
		handler.post(check);
	}

	@Override
	public void onDestroy() {
		// The callbacks are removed before the static handler is cleared, so the pending Runnable
		// can't fire against a null handler.
		handler.removeCallbacks(check);
		handler = null;
		// 停止时把本服务改成的振动改回正常
		if (isVibrateSet) {
			((AudioManager) getSystemService(AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
		super.onDestroy();
	}

	public void checkClass() {
		SharedPreferences preferences = MainActivity.preferences;
		Calendar calendar = Calendar.getInstance();
		// Time as minutes since midnight, the same unit as the stored period times; 07:45 is 465.
		int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		// Monday becomes 1 and Sunday becomes 7.
		int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		int week = SetActivity.getWeekIndex(preferences);
		int before = preferences.getInt(SetActivity.SET_NOTIFYTIME_BEFORE, 20);
		boolean isNotify = preferences.getBoolean(SetActivity.CB_AUTUMATIC_NOTIFY, true);
		boolean inClass = false;
		MySqLite_ClassInfo sqLite = new MySqLite_ClassInfo(this);
		for (int i = 1; i <= MainActivity.classNumADay; i++) {
			MyClassInfo classInfo = sqLite.getDataByWeekAndClass(week, day, i);
			if (classInfo == null) {
				continue;
			}
			MyClassTimeInfo time = TimeSet_DetailActivity.getClassTime(i);
			// Being inside the half-open span [start, end) of any occupied period counts as being
			// in class.
			if (now >= time.getStartTime() && now < time.getEndTime()) {
				inClass = true;
			}
			// 只在一门课的第一节前提醒一次
			String key = MyUtil.timeToStr(calendar.getTimeInMillis(), "yyyyMMdd") + "," + classInfo.getId();
			// Only the first listed period triggers the reminder; for "3,4" that is period 3.
			boolean isFirstClass = classInfo.getWhichClass().split(",")[0].equals(i + "");
			// With the default of 20 minutes and a start of 480, a check at 465 gives 15 and sends
			// a reminder. notified.add runs last, so a key is recorded only when a reminder is
			// actually sent, and later checks that day skip it.
			if (isNotify && isFirstClass && now <= time.getStartTime()
					&& time.getStartTime() - now <= before && notified.add(key)) {
				notifyClass(classInfo, time);
			}
		}
		sqLite.close();
		if (preferences.getBoolean(SetActivity.CB_AUTUMATIC_VIBRATE, true)) {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Only a ringer in normal mode is switched, and the flag records that this service did
			// it, so a ringer mode the user chose is left alone and never reverted here.
			if (inClass && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				isVibrateSet = true;
			} else if (!inClass && isVibrateSet) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				isVibrateSet = false;
			}
		}
	}

	private void notifyClass(MyClassInfo classInfo, MyClassTimeInfo time) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Recreating an existing channel id does not add a second channel.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				getString(R.string.haveClassNotify), NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(classInfo.getName())
				.setContentText(MyUtil.intTimeToStr(time.getStartTime()) + "  " + classInfo.getPlace())
				.setAutoCancel(true)
				.build();
		// Using the class id as the notification id means a newer reminder for the same class
		// replaces the old one.
		manager.notify(classInfo.getId(), notification);
	}
}
