// Stand-in for the Cocos2d-x engine's activity, which can't be had here: a plain Activity with no
// GL view, so that the game's activities run without the engine.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
