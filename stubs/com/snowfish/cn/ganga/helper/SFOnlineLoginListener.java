// Stand-in for the channel SDK's login callbacks.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object extra);
	void onLogout(Object extra);
	void onLoginFailed(String reason, Object extra);
}
