/*
 * Stand-in for an outside library's back hook, which is not available here. back ends the
 * activity as a plain back press would.
 */
package com.gogcBe;

import android.app.Activity;

public class vnei {

	public static void back(Activity activity) {
		activity.finish();
	}
}
