/*
 * Turns raw touch points into evenly spaced points on a smoothed path: each raw point is averaged
 * with the previous one, and the stretch between consecutive midpoints is sampled as a quadratic
 * Bezier with the previous raw point as control. Each add call returns its new points in one
 * reused list; drawnPoints and recordedPoints also collect output and raw input, but only after
 * their reset methods create them. clear() starts a new stroke.
 */
package cn.garmevio.graffiti;

import android.graphics.PointF;

import cn.garmevio.tianutils.BitmapUtils2;

import java.util.ArrayList;

/**
 * 线条平滑类
 *
 */
public class StrokeSmoother {
	protected float prevRawX, prevRawY;
	protected float prevSmoothX, prevSmoothY;
	protected float smoothX, smoothY;
	protected ArrayList<PointF> drawnPoints, recordedPoints;
	/**
	 * Emptied at the start of each add call, so callers read it before the next one.
	 */
	protected ArrayList<PointF> points = new ArrayList<PointF>();
	protected float minDistance;
	/**
	 * While true, the next point is emitted as is and becomes the curve's start.
	 */
	protected boolean firstPoint;

	public StrokeSmoother() {
		setMinDistance(2.0f);
		firstPoint = true;
	}

	public void resetDrawnPoints() {
		clearDrawnPoints();
		drawnPoints = new ArrayList<PointF>();
	}

	public void resetRecordedPoints() {
		clearRecordedPoints();
		recordedPoints = new ArrayList<PointF>();
	}

	public void clearDrawnPoints() {
		if(drawnPoints != null) {
			drawnPoints.clear();
			drawnPoints = null;
		}
	}

	public void clearRecordedPoints() {
		if(recordedPoints != null) {
			recordedPoints.clear();
			recordedPoints = null;
		}
	}

	public ArrayList<PointF> getDrawnPoints() {
		return drawnPoints;
	}

	public ArrayList<PointF> getRecordedPoints() {
		return recordedPoints;
	}

	public void clear() {
		if(drawnPoints != null) {
			drawnPoints.clear();
		}
		if(recordedPoints != null) {
			recordedPoints.clear();
		}
		points.clear();
		firstPoint = true;
	}

	public void setMinDistance(float d) {
		minDistance = d;
		// Zero and negatives become 1 too, so the add methods always divide by at least 1.
		if(minDistance < 1) {
			minDistance = 1;
		}
	}

	public ArrayList<PointF> addPoint(float x, float y) {
		points.clear();
		if(firstPoint) {
			firstPoint = false;
			smoothX = x;
			smoothY = y;
			appendPoint(smoothX, smoothY);
		}
		else {
			// Raw points (0, 0) then (20, 0) give the midpoint (10, 0), which ends this segment.
			smoothX = (prevRawX + x) / 2.0f;
			smoothY = (prevRawY + y) / 2.0f;
			float d = BitmapUtils2.hypot(smoothX - prevSmoothX, smoothY - prevSmoothY);
			// Rounded distance over spacing: d = 25 with minDistance 10 gives 3, then the loop
			// samples with count 25 and t = 0.04, keeping only samples at least 10 from the last
			// kept one.
			int count = (int)((d / minDistance) + 0.5f);
			if(count > 1) {
				int i;
				float t;
				float x1, y1;
				float x2, y2;
				count = (int)d;
				t = 1.0f / count;
				x2 = prevSmoothX;
				y2 = prevSmoothY;
				for(i = 1; i < count; ++i){
					x1 = x2;
					y1 = y2;
					x2 = quadraticBezier(prevSmoothX, prevRawX, smoothX, t * i);
					y2 = quadraticBezier(prevSmoothY, prevRawY, smoothY, t * i);
					d = BitmapUtils2.hypot(x1 - x2, y1 - y2); //上一个点和本点距离不能小于最小距离
					if(d >= minDistance) {
						appendPoint(x2, y2);
					}
					else {
						x2 = x1;
						y2 = y1;
					}
				}

				//当前点和上一个点距离太小, 删除旧点
				d = BitmapUtils2.hypot(x2 - smoothX, y2 - smoothY);
				// A last sample within half the spacing of the midpoint is dropped, so it and the
				// midpoint appended below are not emitted almost on top of each other.
				if(d < (minDistance / 2.0f) && points.size() > 0) {
					if(drawnPoints != null) {
						drawnPoints.remove(drawnPoints.size() - 1);
					}
					points.remove(points.size() - 1);
				}
			}
			appendPoint(smoothX, smoothY);
		}
		prevRawX = x;
		prevRawY = y;
		prevSmoothX = smoothX;
		prevSmoothY = smoothY;

		if(recordedPoints != null) {
			recordedPoints.add(new PointF(x, y));
		}

		return points;
	}

	/**
	 * Like addPoint, but a move under half the spacing returns an empty list without updating the
	 * previous points or recording it, so short moves add up until measured from the last accepted
	 * point.
	 */
	public ArrayList<PointF> addPointFast(float x, float y) {
		points.clear();
		if(firstPoint) {
			firstPoint = false;
			smoothX = x;
			smoothY = y;
			appendPoint(smoothX, smoothY);
		}
		else {
			smoothX = (prevRawX + x) / 2.0f;
			smoothY = (prevRawY + y) / 2.0f;
			float d = BitmapUtils2.hypot(smoothX - prevSmoothX, smoothY - prevSmoothY);
			int count = (int)((d / minDistance) + 0.5f);
			if(count < 1) {
				return points;
			}

			if(count > 1) {
				int i;
				float t;
				float x1, y1;
				float x2, y2;
				count = (int)d;
				t = 1.0f / count;
				x2 = prevSmoothX;
				y2 = prevSmoothY;
				for(i = 1; i < count; ++i){
					x1 = x2;
					y1 = y2;
					x2 = quadraticBezier(prevSmoothX, prevRawX, smoothX, t * i);
					y2 = quadraticBezier(prevSmoothY, prevRawY, smoothY, t * i);
					d = BitmapUtils2.hypot(x1 - x2, y1 - y2); //上一个点和本点距离不能小于最小距离
					if(d >= minDistance) {
						appendPoint(x2, y2);
					}
					else {
						x2 = x1;
						y2 = y1;
					}
				}

				//当前点和上一个点距离太小, 删除旧点
				d = BitmapUtils2.hypot(x2 - smoothX, y2 - smoothY);
				if(d < (minDistance / 2.0f) && points.size() > 0) {
					if(drawnPoints != null) {
						drawnPoints.remove(drawnPoints.size() - 1);
					}
					points.remove(points.size() - 1);
				}
			}
			appendPoint(smoothX, smoothY);
		}

		prevRawX = x;
		prevRawY = y;
		prevSmoothX = smoothX;
		prevSmoothY = smoothY;

		if(recordedPoints != null) {
			recordedPoints.add(new PointF(x, y));
		}

		return points;
	}

	/**
	 * Both lists get the same PointF object.
	 */
	protected void appendPoint(float x, float y) {
		PointF p = new PointF(x, y);
		if (drawnPoints != null) {
			drawnPoints.add(p);
		}
		points.add(p);
	}

	/** * 贝塞尔的平方计算曲线 * @param t 曲线长度比例 * @param p1 起始点 * @param p2 控制点 * @param p3 终止点 * @return 当前t对应值 */
	public static float quadraticBezier(float p1, float p2, float p3, float t) {
		// At t = 0.5 with p1 0, p2 10, p3 0 this gives 2 * 0.5 * 0.5 * 10 = 5.
		return (1 - t) * (1 - t) * p1 + 2 * t * (1 - t) * p2 + t * t * p3;
	}

}
