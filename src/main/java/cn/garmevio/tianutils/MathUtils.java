package cn.garmevio.tianutils;

public class MathUtils
{
	/** Length of the vector (dx, dy). */
	public static float distance(float dx, float dy)
	{
		return (float)Math.sqrt(dx * dx + dy * dy);
	}
}
