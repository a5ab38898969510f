/*
 * Connects Lua script callbacks to the SFOnline channel SDK for login, logout, payment, role
 * reporting and exit. Lua calls the static SDK* methods, which store a Lua function handle in an
 * instance field and start the SDK call on the UI thread. The listener set up in onCreate later
 * reads that field, calls the Lua function with a JSON or empty string, releases it and resets the
 * field to -1. All static entry points dereference mInstance, so they need onCreate to have run
 * first.
 */
package com.torsatra.platform;

import android.os.Bundle;
import android.util.Log;

import cn.fennedex.haoyou.BaseActivity;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformActivity extends BaseActivity{
	
	
	/**
	 * Lua function handles. -1 means no callback is pending, and the login listener uses this
	 * value to tell a requested login from an SDK-initiated relogin.
	 */
	public int _luaLoginFunction = -1;
	public int _luaPayFunction = -1;
	public int _luaLoginOutFunction = -1;
	
	/**
	 * Sent to Lua as the "platform" field on login and also used as a log tag.
	 */
	public static String PlatformSig = "Yijie";
	
	private static final String LOG_TAG = PlatformActivity.class.getSimpleName();
	
	public static PlatformActivity mInstance = null;
	
	public boolean isSDKLogin = false;
	
	/**
	 * Stays true for five seconds after a payment starts, which blocks repeated payment requests
	 * during that window.
	 */
	public boolean isSDKPay = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// super.onCreate sets BaseActivity.instance and web view state before the SDK is
		// initialized and the login listener is attached.
		super.onCreate(savedInstanceState);
		mInstance = this;
		//初始化sdk
		initSDK();
		// 回调
		setLoginListener();
	}
	
	//真正的平台标识
	public static String getPlatformSig(){
		return PlatformSig;
	}
	
	/**
	 * Nothing is done here, because SDK setup happens in onCreate. SDKIsInitalized therefore
	 * reports true unconditionally.
	 */
	public static void SDKInit(int getFunc,int sdkType){
	}
	
	public static boolean SDKIsInitalized(){
		return true;
	}
	
	public static void SDKLogin(int getFunc){
		Log.d(LOG_TAG, "SDKLogin now");
		mInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mInstance._luaLoginFunction = getFunc;
				mInstance.doLoginFunc();
			}
		
		});
	}
	public static void SDKSetRoleLevelUp(String extInfo){
	}
	/**
	 * If payData is not valid JSON, the exception is printed and no payment starts. The callback
	 * handle is then never stored.
	 */
	public static void SDKPay(String payData,final int _func){
		try{
			final JSONObject dataJson = new JSONObject(payData);
			mInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mInstance._luaPayFunction = _func;
					mInstance.startPayFunc(dataJson);
				}
			});
			
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	public static void SDKLoginOutRole(){
	}
	
	public static void SDKLoginRoleSuccess(String jsonData){
		try{
			final JSONObject dataJson = new JSONObject(jsonData);
			mInstance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mInstance.SDKSubmit(dataJson);
				}
			});
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}
	public static void SDKCreateRoleSuccess(String jsonData){
	}
	/**
	 * Returns without calling Lua if no successful login has been recorded. In that case the
	 * callback passed in is neither stored nor released.
	 */
	public static void SDKLoginOut(final int getFunc){
		Log.d(LOG_TAG, "SDKLoginOut now");
		if( !mInstance.isSDKLogin) {
			return;
		}
		
		mInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mInstance._luaLoginOutFunction = getFunc;
				mInstance.letUserLogout();
			}
		});
	}
	
	/**
	 * Runs the SDK teardown in onDestroy before finishing and killing the process, so the SDK
	 * shuts down before the process ends.
	 */
	public static void exitFromLua(){
		mInstance.onDestroy();
		mInstance.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void SDKExit(final int getFunc){
		// If the SDK offers no exit dialog, Lua receives an empty string and decides how to exit.
		// If the SDK's own dialog confirms, the process is killed directly.
		SFOnlineHelper.exit(mInstance, new SFOnlineExitListener() {

			@Override
			public void onNoExiterProvide() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(getFunc, "");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(getFunc);
			}

			@Override
			public void onSDKExit(boolean check) {
				if (check) {
					// 自己的退出方法
					mInstance.onDestroy();
					mInstance.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}
	
	public static void setSDKLoginOutFunc(int getFunc) {
		Log.d(LOG_TAG, "setSDKLoginOutFunc java");
		mInstance._luaLoginOutFunction = getFunc;
	}
	
	private void initSDK() {
		//渠道初始化
        SFOnlineHelper.onCreate(mInstance);
	}
	
	private void setLoginListener() {
		SFOnlineHelper.setLoginListener(mInstance, new SFOnlineLoginListener() {
			@Override
			public void onLoginSuccess(SFOnlineUser user, Object extra) {
				Log.d(PlatformActivity.PlatformSig,"test the login func  " + mInstance._luaLoginFunction);
				// A success without a pending login request counts as a relogin: the logout
				// callback fires so Lua can reset its session state.
				if (mInstance._luaLoginFunction == -1)
				{
					Log.d(PlatformActivity.PlatformSig,"relogin now "+ mInstance._luaLoginOutFunction);
					mInstance.isSDKLogin = false;
					
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInstance._luaLoginOutFunction, "");
					Cocos2dxLuaJavaBridge.releaseLuaFunction(mInstance._luaLoginOutFunction);
					mInstance._luaLoginOutFunction = -1;
				}
				else
				{
					// Each SDK value is URL-encoded as UTF-8. If encoding or a put fails, the
					// partially filled object is still sent to Lua.
					JSONObject object = new JSONObject();
					try {
						mInstance.isSDKLogin = true;
						object.put("appId", URLEncoder.encode(user.getProductCode(), "utf-8"));
						object.put("channelId", URLEncoder.encode(user.getChannelId(), "utf-8"));
						object.put("userId", URLEncoder.encode(user.getChannelUserId(), "utf-8"));
						object.put("session", URLEncoder.encode(user.getToken(), "utf-8"));
						object.put("platform", PlatformActivity.PlatformSig);
					} catch(JSONException e) {
						e.printStackTrace();
					} catch(UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInstance._luaLoginFunction, object.toString());
					Cocos2dxLuaJavaBridge.releaseLuaFunction(mInstance._luaLoginFunction);
					mInstance._luaLoginFunction = -1;
				}
			}
			
			@Override
			public void onLogout(Object extra) {
				// The stored logout handle is used and then reset to -1. A second logout without a
				// new handle from setSDKLoginOutFunc or SDKLoginOut passes -1 to the bridge.
				mInstance.isSDKLogin = false;
				
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInstance._luaLoginOutFunction, "");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(mInstance._luaLoginOutFunction);
				mInstance._luaLoginOutFunction = -1;
			}
			
			@Override
			public void onLoginFailed(String reason, Object extra) {
				
			}
		});
	}
	
	public void doLoginFunc(){
		//登录
		SFOnlineHelper.login(mInstance,"Login");
	}
	
	
	public void letUserLogout() {
		SFOnlineHelper.logout(mInstance,"LoginOut");
	}
	
	public void SDKSubmit(JSONObject dataJson) {
		try {
			// Every key is required. The first missing key throws JSONException, so neither
			// setRoleData nor setData is called for that submission.
			String roleType = dataJson.getString("type");
			String zoneId = dataJson.getString("zoneId");
			String zoneName = dataJson.getString("zoneName");
			String roleId = dataJson.getString("roleId");
			String roleName = dataJson.getString("roleName");
			String roleLevel = dataJson.getString("roleLevel");
			String partyName = dataJson.getString("partyName");		//帮会
			String roleBalance = dataJson.getString("balance");
			String vip = dataJson.getString("vip");
			String gangaVip = vip;	//ganga Vip 可改成其他的vip  名称
			String roleCreateTime = dataJson.getString("roleCreateTime");
			
			SFOnlineHelper.setRoleData(mInstance, roleId, roleName, roleLevel, zoneId, zoneName);
			
			JSONObject gangaBaseRoleJson = new JSONObject();
	    	gangaBaseRoleJson.put("roleId", roleId);
	    	gangaBaseRoleJson.put("roleName", roleName);
	    	gangaBaseRoleJson.put("roleLevel", roleLevel);
	    	gangaBaseRoleJson.put("zoneId", zoneId);
	    	gangaBaseRoleJson.put("zoneName", zoneName);
	    	gangaBaseRoleJson.put("balance", roleBalance);
	    	gangaBaseRoleJson.put("vip", gangaVip);
	    	// An empty party name is replaced with a fixed placeholder label before being sent to
	    	// the SDK.
	    	gangaBaseRoleJson.put("partyName", partyName.equals("")? "无帮派": partyName);
	    	gangaBaseRoleJson.put("roleCTime", roleCreateTime);
	    	// The creation time is reused as the level-change time.
	    	gangaBaseRoleJson.put("roleLevelMTime", roleCreateTime);
	    	
	    	SFOnlineHelper.setData(mInstance, roleType, gangaBaseRoleJson.toString());
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void startPayFunc(JSONObject info){

		//执行一次检测是否超过5秒钟
		if( !isSDKPay) {
			isSDKPay = true;
			Timer t = new Timer();
			t.schedule(new TimerTask() {
				
				@Override
				public void run() {
					isSDKPay = false;
				}
				
			},5000);
		}else {
			return;
		}
		
		try {
			String productName = info.getString("Product_Name");
			String productPrice = info.getString("Product_Price");
			String roleInfo = info.getString("extInfo");
			String gameServerUrl = info.getString("notifyUrl");
			// Product_Price must be an integer string, because Integer.valueOf throws
			// NumberFormatException otherwise, and only JSONException is caught here. The quantity
			// is always 1.
			SFOnlineHelper.pay(mInstance, Integer.valueOf(productPrice), productName, 1, roleInfo, gameServerUrl, new SFOnlinePayResultListener() {
				
				// One JSON object is shared by both outcomes. Its "result" key is overwritten with
				// success or fail before being passed to the stored Lua handle.
				JSONObject json = new JSONObject();
				@Override
				public void onSuccess(String message) {
					try {
						json.put("result", "success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInstance._luaPayFunction, json.toString());
					Cocos2dxLuaJavaBridge.releaseLuaFunction(mInstance._luaPayFunction);
				}
				
				@Override
				public void onOderNo(String para) {
				}
				
				@Override
				public void onFailed(String para) {
					try {
						json.put("result", "fail");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mInstance._luaPayFunction, json.toString());
					Cocos2dxLuaJavaBridge.releaseLuaFunction(mInstance._luaPayFunction);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override  
	public void onPause() {  
		super.onPause();  
	 	// Every lifecycle override calls super first and then forwards the same event to
	 	// SFOnlineHelper, so the SDK sees events in the activity's order.
	 	SFOnlineHelper.onPause(mInstance);
	}  
	@Override  
	public void onResume() {  
		super.onResume();  
	    SFOnlineHelper.onResume(mInstance);	
	}  
	  
	@Override  
	public void onStop() {  
		super.onStop();  
	   	SFOnlineHelper.onStop(mInstance);
	}  
	
	@Override  
	public void onRestart() {  
		super.onRestart();  
		SFOnlineHelper.onRestart(mInstance);
	}  
	
	@Override  
	public void onDestroy() {  
		super.onDestroy();  
		SFOnlineHelper.onDestroy(mInstance);
	}  
}
