/*
 * Keeps a layered page history for one host: up to eight levels, each holding a list of page specs
 * and one live page built from that level's last spec, with currentIndex marking the top level.
 * Forward requests append a spec to the top level and swap its live page. Popup requests open a
 * new level above the existing page. Back requests drop levels and trim spec lists, rebuilding a
 * page from its stored spec when the target is not already live. Every operation sets busy; calls
 * made meanwhile are stored as jump records and replayed in arrival order by processPendingRequest
 * once the running operation, including its animation, has finished. Int animation flags become
 * AnimatorHolder objects built from the static slide and fade factories, and the remaining methods
 * forward host lifecycle, key, result and permission events to the live pages.
 */
package cn.garmevio.framework2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.garmevio.framework.AnimatorHolder;
import cn.garmevio.framework.BasePage;
import cn.garmevio.framework.IPage;
import cn.garmevio.framework.PageSpec;
import cn.garmevio.framework.TempFiles;
import cn.garmevio.framework2.data.BackAndOpenJump;
import cn.garmevio.framework2.data.BackToJump;
import cn.garmevio.framework2.data.ClosePopupJump;
import cn.garmevio.framework2.data.OpenAndClosePopupJump;
import cn.garmevio.framework2.data.OpenJump;
import cn.garmevio.framework2.data.PopupJump;
import cn.garmevio.framework2.data.SiteJump;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Public PageRouter methods either queue a jump or call the matching protected push or pop method,
 * and only those protected methods change pages, entryStacks and currentIndex.
 */
public class PageNavigator implements PageRouter
{
	/**
	 * Number of levels; it matches the length of entryStacks and pages, and pushPopupPage refuses
	 * to open a level past index 7 so currentIndex stays within 0 to 7.
	 */
	public static final int MAX_STACK_COUNT = 8;
	
	/**
	 * Animation selectors for the int-flag overloads; the switches compare them for equality, so a
	 * sum such as ANIM_SLIDE_HORIZONTAL | ANIM_SLIDE_VERTICAL (3), like ANIM_NONE, falls to the
	 * default case and runs without animation.
	 */
	public static final int ANIM_NONE = 0;
	public static final int ANIM_SLIDE_HORIZONTAL = 1;
	public static final int ANIM_SLIDE_VERTICAL = 2;
	public static final int ANIM_SLIDE_REVERSE = 4;
	public static final int ANIM_ALPHA_REVERSE = 8;
	public static final int ANIM_SLIDE_BACK = 16;
	
	/**
	 * Lengths in milliseconds: slides default to 350 ms and fades to 600 ms.
	 */
	public static final long DEFAULT_DURATION = 350L;
	public static final long FADE_DURATION = 600L;
	
	/**
	 * Bits read by the static animation factories: FLAG_FORWARD selects the leaving branch and any
	 * value without it counts as backward, FLAG_REVERSE mirrors the direction, and FLAG_OVERLAY is
	 * not tested by any factory, so FLAG_FORWARD | FLAG_OVERLAY (9) behaves like FLAG_FORWARD
	 * alone.
	 */
	protected static final int FLAG_FORWARD = 1;
	protected static final int FLAG_BACKWARD = 2;
	protected static final int FLAG_REVERSE = 4;
	protected static final int FLAG_OVERLAY = 8;
	
	/**
	 * True from the start of a push or pop until it finishes, which for animated moves is the
	 * animation's end callback; while it is set, the public methods queue their request instead of
	 * running it.
	 */
	protected boolean busy = false;
	/**
	 * Requests made while busy, taken from the front by processPendingRequest so they run in
	 * arrival order.
	 */
	protected ArrayList<SiteJump> pendingRequests = new ArrayList<SiteJump>();
	
	/**
	 * One history list per level, created on first use; the last spec in a level's list is the one
	 * whose page is live in pages at the same index.
	 */
	protected ArrayList<PageSpec>[] entryStacks = new ArrayList[8];
	/**
	 * Live page per level; a slot is null after its level is dropped or while the leaving page is
	 * held outside the array for an animation.
	 */
	protected IPage[] pages = new IPage[8];
	/**
	 * Index of the top level, 0 when no popup is open.
	 */
	protected int currentIndex = 0;
	
	protected NavigatorListener listener = null;
	
	public PageNavigator(NavigatorListener listener)
	{
		setListener(listener);
	}
	
	/**
	 * Returns the internal array itself, so any change a caller makes to it changes the
	 * navigator's state.
	 */
	@Override
	public ArrayList<PageSpec>[] getPageStacks()
	{
		return entryStacks;
	}
	
	@Override
	public ArrayList<PageSpec> getPageStack()
	{
		return entryStacks[currentIndex];
	}
	
	@Override
	public IPage[] getAllPages()
	{
		return pages;
	}
	
	@Override
	public int getPageCount()
	{
		// Returns the top level index, so a single level with no popups reports 0.
		return currentIndex;
	}
	
	public void setListener(NavigatorListener l)
	{
		listener = l;
	}
	
	@Override
	public IPage getTopPage()
	{
		IPage v = null;
		
		// Scans down from the top level and returns the first non-null page; if every slot is
		// empty, the loop ends on pages[0], which is null.
		for(int i = currentIndex; i >= 0; --i)
		{
			v = pages[i];
			if(v != null)
			{
				break;
			}
		}
		
		return v;
	}
	
	@Override
	public IPage getPage(Class<? extends IPage> clazz)
	{
		IPage home = null;
		
		if(clazz != null)
		{
			for(int i = currentIndex; i >= 0; --i)
			{
				home = pages[i];
				// isAssignableFrom accepts subclasses, so asking for a base class finds the
				// highest live page of any subtype; home is set back to null on each miss so an
				// unmatched scan returns null.
				if(home != null && clazz.isAssignableFrom(home.getClass()))
				{
					break;
				}
				home = null;
			}
		}
		else
		{
			home = getTopPage();
		}
		
		return home;
	}
	
	@Override
	public PageSpec getPageInstance(Class<? extends PageSpec> pageClass)
	{
		PageSpec spec;
		
		// Levels are searched from the top and each list from its end, so the most recent spec
		// assignable to pageClass wins; a null pageClass returns null here, whereas getPage falls
		// back to the top page.
		if(pageClass != null)
		{
			ArrayList<PageSpec> stack;
			for(int i = currentIndex; i >= 0; --i)
			{
				stack = entryStacks[i];
				if(stack != null)
				{
					for(int j = stack.size() - 1; j >= 0; --j)
					{
						spec = stack.get(j);
						if(pageClass.isAssignableFrom(spec.getClass()))
						{
							return spec;
						}
					}
				}
			}
		}
		
		return null;
	}
	
	public static TranslateAnimation createSlideInAnimation(int flag)
	{
		return createSlideInAnimation(flag, DEFAULT_DURATION);
	}
	
	/**
	 * Moves horizontally in fractions of the view's own width. With FLAG_FORWARD the view starts
	 * in place and leaves: to +1 (right) normally, or to -1 (left) with FLAG_REVERSE. Without it
	 * the view enters: from -1 (left) normally, or from +1 (right) with FLAG_REVERSE.
	 */
	public static TranslateAnimation createSlideInAnimation(int flag, long duration)
	{
		float fromXDelta, toXDelta;
		
		if((flag & FLAG_FORWARD) != 0)
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				fromXDelta = 0f;
				toXDelta = -1f;
			}
			else
			{
				fromXDelta = 0f;
				toXDelta = 1f;
			}
		}
		else
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				fromXDelta = 1f;
				toXDelta = 0f;
			}
			else
			{
				fromXDelta = -1f;
				toXDelta = 0f;
			}
		}
		
		TranslateAnimation a = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromXDelta, TranslateAnimation.RELATIVE_TO_SELF, toXDelta, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
		a.setDuration(duration);
		return a;
	}
	
	public static TranslateAnimation createSlideOutAnimation(int flag)
	{
		return createSlideOutAnimation(flag, DEFAULT_DURATION);
	}
	
	/**
	 * Mirror image of createSlideInAnimation: with FLAG_FORWARD the view leaves to -1 (left), or
	 * to +1 (right) with FLAG_REVERSE; otherwise it enters from +1 (right), or from -1 (left) with
	 * FLAG_REVERSE.
	 */
	public static TranslateAnimation createSlideOutAnimation(int flag, long duration)
	{
		float fromXDelta, toXDelta;
		
		if((flag & FLAG_FORWARD) != 0)
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				fromXDelta = 0f;
				toXDelta = 1f;
			}
			else
			{
				fromXDelta = 0f;
				toXDelta = -1f;
			}
		}
		else
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				fromXDelta = -1f;
				toXDelta = 0f;
			}
			else
			{
				fromXDelta = 1f;
				toXDelta = 0f;
			}
		}
		
		TranslateAnimation a = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromXDelta, TranslateAnimation.RELATIVE_TO_SELF, toXDelta, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
		a.setDuration(duration);
		return a;
	}
	
	public static TranslateAnimation createSlideInVerticalAnimation(int flag)
	{
		return createSlideInVerticalAnimation(flag, DEFAULT_DURATION);
	}
	
	/**
	 * Vertical counterpart in fractions of the view's height, positive being down: with
	 * FLAG_FORWARD the view leaves upward to -1, or downward to +1 with FLAG_REVERSE; otherwise it
	 * enters from +1 (below), or from -1 (above) with FLAG_REVERSE.
	 */
	public static TranslateAnimation createSlideInVerticalAnimation(int flag, long duration)
	{
		float fromYDelta, toYDelta;
		
		if((flag & FLAG_FORWARD) != 0)
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				fromYDelta = 0f;
				toYDelta = 1f;
			}
			else
			{
				fromYDelta = 0f;
				toYDelta = -1f;
			}
		}
		else
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				fromYDelta = -1f;
				toYDelta = 0f;
			}
			else
			{
				fromYDelta = 1f;
				toYDelta = 0f;
			}
		}
		
		TranslateAnimation a = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, fromYDelta, TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
		a.setDuration(duration);
		return a;
	}
	
	public static TranslateAnimation createSlideOutVerticalAnimation(int flag)
	{
		return createSlideOutVerticalAnimation(flag, DEFAULT_DURATION);
	}
	
	/**
	 * Mirror of createSlideInVerticalAnimation: with FLAG_FORWARD the view leaves downward to +1,
	 * or upward to -1 with FLAG_REVERSE; otherwise it enters from -1 (above), or from +1 (below)
	 * with FLAG_REVERSE.
	 */
	public static TranslateAnimation createSlideOutVerticalAnimation(int flag, long duration)
	{
		float fromYDelta, toYDelta;
		
		if((flag & FLAG_FORWARD) != 0)
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				fromYDelta = 0f;
				toYDelta = -1f;
			}
			else
			{
				fromYDelta = 0f;
				toYDelta = 1f;
			}
		}
		else
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				fromYDelta = 1f;
				toYDelta = 0f;
			}
			else
			{
				fromYDelta = -1f;
				toYDelta = 0f;
			}
		}
		
		TranslateAnimation a = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, fromYDelta, TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
		a.setDuration(duration);
		return a;
	}
	
	public static AlphaAnimation createFadeAnimation(int flag)
    {
		return createFadeAnimation(flag, FADE_DURATION);
    }
	
	/**
	 * Only two combinations produce an animation: FLAG_FORWARD without FLAG_REVERSE fades out (1
	 * to 0), and FLAG_REVERSE without FLAG_FORWARD fades in (0 to 1). FLAG_FORWARD | FLAG_REVERSE
	 * and a bare FLAG_BACKWARD return null, which playAnimations treats as no animation for that
	 * view.
	 */
	public static AlphaAnimation createFadeAnimation(int flag, long duration)
	{
		AlphaAnimation a = null;
		
		if((flag & FLAG_FORWARD) != 0)
		{
			if((flag & FLAG_REVERSE) == 0)
			{
				a = new AlphaAnimation(1f, 0f);
				a.setDuration(duration);
			}
		}
		else
		{
			if((flag & FLAG_REVERSE) != 0)
			{
				a = new AlphaAnimation(0f, 1f);
				a.setDuration(duration);
			}
		}
		
		return a;
	}
	
	/**
	 * Starts a on pageA and b on pageB and reports completion through callback. The listener is
	 * attached to only one animation: b when it and pageB exist, otherwise a. When both run, the
	 * callback therefore follows b's end whatever a's duration is.
	 */
	public static void playAnimations(final View pageA, Animation a, final View pageB, Animation b, final AnimatorHolder.AnimationCallback callback)
	{
		Animation.AnimationListener l = new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				callback.onStart();
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				callback.onEnd();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		};
		
		if(b != null && pageB != null)
		{
			b.setAnimationListener(l);
		}
		else if(a != null && pageA != null)
		{
			a.setAnimationListener(l);
		}
		else
		{
			// Nothing will run, so onEnd fires before this method returns and onStart is never
			// called; callers rely on that onEnd to clear busy and drain the queue.
			l.onAnimationEnd(null);
		}
		
		if(a != null && pageA != null)
		{
			pageA.startAnimation(a);
		}
		if(b != null && pageB != null)
		{
			pageB.startAnimation(b);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// push/pop functions
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void pushPage(Context context, boolean singleTop, Class<? extends PageSpec> targetClass, HashMap<String, Object> params)
	{
		// Unanimated forward push onto the current level. It sets and clears busy itself, which is
		// why callers that already set busy clear it before delegating here; with a null context
		// nothing changes, but the queue is still drained.
		busy = true;
		
		IPage last = null;
		PageSpec entrySpec;
		
		if(context != null)
		{
			// singleTop empties every level from the top down: each live page is reset and its
			// temp paths released, and each spec list is cleared. The navigator then returns to
			// level 0 and drops all temp paths, leaving the new page as the only entry; the
			// listener gets one onStackChanged rather than per-page removals.
			if(singleTop)
			{
				for(int i = currentIndex; i >= 0; --i)
				{
					last = pages[i];
					if(last != null)
					{
						last.reset();
						TempFiles.releasePagePaths(last);
					}
					pages[i] = null;
					
					ArrayList<PageSpec> stack = entryStacks[i];
					if(stack != null)
					{
						stack.clear();
					}
				}
				
				if(listener != null)
				{
					listener.onStackChanged();
				}
				
				currentIndex = 0;
				
				TempFiles.clearTempPaths();
			}
			else
			{
				// Otherwise only the current level's live page is discarded; its spec stays in the
				// list, so a later back move can rebuild that page from it.
				last = pages[currentIndex];
				if(last != null)
				{
					last.reset();
					TempFiles.releasePagePaths(last);
				}
				pages[currentIndex] = null;
				
				if(listener != null)
				{
					listener.onStackChanged();
				}
			}
			
			// The new spec is appended to the current level's history, and its page is built,
			// stored as live, handed to the listener at position -1 and prepared; the same params
			// object is kept on the spec for later rebuilds.
			ArrayList<PageSpec> ary = entryStacks[currentIndex];
			if(ary == null)
			{
				entryStacks[currentIndex] = ary = new ArrayList<PageSpec>();
			}
			entrySpec = PageSpec.create(targetClass);
			entrySpec.params = params;
			ary.add(entrySpec);
			
			IPage spec = entrySpec.createPage(context);
			pages[currentIndex] = spec;
			if(listener != null)
			{
				listener.onPageAdded(spec, -1);
			}
			
			spec.onPrepare(params);
		}
		
		// Cleared before draining so the next queued request is allowed to run.
		busy = false;
		processPendingRequest();
	}
	
	/**
	 * Turns an ANIM_ value into a two-view AnimatorHolder for a same-level push, with pageA
	 * leaving and pageB arriving. ANIM_SLIDE_HORIZONTAL moves the old page from 0 to -1 (out left)
	 * and the new one from +1 to 0 (in from the right). ANIM_SLIDE_VERTICAL moves the old page
	 * down and brings the new one from above. ANIM_SLIDE_REVERSE moves the old page up and brings
	 * the new one from below, ANIM_SLIDE_BACK is the horizontal mirror, and ANIM_ALPHA_REVERSE
	 * leaves the old page still and fades the new one in over 600 ms.
	 */
	@Override
	public void launchPageWithFlag(Context context, boolean singleTop, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int flag)
	{
		switch(flag)
		{
		case ANIM_SLIDE_VERTICAL:
			launchPageWithFlag(context, singleTop, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideInVerticalAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideInVerticalAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_HORIZONTAL:
			launchPageWithFlag(context, singleTop, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideInAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideInAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_REVERSE:
			launchPageWithFlag(context, singleTop, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideOutVerticalAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideOutVerticalAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_BACK:
			launchPageWithFlag(context, singleTop, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideOutAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideOutAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_ALPHA_REVERSE:
			launchPageWithFlag(context, singleTop, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, null, pageB, PageNavigator.createFadeAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		default:
			launchPageWithFlag(context, singleTop, targetClass, params, (AnimatorHolder)null);
			break;
		}
	}
	
	/**
	 * Queues an OpenJump while busy, otherwise pushes now; the helper travels with the request, so
	 * a queued push animates the same way.
	 */
	@Override
	public void launchPageWithFlag(Context context, boolean singleTop, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder helper)
	{
		if(busy)
		{
			pendingRequests.add(new OpenJump(context, singleTop, targetClass, params, helper));
		}
		else
		{
			pushPageAnimated(context, singleTop, targetClass, params, helper);
		}
	}
	
	/**
	 * Animated forward push. busy stays set until the helper calls onEnd, so the whole animation
	 * counts as one operation; a null helper falls back to pushPage after clearing busy.
	 */
	protected void pushPageAnimated(Context context, boolean singleTop, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, final AnimatorHolder helper)
	{
		busy = true;
		
		final IPage last;
		PageSpec entrySpec;
		
		if(context != null)
		{
			if(helper == null)
			{
				busy = false;
				pushPage(context, singleTop, targetClass, params);
			}
			else
			{
				if(listener != null)
				{
					listener.setTransitioning(true);
				}
				
				// The leaving page is detached from its slot but kept alive so it can be animated;
				// it is reset, released and reported removed only in onEnd.
				last = pages[currentIndex];
				pages[currentIndex] = null;
				
				// For singleTop, every other live page is freed at once with one onPageRemoved
				// each; the leaving page escapes because its slot is already null and the loop
				// also tests spec != last.
				if(singleTop)
				{
					IPage spec;
					
					for(int i = currentIndex; i >= 0; --i)
					{
						spec = pages[i];
						if(spec != null && spec != last)
						{
							spec.reset();
							TempFiles.releasePagePaths(spec);
							if(listener != null)
							{
								listener.onPageRemoved(spec);
							}
						}
						pages[i] = null;
						
						ArrayList<PageSpec> stack = entryStacks[i];
						if(stack != null)
						{
							stack.clear(); // quiet clear, clear list only
						}
					}
					
					currentIndex = 0;
					
					TempFiles.clearTempPaths();
				}
				
				ArrayList<PageSpec> ary = entryStacks[currentIndex];
				if(ary == null)
				{
					entryStacks[currentIndex] = ary = new ArrayList<PageSpec>();
				}
				entrySpec = PageSpec.create(targetClass);
				entrySpec.params = params;
				ary.add(entrySpec);
				
				IPage spec = entrySpec.createPage(context);
				pages[currentIndex] = spec;
				if(listener != null)
				{
					// Forward moves pass position 0 only for AddType.pre and -1 otherwise; the
					// backward moves below reverse this default.
					listener.onPageAdded(spec, (helper != null && helper.getAddType() == AnimatorHolder.AddType.pre)?0:-1); // pre-add or post-add
				}
				spec.onPrepare(params);
				
				// The new page is already live and prepared when the animation starts; onEnd
				// completes the swap and then drains the queue.
				helper.animate(last, spec, new AnimatorHolder.AnimationCallback()
				{
					@Override
					public void onStart()
					{
					}
					
					@Override
					public void onEnd()
					{
						if(last != null)
						{
							last.clearAnimation();
							last.reset();
							TempFiles.releasePagePaths(last);
							if(listener != null)
							{
								listener.onPageRemoved(last);
							}
						}
						
						if(listener != null)
						{
							listener.setTransitioning(false);
						}
						
						// Clearing busy here rather than after animate returns makes requests made
						// during the animation wait for it.
						busy = false;
						processPendingRequest();
					}
				});
			}
		}
		else
		{
			busy = false;
			processPendingRequest();
		}
	}
	
	/**
	 * Same-level push with the int-flag animations; unlike the AnimatorHolder overload of
	 * launchPage, this never opens a new level.
	 */
	@Override
	public void launchPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int flag)
	{
		launchPageWithFlag(context, false, targetClass, params, flag);
	}
	
	/**
	 * Same-level push without animation.
	 */
	@Override
	public void launchPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params)
	{
		launchPageWithFlag(context, false, targetClass, params, (AnimatorHolder)null);
	}
	
	/**
	 * The AnimatorHolder overload opens a popup level instead: it queues a PopupJump while busy,
	 * otherwise it calls pushPopupPage.
	 */
	@Override
	public void launchPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder helper)
	{
		if(busy)
		{
			pendingRequests.add(new PopupJump(context, targetClass, params, helper));
		}
		else
		{
			pushPopupPage(context, targetClass, params, helper);
		}
	}
	
	protected void pushPopupPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, final AnimatorHolder helper)
	{
		// Opens the target on a new level above the current one, while the page below stays live
		// in its slot with its spec list intact. At currentIndex 7 the request is dropped because
		// there is no level 8, and a null context is dropped likewise; both cases still clear busy
		// and drain the queue.
		busy = true;
		
		IPage page;
		PageSpec entrySpec;
		
		if(context != null && currentIndex < 7)
		{
			if(listener != null)
			{
				listener.setTransitioning(true);
			}
			
			final IPage last;
			
			// last is the page now underneath; it is not reset here or in onEnd, only its
			// animation is cleared and the listener receives onPageRemoved for it.
			last = pages[currentIndex];
			++currentIndex;
			// A page left in the new level's slot is reset and released before the slot is reused.
			page = pages[currentIndex];
			if(page != null)
			{
				page.reset();
				TempFiles.releasePagePaths(page);
			}
			pages[currentIndex] = null;
			
			// The new level's list is created on first use and the spec appended; the pop methods
			// clear a level's list when they drop that level.
			ArrayList<PageSpec> ary = entryStacks[currentIndex];
			if(ary == null)
			{
				entryStacks[currentIndex] = ary = new ArrayList<PageSpec>();
			}
			entrySpec = PageSpec.create(targetClass);
			entrySpec.params = params;
			ary.add(entrySpec);
			
			IPage spec = entrySpec.createPage(context);
			pages[currentIndex] = spec;
			if(listener != null)
			{
				listener.onPageAdded(spec, (helper != null && helper.getAddType() == AnimatorHolder.AddType.pre)?0:-1); // pre-add or post-add
			}
			spec.onPrepare(params);
			
			AnimatorHolder.AnimationCallback call = new AnimatorHolder.AnimationCallback()
			{
				@Override
				public void onStart()
				{
				}
				
				@Override
				public void onEnd()
				{
					if(last != null)
					{
						last.clearAnimation();
						if(listener != null)
						{
							listener.onPageRemoved(last);
						}
					}
					
					if(listener != null)
					{
						listener.setTransitioning(false);
					}
					
					busy = false;
					processPendingRequest();
				}
			};
			// Without a helper the callback runs synchronously, so the listener sees onPageRemoved
			// for the lower page at once and busy is cleared before this method returns.
			if(helper != null)
			{
				helper.animate(last, spec, call);
			}
			else
			{
				call.onEnd();
			}
		}
		else
		{
			busy = false;
			processPendingRequest();
		}
	}
	
	/**
	 * Opens a popup level with only the new page animated, since the page below stays put.
	 * ANIM_SLIDE_VERTICAL brings it from above (-1 to 0), ANIM_SLIDE_HORIZONTAL from the right,
	 * ANIM_SLIDE_REVERSE from below and ANIM_SLIDE_BACK from the left; ANIM_ALPHA_REVERSE fades it
	 * in, and any other value opens it without animation.
	 */
	@Override
	public void startPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int flag)
	{
		switch(flag)
		{
		case ANIM_SLIDE_VERTICAL:
			launchPage(context, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, null, pageB, PageNavigator.createSlideInVerticalAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_HORIZONTAL:
			launchPage(context, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, null, pageB, PageNavigator.createSlideInAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_REVERSE:
			launchPage(context, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, null, pageB, PageNavigator.createSlideOutVerticalAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_BACK:
			launchPage(context, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, null, pageB, PageNavigator.createSlideOutAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_ALPHA_REVERSE:
			launchPage(context, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, null, pageB, PageNavigator.createFadeAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		default:
			launchPage(context, targetClass, params, (AnimatorHolder)null);
			break;
		}
	}
	
	/**
	 * The AnimatorHolder overload of startPage goes back rather than forward: it queues a
	 * BackToJump or calls popToPageAnimated for the top-most entry of exactly targetClass, or for
	 * the previous entry when targetClass is null.
	 */
	@Override
	public void startPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder helper)
	{
		if(busy)
		{
			pendingRequests.add(new BackToJump(context, targetClass, params, helper));
		}
		else
		{
			popToPageAnimated(context, targetClass, params, helper);
		}
	}
	
	/**
	 * Closes popCount levels with only the leaving page animated, since the revealed page is
	 * already in place. FLAG_FORWARD | FLAG_OVERLAY carries no reverse bit, so
	 * ANIM_SLIDE_HORIZONTAL moves the page right, ANIM_SLIDE_VERTICAL up, ANIM_SLIDE_REVERSE down
	 * and ANIM_SLIDE_BACK left, while ANIM_ALPHA_REVERSE fades it out.
	 */
	@Override
	public void openPage(Context context, HashMap<String, Object> params, int popCount, int flag)
	{
		switch(flag)
		{
		case ANIM_SLIDE_HORIZONTAL:
			openPage(context, params, popCount, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideInAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
				}
			});
			break;
		case ANIM_SLIDE_VERTICAL:
			openPage(context, params, popCount, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideInVerticalAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
				}
			});
			break;
		case ANIM_SLIDE_REVERSE:
			openPage(context, params, popCount, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideOutVerticalAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
				}
			});
			break;
		case ANIM_SLIDE_BACK:
			openPage(context, params, popCount, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideOutAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
				}
			});
			break;
		case ANIM_ALPHA_REVERSE:
			openPage(context, params, popCount, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createFadeAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
				}
			});
			break;
		default:
			openPage(context, params, popCount, (AnimatorHolder)null);
			break;
		}
	}
	
	/**
	 * Closes just the top popup level.
	 */
	@Override
	public void openPage(Context context, HashMap<String, Object> params, int flag)
	{
		openPage(context, params, 1, flag);
	}
	
	/**
	 * Queues a ClosePopupJump while busy; a popCount of 0 or less later means every popup level.
	 */
	@Override
	public void openPage(Context context, HashMap<String, Object> params, int popCount, AnimatorHolder helper)
	{
		if(busy)
		{
			pendingRequests.add(new ClosePopupJump(context, params, popCount, helper));
		}
		else
		{
			popBackAnimated(context, params, popCount, helper);
		}
	}
	
	@Override
	public void openPage(Context context, HashMap<String, Object> params)
	{
		openPage(context, params, 1, (AnimatorHolder)null);
	}
	
	/**
	 * Same animation mapping as the same-level launch, but routed to popAndPushAnimated, which
	 * first drops popCount levels and then pushes onto the level reached.
	 */
	@Override
	public void launchPageWithFlag(Context context, boolean singleTop, int popCount, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int flag)
	{
		switch(flag)
		{
		case ANIM_SLIDE_VERTICAL:
			launchPageWithFlag(context, singleTop, popCount, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideInVerticalAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideInVerticalAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_HORIZONTAL:
			launchPageWithFlag(context, singleTop, popCount, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideInAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideInAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_REVERSE:
			launchPageWithFlag(context, singleTop, popCount, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideOutVerticalAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideOutVerticalAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_BACK:
			launchPageWithFlag(context, singleTop, popCount, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideOutAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideOutAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_ALPHA_REVERSE:
			launchPageWithFlag(context, singleTop, popCount, targetClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, null, pageB, PageNavigator.createFadeAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		default:
			launchPageWithFlag(context, singleTop, popCount, targetClass, params, (AnimatorHolder)null);
			break;
		}
	}
	
	/**
	 * Uses a fixed popCount of 1, so it has an effect only while a popup level is open;
	 * popAndPushAnimated spells out the level-0 rule.
	 */
	@Override
	public void startPageWithFlag(Context context, boolean singleTop, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int flag)
	{
		launchPageWithFlag(context, singleTop, 1, targetClass, params, flag);
	}
	
	/**
	 * Unanimated version with popCount 1.
	 */
	@Override
	public void launchPageWithFlag(Context context, boolean singleTop, Class<? extends PageSpec> targetClass, HashMap<String, Object> params)
	{
		launchPageWithFlag(context, singleTop, 1, targetClass, params, (AnimatorHolder)null);
	}
	
	/**
	 * Queues an OpenAndClosePopupJump while busy, otherwise runs popAndPushAnimated now.
	 */
	@Override
	public void launchPageWithFlag(Context context, boolean singleTop, int popCount, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder helper)
	{
		if(busy)
		{
			pendingRequests.add(new OpenAndClosePopupJump(context, singleTop, popCount, targetClass, params, helper));
		}
		else
		{
			popAndPushAnimated(context, singleTop, popCount, targetClass, params, helper);
		}
	}
	
	/**
	 * Unlike the protected replacePage, this pops one level and pushes, through startPageWithFlag
	 * with singleTop false.
	 */
	@Override
	public void replacePage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int flag)
	{
		startPageWithFlag(context, false, targetClass, params, flag);
	}
	
	/**
	 * Unanimated pop of one level followed by a push, through the four-argument
	 * launchPageWithFlag.
	 */
	@Override
	public void startPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params)
	{
		launchPageWithFlag(context, false, targetClass, params);
	}
	
	// Finds the top-most spec of exactly this class as {stack index, position in stack}.
	@Override
	public int[] getPageRequestCodes(Class<? extends PageSpec> pageClass)
	{
		int[] target = null;
		
		// Matching uses equals on the class, so subclasses are not found, unlike getPageInstance.
		// A class that is absent gives {-1, -1}, while a null class gives null, which
		// getPageAnimations reads as a request for the previous entry. Example: with level 0
		// holding [A, B] and level 1 holding [A], asking for A gives {1, 0}.
		if(pageClass != null)
		{
			target = new int[]{-1, -1};
			
			ArrayList<PageSpec> pageStack;
			
			for(int stackIndex = currentIndex; stackIndex >= 0; --stackIndex)
			{
				pageStack = entryStacks[stackIndex];
				if(pageStack != null)
				{
					for(int pageIndex = pageStack.size() - 1; pageIndex >= 0; --pageIndex)
					{
						PageSpec pageSpec = pageStack.get(pageIndex);
						if(pageSpec.getClass().equals(pageClass))
						{
							target[0] = stackIndex;
							target[1] = pageIndex;
							return target;
						}
					}
				}
			}
		}
		
		return target;
	}
	
	// Position to go back to; without a class it is the entry below the current top, null when there is none.
	@Override
	public int[] getPageAnimations(Class<? extends PageSpec> pageClass)
	{
		int[] target = null;
		
		// A found entry is returned only when it is not the live top entry, so asking for the page
		// already on top yields null and the caller does nothing.
		int[] anim = getPageRequestCodes(pageClass);
		if(anim != null)
		{
			if(anim[0] >= 0 && anim[1] >= 0)
			{
				if(anim[0] != currentIndex || anim[1] != (entryStacks[currentIndex].size() - 1))
				{
					target = anim;
				}
			}
		}
		else
		{
			// Example for a null class: level 0 [A, B] and level 1 [C] with currentIndex 1 gives
			// {0, 1}, which is B, still live under the popup; level 0 [A, B] alone gives {0, 0}; a
			// single entry on level 0 gives null.
			if(currentIndex > -1)
			{
				ArrayList<PageSpec> pageStack = entryStacks[currentIndex];
				if(pageStack.size() > 1)
				{
					target = new int[]{currentIndex, pageStack.size() - 2};
				}
				else
				{
					if(currentIndex > 0)
					{
						target = new int[]{currentIndex - 1, 0};
						target[1] = entryStacks[target[0]].size() - 1;
					}
				}
			}
		}
		
		return target;
	}
	
	protected void popToPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params)
	{
		// Unanimated return to the entry chosen by getPageAnimations. If the target is the last
		// spec of its level, its live page is reused; otherwise the specs after it are dropped and
		// the page is rebuilt from the stored spec.
		busy = true;
		
		if(context != null)
		{
			// 获取页面
			int[] anim = getPageAnimations(targetClass);
			if(anim != null)
			{
				// Recorded before currentIndex moves: a page rebuilt on the same level gets
				// onPrepare but no onEnter, while one reached from a higher level gets both.
				final boolean sameIndex = currentIndex == anim[0];
				
				IPage spec;
				ArrayList<PageSpec> an;
				
				if(listener != null)
				{
					listener.onStackChanged();
				}
				
				an = entryStacks[currentIndex];
				// pageId of the leaving top entry, passed to the target page's onLeave and onEnter
				// as the id of the page being returned from.
				int backId = an.get(an.size() - 1).pageId;
				
				// Each level above the target loses its page and its list, and currentIndex steps
				// down with it, ending on the target level.
				for(int i = currentIndex; i > anim[0]; --i)
				{
					spec = pages[i];
					spec.reset();
					TempFiles.releasePagePaths(spec);
					pages[i] = null;
					entryStacks[i].clear(); // quiet clear, clear list only
					
					--currentIndex;
				}
				
				an = entryStacks[currentIndex];
				// This branch is reached only from a higher level, because getPageAnimations never
				// returns the current level's last entry; the live target page gets onLeave and
				// then onEnter with the leaving id.
				if(anim[1] == (an.size() - 1)) // is top?
				{
					spec = pages[currentIndex];
					if(listener != null)
					{
						listener.onPageAdded(spec, 0);
					}
					spec.onLeave(backId, params);
					spec.onEnter(backId, params);
				}
				else
				{
					// Example: level 0 holds [A, B, C] with C live, and the target A gives {0, 0}.
					// C is reset, the list is trimmed to [A], and a new A page is built and
					// prepared with A's original params; onEnter is skipped because the level did
					// not change.
					spec = pages[currentIndex];
					spec.reset();
					TempFiles.releasePagePaths(spec);
					pages[currentIndex] = null;
					
					while(an.size() - 1 > anim[1]) // remove useless page spec (pop out)
					{
						an.remove(an.size() - 1);
					}
					
					PageSpec entrySpec = an.get(an.size() - 1);
					
					spec = entrySpec.createPage(context);
					pages[currentIndex] = spec;
					if(listener != null)
					{
						listener.onPageAdded(spec, 0);
					}
					// The caller's params go to onLeave, while onPrepare gets the params saved on
					// the spec when it was first pushed.
					spec.onLeave(backId, params);
					spec.onPrepare(entrySpec.params);
					
					if(!sameIndex)
					{
						spec.onEnter(backId, params);
					}
				}
			}
		}
		
		busy = false;
		processPendingRequest();
	}
	
	/**
	 * Animated form of popToPage: the top page is kept for the animation and freed in onEnd, while
	 * every other dropped page is freed at once. Without a target nothing happens, and a null
	 * helper delegates to popToPage.
	 */
	protected void popToPageAnimated(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, AnimatorHolder helper)
	{
		busy = true;
		
		if(context != null)
		{
			int[] anim = getPageAnimations(targetClass);
			if(anim != null)
			{
				if(helper == null)
				{
					busy = false;
					popToPage(context, targetClass, params);
					return;
				}
				else
				{
					if(listener != null)
					{
						listener.setTransitioning(true);
					}
					
					// lastIndex is the level whose slot was emptied when last was detached; the
					// loops skip freeing it because last is released after the animation instead.
					int lastIndex = currentIndex;
					
					final IPage last;
					
					IPage spec;
					ArrayList<PageSpec> an;
					
					last = pages[currentIndex];
					pages[currentIndex] = null;
					
					an = entryStacks[currentIndex];
					int backId = an.get(an.size() - 1).pageId;
					
					for(int i = currentIndex; i > anim[0]; --i)
					{
						if(i != lastIndex)
						{
							spec = pages[i];
							spec.reset();
							TempFiles.releasePagePaths(spec);
							pages[i] = null;
						}
						entryStacks[i].clear(); // quiet clear, clear list only
						
						--currentIndex;
					}
					
					an = entryStacks[currentIndex];
					if(anim[1] == (an.size() - 1)) // is top?
					{
						spec = pages[currentIndex];
						if(listener != null)
						{
							// Backward moves default to position 0 and use -1 only for
							// AddType.last.
							listener.onPageAdded(spec, (helper != null && helper.getAddType() == AnimatorHolder.AddType.last)?-1:0); // pre-add or post-add
						}
						spec.onLeave(backId, params);
						spec.onEnter(backId, params);
					}
					else
					{
						// On the same level the slot was already emptied when last was detached,
						// so there is no other page to free.
						if(currentIndex != lastIndex)
						{
							spec = pages[currentIndex];
							
							spec.reset();
							TempFiles.releasePagePaths(spec);
							pages[currentIndex] = null;
						}
						
						while(an.size() - 1 > anim[1]) // remove useless page spec (pop out)
						{
							an.remove(an.size() - 1);
						}
						
						PageSpec entrySpec = an.get(an.size() - 1);
						
						spec = entrySpec.createPage(context);
						pages[currentIndex] = spec;
						if(listener != null)
						{
							listener.onPageAdded(spec, (helper != null && helper.getAddType() == AnimatorHolder.AddType.last)?-1:0); // pre-add or post-add
						}
						spec.onLeave(backId, params);
						spec.onPrepare(entrySpec.params);
						
						if(lastIndex != currentIndex)
						{
							spec.onEnter(backId, params);
						}
					}
					
					// finalPage is the target page, reused or rebuilt, which the helper animates
					// in as pageB.
					final IPage finalPage = spec;
					helper.animate(last, finalPage, new AnimatorHolder.AnimationCallback()
					{
						@Override
						public void onStart()
						{
						}
						
						@Override
						public void onEnd()
						{
							if(last != null)
							{
								last.clearAnimation();
								last.reset();
								TempFiles.releasePagePaths(last);
								if(listener != null)
								{
									listener.onPageRemoved(last);
								}
							}
							
							if(listener != null)
							{
								listener.setTransitioning(false);
							}
							
							busy = false;
							processPendingRequest();
						}
					});
					
					return;
				}
			}
		}
		
		busy = false;
		processPendingRequest();
	}
	
	/**
	 * Goes back to the chosen entry and opens replaceClass on top of it, without animation. The
	 * target level's live page is freed, and the target spec is kept but not rebuilt, so the new
	 * page becomes the live one. Example: level 0 [A, B, C] with a null targetClass gives {0, 1};
	 * C is freed and the list becomes [A, B, D] with D live, which amounts to replacing the top
	 * page.
	 */
	protected void replacePage(Context context, Class<? extends PageSpec> targetClass, Class<? extends PageSpec> replaceClass, HashMap<String, Object> params)
    {
        busy = true;

		if(context != null)
		{
			// 获取页面
			int[] anim = getPageAnimations(targetClass);
			if(anim != null)
			{
				if(listener != null)
				{
					listener.onStackChanged();
				}

				IPage spec;
				ArrayList<PageSpec> an;

				// The loop includes anim[0] so the target level's live page is freed as well, but
				// only the levels above it lose their lists and lower currentIndex.
				for(int i = currentIndex; i >= anim[0]; --i)
				{
					spec = pages[i];
					spec.reset();
					TempFiles.releasePagePaths(spec);
					pages[i] = null;
					if(i > anim[0])
					{
						entryStacks[i].clear(); // quiet clear, clear list only
						--currentIndex;
					}
				}

				an = entryStacks[currentIndex];
				while(an.size() - 1 > anim[1]) // remove useless page spec (pop out)
				{
					an.remove(an.size() - 1);
				}

				PageSpec entrySpec = PageSpec.create(replaceClass);
				entrySpec.params = params;
				an.add(entrySpec);

				spec = entrySpec.createPage(context);
				pages[currentIndex] = spec;
				if(listener != null)
				{
					listener.onPageAdded(spec, -1);
				}

				spec.onPrepare(params);
			}
		}

		busy = false;
		processPendingRequest();
    }
	
	/**
	 * Animated form of replacePage. The leaving top page lives until onEnd, while every other
	 * dropped page, including the target level's live page when it differs, is freed at once; the
	 * position defaults to -1 as in the forward pushes.
	 */
	protected void replacePageAnimated(Context context, Class<? extends PageSpec> targetClass, Class<? extends PageSpec> replaceClass, HashMap<String, Object> params, AnimatorHolder helper)
    {
        busy = true;
		
		if(context != null)
		{
			int[] anim = getPageAnimations(targetClass);
			if(anim != null)
			{
				if(helper == null)
				{
					busy = false;
					replacePage(context, targetClass, replaceClass, params);
					return;
				}
				else
				{
					if(listener != null)
					{
						listener.setTransitioning(true);
					}
					
					int lastIndex = currentIndex;
					
					IPage spec;
					ArrayList<PageSpec> an;
					
					final IPage last = pages[currentIndex];
					pages[currentIndex] = null;
					
					// Slot lastIndex was emptied above, so its page is skipped here and left to
					// the animation's end callback.
					for(int i = currentIndex; i >= anim[0]; --i)
					{
						if(i != lastIndex)
						{
							spec = pages[i];
							spec.reset();
							TempFiles.releasePagePaths(spec);
							pages[i] = null;
						}
						if(i > anim[0])
						{
							entryStacks[i].clear(); // quiet clear, clear list only
							--currentIndex;
						}
					}
					
					an = entryStacks[currentIndex];
					while(an.size() - 1 > anim[1]) // remove useless page spec (pop out)
					{
						an.remove(an.size() - 1);
					}
					
					PageSpec entrySpec = PageSpec.create(replaceClass);
					entrySpec.params = params;
					an.add(entrySpec);
					
					spec = entrySpec.createPage(context);
					pages[currentIndex] = spec;
					if(listener != null)
					{
						listener.onPageAdded(spec, (helper != null && helper.getAddType() == AnimatorHolder.AddType.pre)?0:-1); // pre-add or post-add
					}
					spec.onPrepare(params);
					
					final IPage finalPage = spec;
					helper.animate(last, finalPage, new AnimatorHolder.AnimationCallback()
					{
						@Override
						public void onStart()
						{
						}
						
						@Override
						public void onEnd()
						{
							if(last != null)
							{
								last.clearAnimation();
								last.reset();
								TempFiles.releasePagePaths(last);
								if(listener != null)
								{
									listener.onPageRemoved(last);
								}
							}
							
							if(listener != null)
							{
								listener.setTransitioning(false);
							}
							
							busy = false;
							processPendingRequest();
						}
					});
					
					return;
				}
			}
		}
		
		busy = false;
		processPendingRequest();
    }
	
	/**
	 * Picks the animation by where the target lies. On the current level, both pages move: with
	 * ANIM_SLIDE_HORIZONTAL the old page goes right and the rebuilt one comes from the left, and
	 * with ANIM_SLIDE_VERTICAL the old page goes up and the new one comes from below.
	 * ANIM_SLIDE_REVERSE and ANIM_SLIDE_BACK are their mirrors, and ANIM_ALPHA_REVERSE only fades
	 * the old page out. When popups are closed instead, only the old page moves, since the page
	 * below is already shown.
	 */
	@Override
	public void finishPage(Context context, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, int flag)
	{
		// Computed before any busy check: with no target, nothing happens and nothing is queued,
		// and the animation is chosen from the stack as it is now even if startPage queues the
		// move.
		int[] anim = getPageAnimations(targetClass);
		if(anim != null)
		{
			if(anim[0] == currentIndex)
			{
				switch(flag)
				{
				case ANIM_SLIDE_HORIZONTAL:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createSlideInAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, PageNavigator.createSlideInAnimation(FLAG_BACKWARD | FLAG_OVERLAY), callback);
						}
					});
					break;
				case ANIM_SLIDE_VERTICAL:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createSlideInVerticalAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, PageNavigator.createSlideInVerticalAnimation(FLAG_BACKWARD | FLAG_OVERLAY), callback);
						}
					});
					break;
				case ANIM_SLIDE_REVERSE:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createSlideOutVerticalAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, PageNavigator.createSlideOutVerticalAnimation(FLAG_BACKWARD | FLAG_OVERLAY), callback);
						}
					});
					break;
				case ANIM_SLIDE_BACK:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createSlideOutAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, PageNavigator.createSlideOutAnimation(FLAG_BACKWARD | FLAG_OVERLAY), callback);
						}
					});
					break;
				case ANIM_ALPHA_REVERSE:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createFadeAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
						}
					});
					break;
				default:
					startPage(context, targetClass, params, (AnimatorHolder)null);
					break;
				}
			}
			else
			{
				switch(flag)
				{
				case ANIM_SLIDE_HORIZONTAL:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createSlideInAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
						}
					});
					break;
				case ANIM_SLIDE_VERTICAL:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createSlideInVerticalAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
						}
					});
					break;
				case ANIM_SLIDE_REVERSE:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createSlideOutVerticalAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
						}
					});
					break;
				case ANIM_SLIDE_BACK:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createSlideOutAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
						}
					});
					break;
				case ANIM_ALPHA_REVERSE:
					startPage(context, targetClass, params, new AnimatorHolder()
					{
						@Override
						public void animate(View pageA, View pageB, AnimationCallback callback)
						{
							playAnimations(pageA, PageNavigator.createFadeAnimation(FLAG_FORWARD | FLAG_OVERLAY), pageB, null, callback);
						}
					});
					break;
				default:
					startPage(context, targetClass, params, (AnimatorHolder)null);
					break;
				}
			}
		}
	}
	
	/**
	 * Back one entry without animation, through the AnimatorHolder overload of startPage with a
	 * null class.
	 */
	@Override
	public void startPageBack(Context context, HashMap<String, Object> params)
	{
		startPage(context, null, params, (AnimatorHolder)null);
	}
	
	/**
	 * Back one entry with a finishPage animation.
	 */
	@Override
	public void startPageBack(Context context, HashMap<String, Object> params, int flag)
	{
		finishPage(context, null, params, flag);
	}
	
	/**
	 * Back-and-open with the same two-view animations as a same-level push.
	 */
	@Override
	public void launchPageForResult(Context context, Class<? extends PageSpec> targetClass, Class<? extends PageSpec> replaceClass, HashMap<String, Object> params, int flag)
	{
		switch(flag)
		{
		case ANIM_SLIDE_VERTICAL:
			launchPageForResult(context, targetClass, replaceClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideInVerticalAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideInVerticalAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_HORIZONTAL:
			launchPageForResult(context, targetClass, replaceClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideInAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideInAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_REVERSE:
			launchPageForResult(context, targetClass, replaceClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideOutVerticalAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideOutVerticalAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_SLIDE_BACK:
			launchPageForResult(context, targetClass, replaceClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, PageNavigator.createSlideOutAnimation(FLAG_FORWARD | FLAG_REVERSE), pageB, PageNavigator.createSlideOutAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		case ANIM_ALPHA_REVERSE:
			launchPageForResult(context, targetClass, replaceClass, params, new AnimatorHolder()
			{
				@Override
				public void animate(View pageA, View pageB, AnimationCallback callback)
				{
					playAnimations(pageA, null, pageB, PageNavigator.createFadeAnimation(FLAG_BACKWARD | FLAG_REVERSE), callback);
				}
			});
			break;
		default:
			launchPageForResult(context, targetClass, replaceClass, params, (AnimatorHolder)null);
			break;
		}
	}
	
	/**
	 * Queues a BackAndOpenJump or calls replacePageAnimated; targetClass picks the entry to return
	 * to and replaceClass the page opened above it.
	 */
	@Override
	public void launchPageForResult(Context context, Class<? extends PageSpec> targetClass, Class<? extends PageSpec> replaceClass, HashMap<String, Object> params, AnimatorHolder helper)
	{
		if(busy)
		{
			pendingRequests.add(new BackAndOpenJump(context, targetClass, replaceClass, params, helper));
		}
		else
		{
			replacePageAnimated(context, targetClass, replaceClass, params, helper);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// control process functions
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	protected void popBack(Context context, HashMap<String, Object> params, int num)
	{
		// Drops num popup levels without animation. It needs at least one popup open and num no
		// greater than currentIndex, and num 0 or less means all of them. Example: at currentIndex
		// 3, num 2 ends on level 1, num 0 ends on level 0, and num 4 changes nothing.
		busy = true;
		
		if(context != null)
		{
			if(currentIndex > 0 && currentIndex >= num)
			{
				if(num <= 0)
				{
					num = currentIndex;
				}
				
				// 记录id
				ArrayList<PageSpec> an = entryStacks[currentIndex];
				// The id comes from the last spec of the top level and is read before that list is
				// cleared.
				PageSpec spec = an.get(an.size() - 1);
				int backId = spec.pageId;
				
				int targetIndex = currentIndex - num;
				
				// 清理页面
				IPage page;
				
				for(int i = currentIndex; i > targetIndex; --i)
				{
					page = pages[i];
					if(page != null)
					{
						page.reset();
						TempFiles.releasePagePaths(page);
					}
					pages[i] = null;
					
					an = entryStacks[i];
					if(an != null)
					{
						an.clear();
					}
				}
				
				if(listener != null)
				{
					listener.onStackChanged();
				}
				
				currentIndex = targetIndex;
				
				// The uncovered page stayed live under the popups, so it is not rebuilt, only
				// added again at position 0 and given onLeave and then onEnter.
				page = pages[currentIndex];
				if(page != null)
				{
					if(listener != null)
					{
						listener.onPageAdded(page, 0);
					}
					page.onLeave(backId, params);
					page.onEnter(backId, params);
				}
			}
		}
		
		busy = false;
		processPendingRequest();
	}
	
	protected void popAndPush(Context context, boolean singleTop, int num, Class<? extends PageSpec> targetClass, HashMap<String, Object> params)
	{
		// Drops num levels and pushes targetClass onto the level reached, replacing its live page
		// while keeping that level's earlier specs. Example: at currentIndex 2 with num 1, level 2
		// is emptied, level 1's page is freed and the new spec is appended to level 1's list.
		busy = true;
		
		if(context != null)
		{
			int targetIndex;
			IPage spec;
			ArrayList<PageSpec> an;
			
			if(currentIndex > 0 && currentIndex >= num)
			{
				// singleTop empties every level anyway, so this goes straight to pushPage and
				// ignores num.
				if(singleTop)
				{
					busy = false;
					pushPage(context, singleTop, targetClass, params);
					return;
				}
				else
				{
					if(num <= 0)
					{
						num = currentIndex;
					}
					
					targetIndex = currentIndex - num;
					
					// The loop runs down to targetIndex inclusive so that level's page is freed,
					// but that level's list is kept for the append below.
					for(int i = currentIndex; i >= targetIndex; --i)
					{
						spec = pages[i];
						if(spec != null)
						{
							spec.reset();
							TempFiles.releasePagePaths(spec);
						}
						pages[i] = null;
						
						if(i > targetIndex)
						{
							an = entryStacks[i];
							if(an != null)
							{
								an.clear();
							}
						}
					}
					
					if(listener != null)
					{
						listener.onStackChanged();
					}
					
					currentIndex = targetIndex;
					
					an = entryStacks[currentIndex];
					if(an == null)
					{
						entryStacks[currentIndex] = an = new ArrayList<PageSpec>();
					}
					
					PageSpec entrySpec = PageSpec.create(targetClass);
					entrySpec.params = params;
					an.add(entrySpec);
					
					spec = entrySpec.createPage(context);
					pages[currentIndex] = spec;
					if(listener != null)
					{
						listener.onPageAdded(spec, -1);
					}
					
					spec.onPrepare(params);
				}
			}
			else
			{
				// With no popup open, or with num above currentIndex, a plain push happens only
				// when currentIndex >= num; at level 0 that means num 0 or less, and any other
				// case changes nothing.
				if(currentIndex >= num)
				{
					busy = false;
					pushPage(context, singleTop, targetClass, params);
					return;
				}
			}
		}
		
		busy = false;
		processPendingRequest();
	}
	
	/**
	 * Animated popBack; a null helper delegates to popBack after num has been normalised.
	 */
	protected void popBackAnimated(Context context, HashMap<String, Object> params, int num, AnimatorHolder helper)
	{
		busy = true;
		
		if(context != null)
		{
			if(currentIndex > 0 && currentIndex >= num)
			{
				if(num <= 0)
				{
					num = currentIndex;
				}
				
				if(helper == null)
				{
					busy = false;
					popBack(context, params, num);
					return;
				}
				else
				{
					if(listener != null)
					{
						listener.setTransitioning(true);
					}
					
					// 记录id
					IPage spec;
					ArrayList<PageSpec> an;
					
					final IPage last = pages[currentIndex];
					pages[currentIndex] = null;
					
					an = entryStacks[currentIndex];
					int backId = an.get(an.size() - 1).pageId;
					// backId is read first because the top level's list is cleared here, before
					// the loop, which starts one level lower.
					an.clear();
					
					// 清理页面
					int targetIndex = currentIndex - num;
					
					// Intermediate levels are freed now and reported with onPageRemoved; only the
					// top page waits for the animation.
					for(int i = currentIndex - 1; i > targetIndex; --i)
					{
						spec = pages[i];
						if(spec != null)
						{
							spec.reset();
							TempFiles.releasePagePaths(spec);
							if(listener != null)
							{
								listener.onPageRemoved(spec);
							}
						}
						pages[i] = null;
						
						an = entryStacks[i];
						if(an != null)
						{
							an.clear();
						}
					}
					
					currentIndex = targetIndex;
					
					spec = pages[currentIndex];
					if(spec != null)
					{
						if(listener != null)
						{
							listener.onPageAdded(spec, (helper != null && helper.getAddType() == AnimatorHolder.AddType.last)?-1:0); // pre-add or post-add
						}
						spec.onLeave(backId, params);
						spec.onEnter(backId, params);
					}
					
					// finalPage is null when the uncovered level has no live page; the helpers
					// built here pass it to playAnimations, which then hangs the callback on the
					// leaving page's animation or ends at once.
					final IPage finalPage = spec;
					helper.animate(last, finalPage, new AnimatorHolder.AnimationCallback()
					{
						@Override
						public void onStart()
						{
						}
						
						@Override
						public void onEnd()
						{
							if(last != null)
							{
								last.clearAnimation();
								last.reset();
								TempFiles.releasePagePaths(last);
								if(listener != null)
								{
									listener.onPageRemoved(last);
								}
							}
							
							if(listener != null)
							{
								listener.setTransitioning(false);
							}
							
							busy = false;
							processPendingRequest();
						}
					});
					
					return;
				}
			}
		}
		
		busy = false;
		processPendingRequest();
	}
	
	/**
	 * Animated popAndPush. singleTop and the no-popup case hand over to the same-level
	 * launchPageWithFlag, which runs pushPageAnimated directly because busy has just been cleared;
	 * a null helper delegates to popAndPush.
	 */
	protected void popAndPushAnimated(Context context, boolean singleTop, int num, Class<? extends PageSpec> targetClass, HashMap<String, Object> params, final AnimatorHolder helper)
	{
		busy = true;
		
		if(context != null)
		{
			int targetIndex;
			IPage spec;
			ArrayList<PageSpec> an;
			
			if(currentIndex > 0 && currentIndex >= num)
			{
				if(singleTop)
				{
					busy = false;
					launchPageWithFlag(context, singleTop, targetClass, params, helper);
					return;
				}
				else
				{
					if(num <= 0)
					{
						num = currentIndex;
					}
					
					if(helper == null)
					{
						busy = false;
						popAndPush(context, singleTop, num, targetClass, params);
						return;
					}
					else
					{
						if(listener != null)
						{
							listener.setTransitioning(true);
						}
						
						final IPage last = pages[currentIndex];
						pages[currentIndex] = null;
						
						targetIndex = currentIndex - num;
						
						// last was detached first, so its slot is null and the spec != last test
						// keeps it from being freed early; the target level's page is freed here
						// and then replaced by the new one.
						for(int i = currentIndex; i >= targetIndex; --i)
						{
							spec = pages[i];
							if(spec != null && spec != last)
							{
								spec.reset();
								TempFiles.releasePagePaths(spec);
								if(listener != null)
								{
									listener.onPageRemoved(spec);
								}
							}
							pages[i] = null;
							
							if(i > targetIndex)
							{
								an = entryStacks[i];
								if(an != null)
								{
									an.clear();
								}
							}
						}
						
						currentIndex = targetIndex;
						
						an = entryStacks[currentIndex];
						if(an == null)
						{
							entryStacks[currentIndex] = an = new ArrayList<PageSpec>();
						}
						
						PageSpec entrySpec = PageSpec.create(targetClass);
						entrySpec.params = params;
						an.add(entrySpec);
						
						spec = entrySpec.createPage(context);
						pages[currentIndex] = spec;
						if(listener != null)
						{
							listener.onPageAdded(spec, (helper != null && helper.getAddType() == AnimatorHolder.AddType.pre)?0:-1); // pre-add or post-add
						}
						
						spec.onPrepare(params);
						
						helper.animate(last, spec, new AnimatorHolder.AnimationCallback()
						{
							@Override
							public void onStart()
							{
							}
							
							@Override
							public void onEnd()
							{
								if(last != null)
								{
									last.clearAnimation();
									last.reset();
									TempFiles.releasePagePaths(last);
									if(listener != null)
									{
										listener.onPageRemoved(last);
									}
								}
								
								if(listener != null)
								{
									listener.setTransitioning(false);
								}
								
								busy = false;
								processPendingRequest();
							}
						});
						
						return;
					}
				}
			}
			else
			{
				if(currentIndex >= num)
				{
					busy = false;
					launchPageWithFlag(context, singleTop, targetClass, params, helper);
					return;
				}
			}
		}
		
		busy = false;
		processPendingRequest();
	}
	
	/**
	 * Runs at most one queued request. Each target method sets busy and calls back here when it
	 * finishes, at once for unanimated moves and from onEnd for animated ones, so the queue drains
	 * one request at a time; a run of unanimated requests drains recursively through this method.
	 */
	protected void processPendingRequest()
	{
		if(!busy && pendingRequests.size() > 0)
		{
			// Removed from the front before dispatch, which keeps arrival order and stops the
			// nested call at the end of the target method from seeing the same entry again.
			SiteJump jump = pendingRequests.remove(0);
			// Each record's fields are passed back in the order the public method stored them; a
			// jumpType without a case here would be removed without running anything.
			switch(jump.jumpType)
			{
				case open:
					OpenJump open = (OpenJump)jump;
					pushPageAnimated(open.context, open.singleTop, open.targetClass, open.params, open.animator);
					break;
				case popup:
					PopupJump pop = (PopupJump)jump;
					pushPopupPage(pop.context, pop.popupClass, pop.params, pop.animator);
					break;
				case closePopup:
					ClosePopupJump close = (ClosePopupJump)jump;
					popBackAnimated(close.context, close.params, close.popupId, close.animator);
					break;
				case openAndClosePopup:
					OpenAndClosePopupJump closeOpen = (OpenAndClosePopupJump)jump;
					popAndPushAnimated(closeOpen.context, closeOpen.keepOpen, closeOpen.popupId, closeOpen.popupClass, closeOpen.params, closeOpen.animator);
					break;
				case backTo:
					BackToJump back = (BackToJump)jump;
					popToPageAnimated(back.context, back.targetClass, back.params, back.animator);
					break;
				case backAndOpen:
					BackAndOpenJump backOpen = (BackAndOpenJump)jump;
					replacePageAnimated(backOpen.context, backOpen.backClass, backOpen.openClass, backOpen.params, backOpen.animator);
					break;
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// lifecycle simulate functions
	//////////////////////////////////////////////////////////////////////////////////////////////
	
	// Recreates the top page of the current stack, then passes the saved state to every page.
	public void restoreState(Context context, Bundle state)
	{
		IPage page;
		
		// Only the top level's page is rebuilt, from that level's last spec and its stored params;
		// pages on lower levels take part only if their slots are still filled.
		ArrayList<PageSpec> ary = entryStacks[currentIndex];
		if(ary != null && ary.size() > 0)
		{
			int index = ary.size() - 1;
			PageSpec spec = ary.get(index);
			
			page = spec.createPage(context);
			pages[currentIndex] = page;
			
			if(listener != null)
			{
				listener.onPageAdded(page, -1);
			}
			
			page.onPrepare(spec.params);
		}
		
		// onCreate then follows for each non-null page, bottom level first, including the page
		// just built.
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onCreate(state);
			}
		}
	}
	
	/**
	 * Lifecycle calls go to every live page from level 0 upward, including pages under popups;
	 * empty slots are skipped, and the same pattern holds for each dispatch method below.
	 */
	public void dispatchStart(Context context)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onStart();
			}
		}
	}
	
	public void dispatchRestart(Context context)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onRestart();
			}
		}
	}
	
	public void dispatchResume(Context context)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onResume();
			}
		}
	}
	
	/**
	 * All pages write into the same outState bundle, bottom level first, so a key written by a
	 * higher page replaces the same key written by a lower one.
	 */
	public void dispatchSaveState(Bundle outState)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onSaveState(outState);
			}
		}
	}
	
	public void dispatchPause(Context context)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onPause();
			}
		}
	}
	
	public void dispatchStop(Context context)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onStop();
			}
		}
	}
	
	/**
	 * Every live page receives the whole bundle, in the same bottom-up order.
	 */
	public void dispatchRestoreState(Bundle savedInstanceState)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onRestoreState(savedInstanceState);
			}
		}
	}
	
	/**
	 * Only notifies the pages; the slots and specs stay, unlike in destroyAll and recycleAll.
	 */
	public void dispatchDestroy(Context context)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.onDestroy();
			}
		}
	}
	
	// Releases every page; the specs of the bottom stack are kept.
	public void destroyAll(Context context)
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.reset();
				TempFiles.releasePagePaths(page);
				page.onClose();
			}
		}
		
		if(listener != null)
		{
			listener.onStackChanged();
		}
		
		// Level 0's spec list survives, so restoreState, which rebuilds the last spec of the
		// current level, can recreate the bottom page after this reset.
		currentIndex = 0;
		for(int i = 0; i < 8; ++i)
		{
			pages[i] = null;
			if(i != 0)
			{
				ArrayList<PageSpec> stack = entryStacks[i];
				if(stack != null)
				{
					stack.clear();
				}
			}
		}
		
		// With the listener dropped, later moves send no notifications until setListener is called
		// again.
		listener = null;
	}
	
	/**
	 * Same as destroyAll except that level 0's specs are cleared too, leaving nothing for
	 * restoreState to rebuild.
	 */
	public void recycleAll()
	{
		IPage page;
		
		for(int i = 0; i <= currentIndex; ++i)
		{
			page = pages[i];
			if(page != null)
			{
				page.reset();
				TempFiles.releasePagePaths(page);
				page.onClose();
			}
		}
		
		if(listener != null)
		{
			listener.onStackChanged();
		}
		
		currentIndex = 0;
		for(int i = 0; i < 8; ++i)
		{
			pages[i] = null;
			ArrayList<PageSpec> stack = entryStacks[i];
			if(stack != null)
			{
				stack.clear();
			}
		}
		
		listener = null;
	}
	
	/**
	 * Only the live page of the top level receives key events; an empty slot there returns false
	 * without trying lower levels.
	 */
	public boolean dispatchKeyDown(int keyCode, KeyEvent event)
	{
		IPage page = pages[currentIndex];
		return (page != null) && page.onPageKeyDown(keyCode, event);
	}
	
	public boolean dispatchKeyUp(int keyCode, KeyEvent event)
	{
		IPage page = pages[currentIndex];
		return (page != null) && page.onPageKeyUp(keyCode, event);
	}
	
	/**
	 * Offered from the top level down; the first page that returns true stops the search and makes
	 * the result true, and false means no page handled it.
	 */
	public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean done = false;
		
		IPage page;
		for(int i = currentIndex; i > -1; --i)
		{
			page = pages[i];
			if(page != null)
			{
				if(page.onPageActivityResult(requestCode, resultCode, data))
				{
					done = true;
					break;
				}
			}
		}
		
		return done;
	}

    /**
     * Same top-down, first-taker rule as dispatchActivityResult.
     */
    public boolean dispatchPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        boolean done = false;

        IPage page;
        for(int i = currentIndex; i > -1; --i)
        {
            page = pages[i];
            if(page != null)
            {
                if(page.onPermissionsResult(requestCode, permissions, grantResults))
                {
                    done = true;
                    break;
                }
            }
        }

        return done;
    }

	/**
	 * Callbacks for the view host. onStackChanged is sent for bulk clears in the unanimated paths
	 * and onPageRemoved per page in the animated ones, while onPageAdded's position is 0 or -1 as
	 * each move and AddType choose. setTransitioning(true) comes before any page change in
	 * pushPopupPage and the animated moves, and setTransitioning(false) comes in their end
	 * callback.
	 */
	public interface NavigatorListener
	{
		void onStackChanged();
		
		void setTransitioning(boolean bTransitioning);
		
		void onPageRemoved(BasePage page);
		
		void onPageAdded(BasePage page, int position);
	}
}
