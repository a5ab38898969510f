/*
 * Starts the app the way a device would, from the launch intent, and reads back what the game's
 * Lua bridge and the channel SDK were given. start drives the activity through create, start and
 * resume; lua and sdk return the message lines logged under each tag, in call order.
 */
package cn.fennedex.haoyou;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.torsatra.platform.PlatformActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host's part. It starts the manifest's launcher activity, does what the
 * game's Lua does first, then closes it. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> start() throws ClassNotFoundException {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class name comes from the manifest's launcher entry, so every test runs whatever
		// activity that names.
		Class<Activity> activity = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(activity, intent).setup();
	}
	
	/** What Lua received: the messages that the Cocos2dxLuaJavaBridge stand-in logged. */
	public static List<String> lua() {
		return log("Cocos2dxLuaJavaBridge");
	}
	
	/** What the channel SDK received: the messages that the SFOnlineHelper stand-in logged. */
	public static List<String> sdk() {
		return log("SFOnlineHelper");
	}
	
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
	
	@Test
	public void run() throws Exception {
		// Prints each log line to standard output as it is logged, so the run shows every bridge
		// and SDK call.
		ShadowLog.stream = System.out;
		ActivityController<Activity> app = start();
		Log.i("Launch", "platform " + PlatformActivity.getPlatformSig());
		PlatformActivity.SDKLogin(1);
		app.pause().stop().destroy();
	}
}
