/*
 * Keeps at most maxSize recent bitmaps, dropping the oldest first; peek returns the newest or
 * null.
 */
package cn.garmevio.graffiti;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class BitmapHistory {
	protected ArrayList<Object> history = new ArrayList<Object>();
	protected int maxSize = 1;

	public void setMaxSize(int size) {
		maxSize = size;
	}

	public void push(Bitmap bmp) {
		// With maxSize 1 and two entries remove is 2, so both go before the add.
		int remove = (history.size() - (maxSize - 1));
		for(int i = 0; i < remove; ++i) {
			history.remove(0);
		}
		history.add(bmp);
	}

	public Bitmap peek() {
		Bitmap result = null;
		int len = history.size();
		if(len > 0) {
			result = (Bitmap)history.get(len - 1);
		}
		return result;
	}
}
