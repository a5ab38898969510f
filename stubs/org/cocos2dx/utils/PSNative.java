// Stand-in for the engine's native helper: it keeps the activity that it is given.
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {
	public static Activity mContext;

	public static void init(Activity context) {
		mContext = context;
	}
}
