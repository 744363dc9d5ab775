// Small working replacement of the Easemob SDK's logger: hands on to Android's Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
