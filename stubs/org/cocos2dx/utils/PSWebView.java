// Stand-in for the engine's web view helper. Opening a web view is a Lua call that nothing here
// makes: whoever opens one puts it on the screen and into m_webView.
package org.cocos2dx.utils;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class PSWebView {
	public static Activity mContext;
	public static WebView m_webView;
	public static ValueCallback<Uri> mFilePathCallback4;

	public static void init(Activity context) {
		mContext = context;
	}

	public static void removeWebView() {
		if (m_webView.getParent() != null) {
			((ViewGroup) m_webView.getParent()).removeView(m_webView);
		}
		m_webView = null;
	}
}
