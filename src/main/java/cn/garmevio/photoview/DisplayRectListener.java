/*
 * Callback for changes to the image's on-screen rectangle; marked deprecated.
 */
package cn.garmevio.photoview;

import android.graphics.RectF;

@Deprecated
interface DisplayRectListener
{
    void onDisplayRectChanged(RectF rect);
}
