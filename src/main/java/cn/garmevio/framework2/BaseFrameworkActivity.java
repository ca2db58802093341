/*
 * Hosts a stack of page views inside a single activity, handing stack logic to a PageNavigator and
 * mirroring its changes into a page container through a listener. onCreate runs a fixed sequence:
 * one-time setup, site restore, view tree, navigator, a subclass hook, then page restore. The
 * navigator is reused from AppRunTracker when the saved key still finds it. Each activity callback
 * is forwarded to the navigator's matching dispatch method, and every navigation call is ignored
 * once finishWithResult has set finishing. While the navigator reports a transition, touches and
 * keys are swallowed.
 */
package cn.garmevio.framework2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import cn.garmevio.dlg.DlgFactory;
import cn.garmevio.framework.AnimatorHolder;
import cn.garmevio.framework.BasePage;
import cn.garmevio.framework.IPage;
import cn.garmevio.framework.PageSpec;
import cn.garmevio.mybug.Bug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseFrameworkActivity<T extends BaseActivitySite> extends AppCompatActivity
	implements PageRouter
{
	/**
	 * Intent extra holding the site Class; BaseActivitySite.putSite writes it and restoreSite
	 * reads it.
	 */
	public static final String SITE_CLASS_KEY = "framework2.site.class";
	/**
	 * Saved-state key whose value is the UUID under which onSaveInstanceState stored the navigator
	 * in AppRunTracker.
	 */
	public static final String SAVE_KEY = "framework2.save.key";

	/**
	 * Static, so the bug-reporter setup runs once per process, shared by every subclass, not once
	 * per activity.
	 */
	protected static boolean initialized = false;

	protected T site;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(!initialized)
		{
			initBugReporter(savedInstanceState);
			initialized = true;
		}
		// Order matters: restorePages needs the navigator from initPageManager, that navigator's
		// listener writes into the pageContainer built by initViews, and the site is set before
		// onCustomCreate runs.
		restoreSite(savedInstanceState);
		initViews(savedInstanceState);
		initPageManager(savedInstanceState);
		onCustomCreate(savedInstanceState);
		restorePages(this, savedInstanceState, true);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent; with create false the base
		// restorePages changes nothing, so a subclass must override it to react.
		setIntent(intent);
		restorePages(this, null, false);
	}

	public T getSite()
	{
		return site;
	}

	protected void initBugReporter(@Nullable Bundle savedInstanceState)
	{
		DlgFactory.MPN = getMpnName(this);
		// The Handler binds to the calling thread's Looper, and Bug.Init runs after 5000 ms while
		// holding a reference to this activity.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Bug.Init(BaseFrameworkActivity.this);
			}
		}, 5000);
	}

	protected abstract String getMpnName(Context context);

	protected void restoreSite(@Nullable Bundle savedInstanceState)
	{
		try
		{
			Intent intent = getIntent();
			if(intent != null)
			{
				Class<?> theClass = (Class<?>)intent.getSerializableExtra(SITE_CLASS_KEY);
				if(theClass != null)
				{
					// Unchecked cast to T; when the extra is missing or instantiation fails, site
					// stays null and getSite returns null.
					site = (T)theClass.newInstance();
				}
			}
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
	}

	protected FrameLayout rootLayout;
	protected FrameLayout pageContainer;
	protected FrameLayout overlayContainer;

	protected void initViews(@Nullable Bundle savedInstanceState)
	{
		rootLayout = new FrameLayout(this);

		// While touchBlocked is set, this container intercepts every touch, so no page inside it
		// receives input during a transition.
		pageContainer = new FrameLayout(this)
		{
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev)
			{
				if(touchBlocked)
				{
					return true;
				}
				else
				{
					return super.onInterceptTouchEvent(ev);
				}
			}

			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh)
			{
				super.onSizeChanged(w, h, oldw, oldh);
				// Size changes reach subclasses through onContainerSizeChanged, which does nothing
				// here.
				onContainerSizeChanged(w, h, oldw, oldh);
			}
		};
		FrameLayout.LayoutParams params;
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(pageContainer, params);

		// Added after pageContainer, so overlays draw above all pages and receive touches first.
		overlayContainer = new FrameLayout(this);
		params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(overlayContainer, params);

		setContentView(rootLayout);
	}

	protected PageNavigator pageManager;

	protected void initPageManager(@Nullable Bundle savedInstanceState)
	{
		PageNavigator.NavigatorListener listener = new PageNavigator.NavigatorListener()
		{
			@Override
			public void onPageAdded(BasePage view, int index)
			{
				// A view can have only one parent and addView throws if it already has one, so the
				// page is first detached from any earlier container.
				ViewParent parent = view.getParent();
				if(parent instanceof ViewGroup)
				{
					((ViewGroup)parent).removeView(view);
				}
				view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				int n = pageContainer.getChildCount();
				// An index from 0 up to the child count inserts at that position; anything else
				// appends. With 2 children, index 2 appends by insertion and index 5 appends
				// through the else branch.
				if(index >= 0 && index <= n)
				{
					pageContainer.addView(view, index);
				}
				else
				{
					pageContainer.addView(view);
				}
			}

			@Override
			public void onPageRemoved(BasePage view)
			{
				pageContainer.removeView(view);
			}

			@Override
			public void onStackChanged()
			{
				pageContainer.removeAllViews();
			}

			@Override
			public void setTransitioning(boolean transitioning)
			{
				// The same flag makes onKeyDown and onKeyUp consume every key while it is true.
				touchBlocked = transitioning;
			}
		};
		if(savedInstanceState != null)
		{
			String key = savedInstanceState.getString(SAVE_KEY, null);
			if(key != null)
			{
				// The saved navigator is reused only when the key still finds an entry; otherwise
				// a new navigator is created below.
				AppRunTracker.NamedEntry entry = AppRunTracker.removeHistory(key);
				if(entry != null)
				{
					pageManager = entry.value;
				}
			}
		}
		if(pageManager == null)
		{
			pageManager = new PageNavigator(listener);
		}
		else
		{
			// A reused navigator gets this activity's listener, because the old listener's
			// callbacks refer to the previous activity's containers.
			pageManager.setListener(listener);
		}
	}

	protected void onCustomCreate(@Nullable Bundle savedInstanceState)
	{

	}

	protected void restorePages(Context context, Bundle savedInstanceState, boolean create)
	{
		if(create)
		{
			// restoreState runs only on create and only when the stack has entries; on a first
			// launch savedInstanceState may be null here.
			ArrayList<PageSpec> list = pageManager.getPageStack();
			if(list != null && list.size() > 0)
			{
				pageManager.restoreState(context, savedInstanceState);
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		pageManager.dispatchStart(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		pageManager.dispatchRestart(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Pages are restored before the activity's own restore. onSaveInstanceState, onPause,
		// onStop and onDestroy likewise notify pages before super, the reverse of onStart,
		// onRestart and onResume.
		pageManager.dispatchRestoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		pageManager.dispatchResume(this);
	}

	@Override
	protected void onPause()
	{
		pageManager.dispatchPause(this);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// A fresh UUID is made on each save, and only this key goes into the Bundle. The navigator
		// object itself stays in AppRunTracker, where initPageManager looks it up on the next
		// create.
		String key = UUID.randomUUID().toString();
		AppRunTracker.putHistory(key, pageManager);
		outState.putString(SAVE_KEY, key);
		pageManager.dispatchSaveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop()
	{
		pageManager.dispatchStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		pageManager.dispatchDestroy(this);
		// destroyAll runs on every destroy; recycleAll runs only when finishing is set, which only
		// finishWithResult does.
		pageManager.destroyAll(this);
		if(finishing){
			pageManager.recycleAll();
		}
		super.onDestroy();
	}

	protected boolean touchBlocked = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Short-circuit order: a transition swallows the key outright, then the navigator may
		// consume it, and the activity's default handling runs only when neither does.
		return touchBlocked || pageManager.dispatchKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return touchBlocked || pageManager.dispatchKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The navigator's return value is ignored here; super always runs afterwards.
		pageManager.dispatchActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		pageManager.dispatchPermissionResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected void onContainerSizeChanged(int w, int h, int oldw, int oldh)
	{

	}

	/**
	 * Set only by finishWithResult and never cleared; once it is true, every navigation wrapper
	 * below returns without acting.
	 */
	protected boolean finishing = false;

	@Override
	public ArrayList<PageSpec>[] getPageStacks()
	{
		// The query methods pass straight to the navigator with no finishing check.
		return pageManager.getPageStacks();
	}

	@Override
	public ArrayList<PageSpec> getPageStack()
	{
		return pageManager.getPageStack();
	}

	@Override
	public IPage[] getAllPages()
	{
		return pageManager.getAllPages();
	}

	@Override
	public int getPageCount()
	{
		return pageManager.getPageCount();
	}

	@Override
	public IPage getPage(Class<? extends IPage> theClass)
	{
		return pageManager.getPage(theClass);
	}

	@Override
	public PageSpec getPageInstance(Class<? extends PageSpec> theClass)
	{
		return pageManager.getPageInstance(theClass);
	}

	@Override
	public IPage getTopPage()
	{
		return pageManager.getTopPage();
	}

	@Override
	public int[] getPageRequestCodes(Class<? extends PageSpec> theClass)
	{
		return pageManager.getPageRequestCodes(theClass);
	}

	@Override
	public int[] getPageAnimations(Class<? extends PageSpec> theClass)
	{
		return pageManager.getPageAnimations(theClass);
	}

	@Override
	public void launchPageWithFlag(Context context, boolean finishLast, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, int animSet)
	{
		// Every wrapper below that takes an animation argument applies the same substitution:
		// below API level 17, an int animation becomes 0 and an AnimatorHolder becomes null before
		// the navigator sees it.
		if(!finishing)
		{
			pageManager.launchPageWithFlag(context, finishLast, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? 0 : animSet);
		}
	}

	@Override
	public void launchPageWithFlag(Context context, boolean finishLast, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, AnimatorHolder animSet)
	{
		if(!finishing)
		{
			pageManager.launchPageWithFlag(context, finishLast, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? null : animSet);
		}
	}

	@Override
	public void launchPageWithFlag(Context context, boolean finishLast, int flag, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, AnimatorHolder animSet)
	{
		if(!finishing)
		{
			pageManager.launchPageWithFlag(context, finishLast, flag, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? null : animSet);
		}
	}

	@Override
	public void launchPageWithFlag(Context context, boolean finishLast, int flag, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, int animSet)
	{
		if(!finishing)
		{
			pageManager.launchPageWithFlag(context, finishLast, flag, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? 0 : animSet);
		}
	}

	@Override
	public void startPageWithFlag(Context context, boolean finishLast, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, int animSet)
	{
		if(!finishing)
		{
			pageManager.startPageWithFlag(context, finishLast, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? 0 : animSet);
		}
	}

	@Override
	public void launchPageWithFlag(Context context, boolean finishLast, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params)
	{
		if(!finishing)
		{
			pageManager.launchPageWithFlag(context, finishLast, pageSpec, params);
		}
	}

	@Override
	public void launchPage(Context context, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, int animSet)
	{
		if(!finishing)
		{
			pageManager.launchPage(context, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? 0 : animSet);
		}
	}

	@Override
	public void launchPage(Context context, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, AnimatorHolder animSet)
	{
		if(!finishing)
		{
			pageManager.launchPage(context, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? null : animSet);
		}
	}

	@Override
	public void launchPage(Context context, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params)
	{
		if(!finishing)
		{
			pageManager.launchPage(context, pageSpec, params);
		}
	}

	@Override
	public void startPage(Context context, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, int animSet)
	{
		if(!finishing)
		{
			pageManager.startPage(context, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? 0 : animSet);
		}
	}

	@Override
	public void startPage(Context context, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params)
	{
		if(!finishing)
		{
			pageManager.startPage(context, pageSpec, params);
		}
	}

	@Override
	public void replacePage(Context context, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, int animSet)
	{
		if(!finishing)
		{
			pageManager.replacePage(context, pageSpec, params, (Build.VERSION.SDK_INT < 17) ? 0 : animSet);
		}
	}

	// Finishes the activity when no page is left to go back to
	protected boolean finishIfRootEmpty(Context context)
	{
		boolean ret = false;
		// Example: with no pages counted and a stack of one entry, the activity finishes with
		// result 0 (RESULT_CANCELED) and no data; with a stack of two, the navigator handles the
		// call. A null stack counts as empty.
		if(pageManager.getPageCount() == 0 && (pageManager.getPageStack() == null || pageManager.getPageStack().size() < 2))
		{
			finishWithResult(context, 0, null);
			ret = true;
		}
		return ret;
	}

	@Override
	public void finishPage(Context context, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, int animSet)
	{
		if(!finishing)
		{
			animSet = (Build.VERSION.SDK_INT < 17) ? 0 : animSet;
			// If the activity finishes here, the navigator is never asked to finish the page.
			if(!finishIfRootEmpty(context))
			{
				pageManager.finishPage(context, pageSpec, params, animSet);
			}
		}
	}

	@Override
	public void startPage(Context context, Class<? extends PageSpec> pageSpec, HashMap<String, Object> params, AnimatorHolder animSet)
	{
		if(!finishing)
		{
			animSet = (Build.VERSION.SDK_INT < 17) ? null : animSet;
			// Unlike the other startPage overloads, this one first checks finishIfRootEmpty and
			// may finish the activity instead.
			if(!finishIfRootEmpty(context))
			{
				pageManager.startPage(context, pageSpec, params, animSet);
			}
		}
	}

	@Override
	public void startPageBack(Context context, HashMap<String, Object> params)
	{
		// When finishIfRootEmpty finishes the activity, the navigator is skipped.
		if(!finishing && !finishIfRootEmpty(context))
		{
			pageManager.startPageBack(context, params);
		}
	}

	@Override
	public void startPageBack(Context context, HashMap<String, Object> params, int animSet)
	{
		if(!finishing)
		{
			animSet = (Build.VERSION.SDK_INT < 17) ? 0 : animSet;
			if(!finishIfRootEmpty(context))
			{
				pageManager.startPageBack(context, params, animSet);
			}
		}
	}

	@Override
	public void launchPageForResult(Context context, Class<? extends PageSpec> from, Class<? extends PageSpec> to, HashMap<String, Object> params, int animSet)
	{
		if(!finishing)
		{
			pageManager.launchPageForResult(context, from, to, params, (Build.VERSION.SDK_INT < 17) ? 0 : animSet);
		}
	}

	@Override
	public void launchPageForResult(Context context, Class<? extends PageSpec> from, Class<? extends PageSpec> to, HashMap<String, Object> params, AnimatorHolder animSet)
	{
		if(!finishing)
		{
			pageManager.launchPageForResult(context, from, to, params, (Build.VERSION.SDK_INT < 17) ? null : animSet);
		}
	}

	@Override
	public void openPage(Context context, HashMap<String, Object> params)
	{
		if(!finishing)
		{
			pageManager.openPage(context, params);
		}
	}

	@Override
	public void openPage(Context context, HashMap<String, Object> params, int delayMills)
	{
		if(!finishing)
		{
			pageManager.openPage(context, params, (Build.VERSION.SDK_INT < 17) ? 0 : delayMills);
		}
	}

	@Override
	public void openPage(Context context, HashMap<String, Object> params, int delayMills, int stayMills)
	{
		if(!finishing)
		{
			pageManager.openPage(context, params, delayMills, (Build.VERSION.SDK_INT < 17) ? 0 : stayMills);
		}
	}

	@Override
	public void openPage(Context context, HashMap<String, Object> params, int delayMills, AnimatorHolder anim)
	{
		if(!finishing)
		{
			pageManager.openPage(context, params, delayMills, (Build.VERSION.SDK_INT < 17) ? null : anim);
		}
	}

	public void finishWithResult(Context context, int resultCode, Intent data)
	{
		if(!finishing)
		{
			// Set before finish so that repeated calls do nothing and all navigation wrappers stop
			// at once; onDestroy also checks it before calling recycleAll.
			finishing = true;
			setResult(resultCode, data);
			finish();
		}
	}

	public void addOverlay(View view, FrameLayout.LayoutParams params)
	{
		// Ignored unless the view has no parent and params are given; any existing overlay is
		// removed first, so each call replaces whatever was shown before.
		if(view != null && params != null && view.getParent() == null)
		{
			clearOverlay();
			overlayContainer.addView(view, params);
		}
	}

	public void clearOverlay()
	{
		// Null until initViews has run.
		if(overlayContainer != null)
		{
			overlayContainer.removeAllViews();
		}
	}

	public FrameLayout getOverlay()
	{
		// Returns the container itself, so callers can add views without the one-at-a-time rule of
		// addOverlay.
		return overlayContainer;
	}
}
