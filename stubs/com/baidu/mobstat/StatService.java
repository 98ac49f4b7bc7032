/*
 * Stand-in for the outside statistics service's StatService, which is not available here. The
 * app only reports each screen's visits to it, so both calls do nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
