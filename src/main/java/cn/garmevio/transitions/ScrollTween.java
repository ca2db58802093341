package cn.garmevio.transitions;

import android.os.SystemClock;

/**
 * A scroll offset: either a tween (start, setEasing) or a fling that starts at a velocity and
 * slows down at a constant acceleration until it stops or reaches the target. Velocities are in
 * units per second, the acceleration in units per second squared, with the sign that slows the
 * fling down.
 */
public class ScrollTween extends TweenAnimator
{
	protected boolean fling;
	protected float velocity;
	protected float acceleration;

	public void start(float from, float to, long duration)
	{
		fling = false;
		init(from, to, duration);
	}

	public void setEasing(int easing)
	{
		setType(easing);
	}

	/**
	 * The fling begins after delay ms and lasts until the velocity reaches 0, or until the value
	 * passes to.
	 */
	public void startWithVelocity(float from, float to, long delay, float velocity, float acceleration)
	{
		fling = true;
		this.velocity = velocity;
		this.acceleration = acceleration;
		init(from, to, acceleration == 0 ? 0 : (long)(-velocity / acceleration * 1000));
		startTime += delay;
	}

	public float getCurrentValue()
	{
		return getValue();
	}

	@Override
	protected float valueAt(float t)
	{
		if(!fling)
		{
			return super.valueAt(t);
		}
		float sec = Math.min(t, 1f) * duration / 1000f;
		float value = from + velocity * sec + acceleration * sec * sec / 2;
		if((t >= 1 && acceleration == 0) || (to - from) * (value - to) > 0)
		{
			return to;
		}
		return value;
	}
}
