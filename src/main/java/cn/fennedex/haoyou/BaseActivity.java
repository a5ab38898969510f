/*
 * Base Cocos2d-x activity that keeps a static instance and forwards strings to one registered Lua
 * function. setLuaDecodeFunction stores the Lua handle, and gameDelegateCall uses it and can
 * notify a Java delegate afterwards. On creation it initializes PSNative and PSWebView, and it
 * routes one activity result and key presses to the web view.
 */
package cn.fennedex.haoyou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSWebView;

public class BaseActivity extends Cocos2dxActivity {
	
	/**
	 * Assigned in onCreate before super.onCreate runs, so static helpers such as playVedio only
	 * work once creation has begun.
	 */
	public static BaseActivity instance = null;
	
	public interface 	IFunctionDelegate {
		void  OnDelegateResultNotify( String  notifyResult);
	}
	
	private static  int _luaFunctionDelegate;
	private static HashMap<IFunctionDelegate, String> mapDelegateNotify = new HashMap<IFunctionDelegate, String>();
	/**
	 * Does nothing while no Lua handle is registered (zero). A non-null delegate is recorded, the
	 * Lua function runs, and the delegate is notified with the same data only if its entry is
	 * still in the map. A null delegate is never notified.
	 */
	public static void gameDelegateCall(final  String data,IFunctionDelegate   delegate) {
		if(_luaFunctionDelegate != 0) {			
			if(delegate != null) {
				mapDelegateNotify.put(delegate, data);
			}
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaFunctionDelegate, data);
			if( mapDelegateNotify.containsKey(delegate))  {
				mapDelegateNotify.remove(delegate);
				delegate.OnDelegateResultNotify(data);
			}
		}
	}
	
	public static void playVedio(String vedioFile){
		PlayVideo.SetActivity(instance);
		PlayVideo.playVideo(vedioFile + ".mp4");
	}
	
	public static void setLuaDecodeFunction(int getFunc) {
		_luaFunctionDelegate = getFunc;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		PSNative.init(this);
		instance = this;
		super.onCreate(savedInstanceState);
		PSWebView.init(this);
	}
	
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 19862) {
			if (null != PSWebView.mFilePathCallback4) {
				// A cancelled result or a missing intent passes null, and clearing the callback
				// afterwards means it is answered only once.
				Uri result = intent == null || resultCode != RESULT_OK ? null: intent.getData();
				PSWebView.mFilePathCallback4.onReceiveValue(result);
				PSWebView.mFilePathCallback4 = null;
			}
		}
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (PSWebView.m_webView == null) {
			return super.onKeyDown(keyCode, event);
		}
		// Back steps through the web view's history while any is left. Any other key, or Back with
		// no history, removes the web view, and both paths return false.
		if (PSWebView.m_webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			PSWebView.m_webView.goBack();// 返回上一页面
			return false;
		} else {
			PSWebView.removeWebView();
		}
		return false;
	}
}
