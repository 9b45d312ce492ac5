// Stand-in for the Cocos2d-x engine's activity; the engine and its renderer are not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;

public abstract class Cocos2dxActivity extends Activity {
}
