/*
 * Tests MyService with Robolectric by seeding today's courses whose period times are set as
 * offsets from the current minute. Each test flips preference switches, starts the service, and
 * advances the main looper a minute at a time, checking posted notifications and the ringer mode.
 * Preferences are written through the static MainActivity.preferences, and each test builds a main
 * activity before writing them.
 */
package com.velnozo.smartsyllabus.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.SetActivity;
import com.velnozo.smartsyllabus.activity.TimeSet_DetailActivity;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.info.MyClassInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Calendar cal = Calendar.getInstance();
	/**
	 * Minutes since midnight when the test is built, e.g. 14:30 gives 870; all period times below
	 * are offsets from it.
	 */
	private final int now = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

	private MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A course today, in every week, with the given periods. */
	private void course(String name, String periods) {
		MyClassInfo c = new MyClassInfo();
		// Maps Calendar's Sunday=1…Saturday=7 to Monday=1…Sunday=7: Monday (2) gives 7 % 7 + 1 =
		// 1, Sunday (1) gives 6 % 7 + 1 = 7.
		int today = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		// Index in a grid of 12 periods a day from the first listed period, e.g. Wednesday with
		// "5,6" gives 2 × 12 + 5 − 1 = 28.
		c.setIndex((today - 1) * 12 + Integer.parseInt(periods.split(",")[0]) - 1);
		c.setName(name);
		c.setPlace("A101");
		c.setWhichClass(periods);
		// All 22 weeks, so the current week never hides the course.
		c.setWhichWeek("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22");
		MySqLite_ClassInfo db = new MySqLite_ClassInfo(app);
		db.insertData(c);
		db.close();
	}

	/**
	 * Stores a period's start and end in minutes; commit writes at once, so the service reads the
	 * new times on its next check.
	 */
	private static void times(int period, int start, int end) {
		MainActivity.preferences.edit().putInt(TimeSet_DetailActivity.SET_CLASSSTART + period, start)
				.putInt(TimeSet_DetailActivity.SET_CLASSEND + period, end).commit();
	}

	private static void pref(String key, boolean on) {
		MainActivity.preferences.edit().putBoolean(key, on).commit();
	}

	private MyService start() {
		// One start command, then an idle so the service's first check runs before assertions.
		MyService s = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		return s;
	}

	private static void minute() {
		// Moves the looper clock one minute, running whatever the service scheduled in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
	}

	private List<Notification> posted() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	private static String started(Intent i) {
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void settingsSwitchAndAppStartDriveTheService() {
		// on by default
		assertEquals(MyService.class.getName(), started(shadowOf(main()).getNextStartedService()));
		// With automatic mode off, a new main activity starts no service.
		pref(SetActivity.CB_AUTUMATICMODE, false);
		assertNull(shadowOf(main()).getNextStartedService());
		// Math starts in 10 minutes and Art is already running, so either would trigger the
		// service if it ran.
		course("Math", "3");
		times(3, now + 10, now + 55);
		course("Art", "5");
		times(5, now - 5, now + 40);
		// With the mode off, the service stops itself and posts nothing.
		assertTrue(shadowOf(start()).isStoppedBySelf());
		assertTrue(posted().isEmpty());

		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Created but not started, so its own stop can be checked after the switch is turned off.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
		View mode = set.findViewById(R.id.cb_autumaticIsOpen);
		mode.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyService.class.getName(), started(shadowOf(set).getNextStartedService()));
		// One reminder for Math, 10 minutes ahead, and vibrate because Art is under way.
		assertEquals(1, posted().size());
		assertEquals("Math", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
		AudioManager audio = app.getSystemService(AudioManager.class);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		// switched off during a class: the ringer is back to normal once the service stops
		mode.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.preferences.getBoolean(SetActivity.CB_AUTUMATICMODE, true));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void remindsOnceWithinTheSetLeadAndOnlyWhenOn() {
		main();
		pref(SetActivity.CB_AUTUMATICMODE, true);
		// Lead of 30 minutes: Math at +25 falls inside, Art at +35 does not.
		MainActivity.preferences.edit().putInt(SetActivity.SET_NOTIFYTIME_BEFORE, 30).commit();
		course("Math", "3,4");
		times(3, now + 25, now + 70);
		// Math's second period, also within the lead, must not add a second reminder.
		times(4, now + 28, now + 80);
		course("Art", "6");
		times(6, now + 35, now + 80);
		// already begun: its second period gets no reminder
		course("Bio", "8,9");
		times(8, now - 5, now + 40);
		times(9, now + 10, now + 55);
		start();
		assertEquals(1, posted().size());
		assertEquals("Math", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
		// After clearing, a minute later the same class must not be reminded again.
		app.getSystemService(NotificationManager.class).cancelAll();
		minute();
		assertTrue(posted().isEmpty());

		// With reminders off, Gym at +10, inside the lead, must post nothing.
		pref(SetActivity.CB_AUTUMATIC_NOTIFY, false);
		course("Gym", "11");
		times(11, now + 10, now + 50);
		minute();
		assertTrue(posted().isEmpty());
	}

	@Test
	public void vibratesDuringClassRestoresAfterAndOnlyWhenOn() {
		main();
		pref(SetActivity.CB_AUTUMATICMODE, true);
		AudioManager audio = app.getSystemService(AudioManager.class);
		course("Math", "5");
		// Period 5 began 5 minutes ago, so the first check sets vibrate.
		times(5, now - 5, now + 40);
		start();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		// Moving the period into the past ends the class, and the next minute restores normal.
		times(5, now - 45, now - 1);
		minute();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// a silent phone is left alone, and is not turned to normal after the class
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		times(5, now - 5, now + 40);
		minute();
		times(5, now - 45, now - 1);
		minute();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// With vibrate off, a class under way must leave a normal ringer unchanged.
		pref(SetActivity.CB_AUTUMATIC_VIBRATE, false);
		times(5, now - 5, now + 40);
		minute();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}
}
