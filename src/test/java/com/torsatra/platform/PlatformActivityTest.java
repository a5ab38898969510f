/*
 * Robolectric tests of PlatformActivity checking what it sends to the channel SDK and back to Lua,
 * both read as log lines through sdk() and lua(); each Lua callback ends with a release of its
 * function id. SFOnlineHelper's static user and paid fields decide what login and pay answer.
 */
package com.torsatra.platform;

import static cn.fennedex.haoyou.Launch.lua;
import static cn.fennedex.haoyou.Launch.sdk;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Process;

import cn.fennedex.haoyou.BaseActivity;
import cn.fennedex.haoyou.Launch;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PlatformActivityTest {
	
	private static final String PAY = "{\"Product_Name\":\"Gems\",\"Product_Price\":\"600\",\"extInfo\":\"r1\",\"notifyUrl\":\"http://localhost/n\"}";
	/**
	 * %s fills partyName, so one template gives both the empty and the named party.
	 */
	private static final String ROLE = "{\"type\":\"enterServer\",\"zoneId\":\"z1\",\"zoneName\":\"Zone\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
			+ "\"roleLevel\":\"10\",\"partyName\":\"%s\",\"balance\":\"50\",\"vip\":\"2\",\"roleCreateTime\":\"1700000000\"}";
	
	private ActivityController<Activity> app;
	private PlatformActivity activity;
	
	@Before
	public void start() throws Exception {
		// paid is static and outlives a test, so it is reset before each launch.
		SFOnlineHelper.paid = false;
		app = Launch.start();
		activity = (PlatformActivity) app.get();
	}
	
	@Test
	public void startsFromTheLaunchIntent() {
		assertSame(activity, BaseActivity.instance);
		assertSame(activity, PlatformActivity.mInstance);
		// Launch order: the SDK is created and its login listener set before resume.
		assertEquals(Arrays.asList("onCreate", "setLoginListener", "onResume"), sdk());
	}
	
	@Test
	public void passesTheLifecycleToTheSdk() {
		ShadowLog.clear();
		app.pause().stop().restart().resume().pause().stop().destroy();
		assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"), sdk());
	}
	
	@Test
	public void tellsPlatformFacts() {
		assertEquals("Yijie", PlatformActivity.getPlatformSig());
		assertTrue(PlatformActivity.SDKIsInitalized());
	}
	
	@Test
	public void loginHandsTheEncodedUserToLua() throws Exception {
		// Each field holds a space, slash or equals sign, to show URL form encoding in the login
		// JSON: "app 1" becomes "app+1".
		SFOnlineHelper.user = new SFOnlineUser("app 1", "ch/1", "user 1", "to=ken");
		PlatformActivity.SDKLogin(7);
		assertEquals("release 7", lua().get(1));
		JSONObject login = new JSONObject(lua().get(0).substring("call 7 ".length()));
		assertEquals("app+1", login.getString("appId"));
		assertEquals("ch%2F1", login.getString("channelId"));
		assertEquals("user+1", login.getString("userId"));
		assertEquals("to%3Dken", login.getString("session"));
		assertEquals("Yijie", login.getString("platform"));
		assertTrue(activity.isSDKLogin);
		// The login function id is reset to -1 once used.
		assertEquals(-1, activity._luaLoginFunction);
	}
	
	@Test
	public void sdkLoginWithoutRequestCallsTheLogoutFunction() {
		// The login request consumes function 7, so the later SDK login has no pending request and
		// goes to the logout function 9 with an empty string.
		PlatformActivity.SDKLogin(7);
		PlatformActivity.setSDKLoginOutFunc(9);
		ShadowLog.clear();
		SFOnlineHelper.login(activity, "relogin");
		assertEquals(Arrays.asList("call 9 ", "release 9"), lua());
		assertFalse(activity.isSDKLogin);
	}
	
	@Test
	public void logoutOnlyWhenLoggedIn() {
		PlatformActivity.SDKLoginOut(8);
		assertEquals(Arrays.asList(), lua());
		assertFalse(sdk().contains("logout LoginOut"));
		
		PlatformActivity.SDKLogin(7);
		PlatformActivity.SDKLoginOut(8);
		assertTrue(sdk().contains("logout LoginOut"));
		// Entries 0 and 1 are the login's call and release.
		assertEquals(Arrays.asList("call 8 ", "release 8"), lua().subList(2, 4));
		assertFalse(activity.isSDKLogin);
	}
	
	@Test
	public void payAnswersUnpaidAndIgnoresASecondPayWithin5s() {
		PlatformActivity.SDKPay(PAY, 5);
		// The string price "600" reaches the SDK as an int with a count of 1, and an SDK failure
		// reaches Lua as a fail result.
		assertTrue(sdk().contains("pay 600 Gems 1 r1 http://localhost/n"));
		assertEquals(Arrays.asList("call 5 {\"result\":\"fail\"}", "release 5"), lua());
		
		ShadowLog.clear();
		PlatformActivity.SDKPay(PAY, 6);
		assertEquals(Arrays.asList(), sdk());
		assertEquals(Arrays.asList(), lua());
	}
	
	@Test
	public void payAnswersPaid() {
		SFOnlineHelper.paid = true;
		PlatformActivity.SDKPay(PAY, 5);
		assertEquals(Arrays.asList("call 5 {\"result\":\"success\"}", "release 5"), lua());
	}
	
	@Test
	public void payWithBadDataNeverReachesTheSdk() {
		ShadowLog.clear();
		PlatformActivity.SDKPay("{", 5);
		// Malformed JSON and a missing price key are both dropped before the SDK.
		PlatformActivity.SDKPay("{\"Product_Name\":\"Gems\"}", 6);
		assertEquals(Arrays.asList(), sdk());
		assertEquals(Arrays.asList(), lua());
	}
	
	@Test
	public void roleDataReachesTheSdk() {
		PlatformActivity.SDKLoginRoleSuccess(String.format(ROLE, ""));
		// An empty partyName is replaced by a fixed default; roleCreateTime fills both time
		// fields; indexes 3 and 4 skip the three launch calls.
		assertEquals(Arrays.asList("setRoleData r1 Hero 10 z1 Zone", "setData enterServer {\"roleId\":\"r1\",\"roleName\":\"Hero\","
				+ "\"roleLevel\":\"10\",\"zoneId\":\"z1\",\"zoneName\":\"Zone\",\"balance\":\"50\",\"vip\":\"2\",\"partyName\":\"无帮派\","
				+ "\"roleCTime\":\"1700000000\",\"roleLevelMTime\":\"1700000000\"}"), sdk().subList(3, 5));
	}
	
	@Test
	public void roleDataWithAMissingKeyNeverReachesTheSdk() {
		ShadowLog.clear();
		// Renaming vip leaves a required key missing, so nothing is sent even with a party name.
		PlatformActivity.SDKLoginRoleSuccess(String.format(ROLE, "Guild").replace("\"vip\"", "\"vipLevel\""));
		assertEquals(Arrays.asList(), sdk());
	}
	
	@Test
	public void exitsThroughTheSdkAndFromLua() {
		// Here the SDK answers with onNoExiterProvide, after which Lua function 4 gets an empty
		// string and is released.
		PlatformActivity.SDKExit(4);
		assertTrue(sdk().contains("exit"));
		assertEquals(Arrays.asList("call 4 ", "release 4"), lua());
		
		PlatformActivity.exitFromLua();
		assertTrue(sdk().contains("onDestroy"));
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
