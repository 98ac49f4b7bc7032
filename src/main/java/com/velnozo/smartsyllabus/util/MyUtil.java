/*
 * Static text helpers: they turn period and weekday numbers into localized resource strings, epoch
 * milliseconds into a formatted date, and minutes since midnight into clock time.
 */
package com.velnozo.smartsyllabus.util;

import android.content.Context;

import com.velnozo.smartsyllabus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtil {

	/**
	 * Twelve entries, one per period up to MainActivity.classNumADay.
	 */
	private static final int[] classNames = { R.string.first, R.string.second,
			R.string.third, R.string.fourth, R.string.fifth, R.string.sixth,
			R.string.senventh, R.string.eighth, R.string.ninth, R.string.tenth,
			R.string.eleventh, R.string.twelfth };

	/**
	 * Ordered Monday first, matching the 1-for-Monday day numbers used elsewhere.
	 */
	private static final int[] weekNames = { R.string.Monday, R.string.Tuesday,
			R.string.Wednesday, R.string.Thursday, R.string.Friday,
			R.string.Saturday, R.string.Sunday };

	/**
	 * 节次 1~12 转为文字，如 “第一节”；其它值返回 ""
	 */
	public static String numToStr(Context context, int period) {
		// Out-of-range values return an empty string instead of indexing past the array.
		if (period < 1 || period > classNames.length) {
			return "";
		}
		return context.getString(classNames[period - 1]);
	}

	/**
	 * 星期 1~7（周一~周日）转为文字；其它值返回 ""
	 */
	public static String weekToString(Context context, int day) {
		if (day < 1 || day > weekNames.length) {
			return "";
		}
		return context.getString(weekNames[day - 1]);
	}

	/**
	 * 按 pattern 格式化毫秒时间
	 */
	public static String timeToStr(long millis, String pattern) {
		// Creates a new formatter on each call, using the default locale and time zone; MyService
		// uses "yyyyMMdd" for its per-day keys.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 一天中的分钟数转为 "HH:mm"，如 480 -> "08:00"
	 */
	public static String intTimeToStr(int minutes) {
		// Locale.US keeps the digits ASCII; 815 becomes "13:35", and values of 1440 or more give
		// hours above 23.
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}
}
