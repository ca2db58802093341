package cn.garmevio.transitions;

import android.os.SystemClock;

/**
 * A value that moves from one number to another over a time, along an easing curve. The type
 * code is a curve plus a mode: the low 4 bits give the power of the curve (0 linear, 1 quad,
 * 2 cubic, ...), EASE_OUT or EASE_IN_OUT pick the mode, else it eases in. 2049 is a quad in-out,
 * 18 a cubic out. A new animator counts as finished until init starts it.
 */
public class TweenAnimator
{
	public static final int EASE_OUT = 0x10;
	public static final int EASE_IN_OUT = 0x800;

	protected float from;
	protected float to;
	protected long duration;
	protected long startTime;
	protected int type;
	protected boolean stopped = true;
	protected float stopProgress = 1;

	public void init(float from, float to, long duration)
	{
		this.from = from;
		this.to = to;
		this.duration = duration;
		startTime = SystemClock.uptimeMillis();
		stopped = false;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public float getValue()
	{
		return valueAt(stopped ? stopProgress : progress());
	}

	public boolean isFinished()
	{
		return stopped || SystemClock.uptimeMillis() - startTime >= duration;
	}

	/** Ends the tween where it is: getValue keeps the value it had when stopped. */
	public void stop()
	{
		if(!stopped)
		{
			stopProgress = progress();
			stopped = true;
		}
	}

	protected float progress()
	{
		return duration <= 0 ? 1 : Math.max(0, Math.min(1, (SystemClock.uptimeMillis() - startTime) / (float)duration));
	}

	protected float valueAt(float t)
	{
		return from + (to - from) * ease(t);
	}

	protected float ease(float t)
	{
		int power = (type & 0xF) + 1;
		if((type & EASE_IN_OUT) != 0)
		{
			return t < 0.5f ? (float)Math.pow(2 * t, power) / 2 : 1 - (float)Math.pow(2 - 2 * t, power) / 2;
		}
		if((type & EASE_OUT) != 0)
		{
			return 1 - (float)Math.pow(1 - t, power);
		}
		return (float)Math.pow(t, power);
	}
}
