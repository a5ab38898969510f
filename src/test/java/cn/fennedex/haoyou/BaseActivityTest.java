/*
 * Robolectric tests for BaseActivity as started by Launch.start, covering video playback, delegate
 * calls into Lua, file chooser results and key handling over an open web view. Lua calls are read
 * back from the bridge's log through lua(), callback values collect in received, and web view
 * state is set directly in static PSWebView fields.
 */
package cn.fennedex.haoyou;

import static cn.fennedex.haoyou.Launch.lua;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.utils.PSWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	
	private BaseActivity activity;
	private final List<Object> received = new ArrayList<Object>();
	
	@Before
	public void start() throws Exception {
		activity = (BaseActivity) Launch.start().get();
		// Drops the startup log, so lua() lists only calls made by the test itself.
		ShadowLog.clear();
	}
	
	@Test
	public void playsAVideoOverTheGameUntilItCompletes() {
		BaseActivity.playVedio("intro");
		ViewGroup content = activity.findViewById(android.R.id.content);
		// addContentView appends, so the last child is the video.
		VideoView video = (VideoView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
		// The caller passed "intro", so playVedio adds the ".mp4" extension before the path
		// reaches the view.
		assertEquals("intro.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		
		// Robolectric plays nothing, so completion is fired through the listener the shadow
		// captured.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertNull(video.getParent());
	}
	
	@Test
	public void delegateCallGoesToLuaThenToTheDelegate() {
		BaseActivity.IFunctionDelegate delegate = new BaseActivity.IFunctionDelegate() {
			@Override
			public void OnDelegateResultNotify(String notifyResult) {
				// Pairs the result with the Lua log size at that moment; "1 data" shows the
				// delegate runs after the single Lua call.
				received.add(lua().size() + " " + notifyResult);
			}
		};
		BaseActivity.setLuaDecodeFunction(0);
		BaseActivity.gameDelegateCall("data", delegate);
		assertEquals(Arrays.asList(), lua());
		assertEquals(Arrays.asList(), received);
		
		BaseActivity.setLuaDecodeFunction(3);
		BaseActivity.gameDelegateCall("data", delegate);
		// A null delegate still reaches Lua; no release line appears, so the function stays usable
		// across calls.
		BaseActivity.gameDelegateCall("more", null);
		assertEquals(Arrays.asList("call 3 data", "call 3 more"), lua());
		assertEquals(Arrays.asList("1 data"), received);
	}
	
	@Test
	public void fileChooserResultGoesToTheWebViewCallbackOnce() {
		ValueCallback<Uri> callback = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				received.add(value);
			}
		};
		Uri photo = Uri.parse("content://media/1");
		PSWebView.mFilePathCallback4 = callback;
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(photo));
		assertSame(callback, PSWebView.mFilePathCallback4);
		// Code 19862 hands the intent's URI to the callback and clears the field, so it fires only
		// once.
		activity.onActivityResult(19862, Activity.RESULT_OK, new Intent().setData(photo));
		assertNull(PSWebView.mFilePathCallback4);
		PSWebView.mFilePathCallback4 = callback;
		activity.onActivityResult(19862, Activity.RESULT_CANCELED, new Intent().setData(photo));
		PSWebView.mFilePathCallback4 = callback;
		// Both the cancelled result and the null intent deliver null, which gives the two trailing
		// nulls in received.
		activity.onActivityResult(19862, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(photo, null, null), received);
	}
	
	private WebView openWebView(boolean canGoBack) {
		WebView webView = new WebView(activity);
		activity.addContentView(webView, new ViewGroup.LayoutParams(100, 100));
		shadowOf(webView).setCanGoBack(canGoBack);
		PSWebView.m_webView = webView;
		return webView;
	}
	
	private boolean press(int keyCode) {
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}
	
	@Test
	public void backGoesBackInAWebViewWithHistory() {
		WebView webView = openWebView(true);
		// With history, back calls goBack once, keeps the view open and onKeyDown returns false.
		assertFalse(press(KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertSame(webView, PSWebView.m_webView);
	}
	
	@Test
	public void keysCloseAWebViewWithoutHistoryOrOtherKeys() {
		WebView first = openWebView(false);
		assertFalse(press(KeyEvent.KEYCODE_BACK));
		WebView second = openWebView(true);
		// Keys other than back close the web view even when it has history, and both views end up
		// detached.
		assertFalse(press(KeyEvent.KEYCODE_MENU));
		assertNull(PSWebView.m_webView);
		assertNull(first.getParent());
		assertNull(second.getParent());
		assertEquals(0, shadowOf(second).getGoBackInvocations());
		
		assertTrue(press(KeyEvent.KEYCODE_BACK));
	}
}
