// Stand-in for the channel SDK's exit callbacks.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onNoExiterProvide();
	void onSDKExit(boolean check);
}
