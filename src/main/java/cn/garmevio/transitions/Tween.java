package cn.garmevio.transitions;

/**
 * TweenAnimator under the name the display views use; setCurve takes the same codes as setType.
 */
public class Tween extends TweenAnimator
{
	public void setCurve(int curve)
	{
		setType(curve);
	}
}
