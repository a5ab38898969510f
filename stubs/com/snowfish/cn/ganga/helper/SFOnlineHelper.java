// Stand-in for the channel's sign-in and billing SDK, which can't be had here. Every call is logged
// under the tag SFOnlineHelper. login signs in `user`; there is no exit dialog; pay answers unpaid
// unless `paid` is set, which only tests do.
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class SFOnlineHelper {
	private static final String TAG = "SFOnlineHelper";
	public static SFOnlineUser user = new SFOnlineUser("local", "local", "guest", "guest");
	public static boolean paid = false;
	private static SFOnlineLoginListener loginListener;

	public static void onCreate(Activity activity) { Log.d(TAG, "onCreate"); }
	public static void onPause(Activity activity) { Log.d(TAG, "onPause"); }
	public static void onResume(Activity activity) { Log.d(TAG, "onResume"); }
	public static void onStop(Activity activity) { Log.d(TAG, "onStop"); }
	public static void onRestart(Activity activity) { Log.d(TAG, "onRestart"); }
	public static void onDestroy(Activity activity) { Log.d(TAG, "onDestroy"); }

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		Log.d(TAG, "setLoginListener");
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		Log.d(TAG, "login " + customParams);
		loginListener.onLoginSuccess(user, customParams);
	}

	public static void logout(Activity activity, Object customParams) {
		Log.d(TAG, "logout " + customParams);
		loginListener.onLogout(customParams);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		Log.d(TAG, "exit");
		listener.onNoExiterProvide();
	}

	public static void pay(Context context, int unitPrice, String itemName, int count, String callBackInfo,
			String callBackUrl, SFOnlinePayResultListener listener) {
		Log.d(TAG, "pay " + unitPrice + " " + itemName + " " + count + " " + callBackInfo + " " + callBackUrl);
		if (paid) {
			listener.onSuccess(itemName);
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
			String zoneName) {
		Log.d(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void setData(Context context, String key, String value) {
		Log.d(TAG, "setData " + key + " " + value);
	}
}
