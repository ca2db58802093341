/*
 * Declares the callbacks a page receives: the activity lifecycle steps, plus key, activity-result
 * and permission events. The boolean methods report whether the page consumed the event, and
 * BasePage supplies empty defaults for all of them.
 */
package cn.garmevio.framework;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

public interface PageLifecycle
{
	void onCreate(Bundle savedInstanceState);
	void onStart();
	void onRestart();
	void onSaveState(Bundle outState);
	void onResume();
	void onPause();
	void onRestoreState(Bundle savedInstanceState);
	void onStop();
	void onDestroy();
	boolean onPageKeyDown(int keyCode, KeyEvent event);
	boolean onPageKeyUp(int keyCode, KeyEvent event);
	boolean onPageActivityResult(int requestCode, int resultCode, Intent data);
	boolean onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
