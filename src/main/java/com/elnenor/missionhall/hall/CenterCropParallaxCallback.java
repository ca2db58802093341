/*
 * Adds a parallax effect to ScrollParallaxImageView. Attaching forces CENTER_CROP. On each draw
 * the canvas is shifted vertically, so an image that overflows the view top and bottom slides
 * through its hidden margin as availableHeight changes. Nothing moves if the scale type is not
 * CENTER_CROP or the drawable lacks an intrinsic size.
 */
package com.elnenor.missionhall.hall;

import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class CenterCropParallaxCallback implements ScrollParallaxImageView.ScrollParallaxCallback {

	@Override
	public void onAttach(ScrollParallaxImageView which) {
		which.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	@Override
	public void onDetach(ScrollParallaxImageView which) {

	}

	@Override
	public void onDraw(ScrollParallaxImageView which, Canvas canvas, int availableWidth,
			int availableHeight) {
		if (which.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
			int intrinsicWidth = which.getDrawable().getIntrinsicWidth();
			int intrinsicHeight = which.getDrawable().getIntrinsicHeight();
			if (intrinsicWidth > 0 && intrinsicHeight > 0) {
				int w = which.getWidth() - which.getPaddingLeft() - which.getPaddingRight();
				int h = which.getHeight() - which.getPaddingTop() - which.getPaddingBottom();

				DisplayMetrics dm = which.getResources().getDisplayMetrics();
				int height = dm.heightPixels;

				// This cross-multiplied test is true when the image is narrower in ratio than the
				// view. Center crop then fits the width and the height overflows.
				if (intrinsicWidth * h < intrinsicHeight * w) {//图片宽高比小于视图宽高比时，按滚动位置纵向平移
					// Clamps availableHeight to the range from -h to the screen height, so the
					// shift never exceeds the hidden margin.
					if (availableHeight < -h) {
						availableHeight = -h;
					} else if (availableHeight > height) {
						availableHeight = height;
					}
					// dis is half the overflow. For example, a 400x300 view with a 400x600 image
					// gives a scaled height of 600, an overflow of 300 and a dis of 150.
					float dis = (float) w / intrinsicWidth * intrinsicHeight - h;
					dis = Math.abs(dis * 0.5f);
					// Shifts linearly from +dis when availableHeight is -h down to -dis at the
					// screen height, and is zero at (screenHeight - h) / 2.
					canvas.translate(0.0F, -(dis * (h - height) + 2.0F * dis * availableHeight) / (height + h));
				}
			}
		}

	}
}
