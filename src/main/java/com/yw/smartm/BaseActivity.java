package com.yw.smartm;

import android.app.Activity;

/**
 * Base of every screen.
 */
public class BaseActivity extends Activity {

	/**
	 * Closes the screen with the given transition.
	 */
	public void finish(int enterAnim, int exitAnim) {
		finish();
		overridePendingTransition(enterAnim, exitAnim);
	}
}
