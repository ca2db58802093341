/*
 * Callback receiving both motion events and velocities of a fling; marked deprecated.
 */
package cn.garmevio.photoview;

import android.view.MotionEvent;

@Deprecated
interface FlingListener
{
	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY);
}
