/*
 * An ImageView that steps through a list of frames using posts to the view's message queue.
 * setFrames stops any run, stores the frames and callback, and shows frame 0. start posts
 * nextFrame after the current frame's duration, and each run of nextFrame shows the next frame and
 * posts itself again with that frame's duration. Past the last frame it jumps to the first frame
 * whose loop flag is set; when no frame has the flag it stops and calls onAnimationEnd.
 */
package cn.garmevio.tianutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Frame by frame animation. Each frame shows its target (a drawable resource id, a Bitmap or an
 * image file path) for its duration. After the last frame, play goes back to the first frame
 * marked loop; when no frame loops, the animation ends.
 */
public class AnimationView extends ImageView
{
	/**
	 * Shared with the caller by reference; currentFrame is an index into it.
	 */
	protected ArrayList<? extends FrameItem> frames;
	protected AnimationCallback callback;
	protected int currentFrame;
	protected boolean running;

	public AnimationView(Context context)
	{
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setFrames(ArrayList<? extends FrameItem> items, AnimationCallback cb)
	{
		stop();
		frames = items;
		callback = cb;
		setCurrentFrame(0);
	}

	public void setCurrentFrame(int index)
	{
		// An index out of range, or a missing list, is ignored, so currentFrame keeps its last
		// valid value.
		if(frames == null || index < 0 || index >= frames.size())
		{
			return;
		}
		currentFrame = index;
		Object target = frames.get(index).target;
		// A target of any other type leaves the current image unchanged.
		if(target instanceof Integer)
		{
			setImageResource((Integer)target);
		}
		else if(target instanceof Bitmap)
		{
			setImageBitmap((Bitmap)target);
		}
		else if(target instanceof String)
		{
			// A path is decoded from disk each time its frame is shown.
			setImageBitmap(android.graphics.BitmapFactory.decodeFile((String)target));
		}
	}

	public void start()
	{
		// A second start while running is ignored, so two chains of nextFrame posts never run at
		// once.
		if(running || frames == null || frames.isEmpty())
		{
			return;
		}
		running = true;
		if(callback != null)
		{
			callback.onAnimationStart();
		}
		// Resumes from currentFrame, so stop followed by start continues from the paused frame
		// rather than from 0.
		setCurrentFrame(currentFrame);
		postDelayed(nextFrame, frames.get(currentFrame).duration);
	}

	public void stop()
	{
		running = false;
		removeCallbacks(nextFrame);
	}

	protected final Runnable nextFrame = new Runnable()
	{
		@Override
		public void run()
		{
			if(!running)
			{
				return;
			}
			int next = currentFrame + 1;
			// For example, with three frames where only frame 1 loops, play goes 0, 1, 2, 1, 2,
			// and so on.
			if(next >= frames.size())
			{
				next = -1;
				for(int i = 0; i < frames.size(); i++)
				{
					if(frames.get(i).loop)
					{
						next = i;
						break;
					}
				}
			}
			if(next < 0)
			{
				running = false;
				if(callback != null)
				{
					callback.onAnimationEnd();
				}
				return;
			}
			setCurrentFrame(next);
			postDelayed(this, frames.get(next).duration);
		}
	};

	public interface AnimationCallback
	{
		void onAnimationStart();

		void onAnimationEnd();
	}

	public static class FrameItem
	{
		public Object target;
		public long duration;
		public boolean loop;

		public FrameItem()
		{
		}

		public FrameItem(Object target, long duration, boolean loop)
		{
			this.target = target;
			this.duration = duration;
			this.loop = loop;
		}
	}
}
