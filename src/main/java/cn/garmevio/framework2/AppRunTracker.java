/*
 * Tracks app sessions across Activities and keeps run timestamps and the last version code in a
 * private SharedPreferences file. After getInstance creates the singleton and register hooks the
 * lifecycle callbacks into the Application, a count of started Activities decides when a session
 * starts (the count leaves 0) and stops (the count returns to 0). A stop records the stop time and
 * posts a delayed timeout that resets the session unless another Activity starts first; a start
 * after a long gap that was not already reset also triggers a reset. The time getters cache each
 * value in a field and reload it from prefs only while that field is 0, and every prefs helper
 * needs register to have run first. A static history of page entries, capped at five, is kept
 * separately under the class lock.
 */
package cn.garmevio.framework2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * 提供以下功能：
 * 1、记录应用首次运行时间。
 * 2、记录本次会话的开始时间（当前运行时间）。
 * 3、记录应用停止时间。这个时间将用来判断会话是否超时。
 * 4、记录应用最后重置时间。会话重置时，最后重置时间记为上次停止时间。
 * 5、记录应用最后一次运行时的版本号。
 * 6、监听每个Activity的运行状态，实现会话概念：第一个Activity启动时会话开始，最后一个Activity停止时会话结束。
 * 7、保存页面历史记录，最多{@link #MAX_HISTORY_SIZE}条。
 * <p>
 * 注意：<br>
 * 1、此类不会自动注册为全局的ActivityLifecycleCallbacks的订阅者。必须由应用自己调用其#register(Application)方法才能观察所有的Activity。<br>
 * 2、使用单例模式，通过{@link #getInstance(Class)}获取。
 */

public class AppRunTracker
{
	/**
	 * Name of the private prefs file that every read and write below uses, together with the keys
	 * that follow.
	 */
	protected static final String PREFS_NAME = "framework2_app";

	protected static final String KEY_FIRST_RUN_TIME = "framework2.first_run_time";
	protected static final String KEY_LAST_RUN_TIME = "framework2.last_run_time";
	protected static final String KEY_CUR_RUN_TIME = "framework2.cur_run_time";
	protected static final String KEY_STOP_RUN_TIME = "framework2.stop_run_time";
	protected static final String KEY_LAST_VER_CODE = "framework2.last_ver_code";

	/**
	 * Set once by getInstance, so the first class passed decides the subclass and later calls
	 * ignore their argument.
	 */
	protected static AppRunTracker instance = null;


	/* -------------------------------------------------------- */
	protected static final int MSG_SESSION_TIMEOUT = 500;

	/**
	 * Set to true only by getFirstRunTime when no first run time was stored yet, and cleared once
	 * all Activities are destroyed.
	 */
	protected boolean firstRun;
	/**
	 * Cached copies of the stored times; 0 means not loaded yet, so a value that really is 0 is
	 * read again from prefs on each get.
	 */
	protected long curRunTime;
	protected long stopRunTime;
	protected long lastRunTime;


	protected int activityCount = 0;    //如果两个页面同时启动，变量值会大于1。
	protected int createdActivityCount = 0;    //已创建但未销毁的Activity个数
	protected Application application;
	protected Application.ActivityLifecycleCallbacks lifecycleCallbacks;
	protected Activity curActivity;
	protected PageRouter curPage;

	/**
	 * The no-argument Handler uses the Looper of the thread that constructs the tracker; the
	 * delayed session timeout posted from onActivityStopped is delivered here.
	 */
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case MSG_SESSION_TIMEOUT:
					handleSessionExpired();
					break;
			}
		}
	};


	/**
	 * Static, so it is shared by every instance; the newest entry is last and the oldest is at
	 * index 0.
	 */
	protected static ArrayList<NamedEntry> history = new ArrayList<>();
	public static final int MAX_HISTORY_SIZE = 5;     //历史记录的最大个数

	/**
	 * Pairs a caller-chosen history key with the navigator stored for it.
	 */
	protected static class NamedEntry
	{
		public String key;
		public PageNavigator value;

		public NamedEntry(String key, PageNavigator value)
		{
			this.key = key;
			this.value = value;
		}
	}


	/**
	 * constructor
	 */
	protected AppRunTracker()
	{
	}


	/**
	 * 注册Activity观察者
	 */
	public void register(Application application)
	{
		// Stored before registering because every prefs helper reads through this field and fails
		// without it.
		this.application = application;
		if(lifecycleCallbacks == null)
		{
			lifecycleCallbacks = new Application.ActivityLifecycleCallbacks()
			{
				@Override
				public void onActivityPaused(Activity activity)
				{

				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState)
				{
					// Runs only while no Activity is started; it writes the first run time if none
					// is stored and sets firstRun in that case.
					if(activityCount == 0)
					{
						getFirstRunTime();
					}
					createdActivityCount++;
				}

				@Override
				public void onActivityStarted(Activity activity)
				{
					if(activityCount == 0)
					{
						long now = System.currentTimeMillis();
						long stopTime = getStopRunTime();
						// Example: stop at 1000000 ms and now at 1050000 ms gives a gap of 50000,
						// which is more than 40000, so the session resets with expired=true. If
						// the delayed timeout already ran, lastRunTime equals stopTime and the
						// reset is skipped, and a stopTime of 0 skips it on first install.
						if(stopTime != 0 && now - stopTime > getExpiryDelay() && stopTime != getLastRunTime())    //上次停止时间与最后运行时间不一致，表明上次运行已经结束，这次只是第一个页面开始。
						{
							setLastRunTime(stopTime);
							onSessionReset(true);
							saveVerCode();
							// Clearing curRunTime lets the check below store now as the start time
							// of the new session.
							setCurRunTime(0);
						}
						if(getCurRunTime() == 0)
						{
							//刚安装时，lastRunTime=0，curRunTime=0。
							//刚安装时，curRunTime=0，lastVerCode=0。
							//重置后，lastRunTime=上次停止时间，curRunTime=0，lastVerCode=新版本。
							setCurRunTime(now);
						}

						onSessionStart();
					}
					// Incremented after the checks above, so the session-start branch runs only
					// for the first started Activity.
					activityCount++;

					// Cancels a pending timeout, so coming back within the expiry delay keeps the
					// same session.
					handler.removeMessages(MSG_SESSION_TIMEOUT);
				}

				@Override
				public void onActivityResumed(Activity activity)
				{
					// Tracks the most recently resumed Activity; curPage is updated only when it
					// implements PageRouter, otherwise it keeps its previous value.
					curActivity = activity;
					if(curActivity instanceof PageRouter)
					{
						curPage = (PageRouter) curActivity;
					}
				}

				@Override
				public void onActivityStopped(Activity activity)
				{
					activityCount--;
					// Clamped so that a stop without a counted start cannot push the count below
					// 0.
					if(activityCount < 0)
					{
						activityCount = 0;
					}
					if(activityCount == 0)
					{
						recordStopTime();
						handler.removeMessages(MSG_SESSION_TIMEOUT);
						// Removing first keeps at most one timeout pending; if nothing starts
						// within getExpiryDelay ms (40000 by default), handleSessionExpired runs.
						handler.sendEmptyMessageDelayed(MSG_SESSION_TIMEOUT, getExpiryDelay());

						onSessionStop();
					}
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState)
				{

				}

				@Override
				public void onActivityDestroyed(Activity activity)
				{
					// References are cleared by identity so a destroyed Activity is not held by
					// the tracker.
					if(curActivity == activity)
					{
						curActivity = null;
					}
					if(curPage == activity)
					{
						curPage = null;
					}
					createdActivityCount--;
					if(createdActivityCount < 0)
					{
						createdActivityCount = 0;
					}
					// Zero here means no created activity remains and none is being recreated.
					// After the version is saved, isVersionChanged reports false, and firstRun
					// stays false for the rest of this process.
					if(createdActivityCount == 0 && !activity.isChangingConfigurations())
					{
						onAllActivitiesDestroyed();
						firstRun = false;
						saveVerCode();
					}
				}
			};
		}
		this.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
	}

	/**
	 * Copies the stored stop time into the last run time, then zeros curRunTime so the next start
	 * records a fresh start time. Because lastRunTime then equals stopRunTime, onActivityStarted
	 * does not reset a second time for the same stop.
	 */
	protected void handleSessionExpired()
	{
		// setLastRunTime ignores 0, so if no stop was ever recorded the last run time stays
		// unchanged.
		setLastRunTime(getStopRunTime());
		onSessionReset(false);
		setCurRunTime(0);
	}

	/**
	 * 强制使会话立刻停止，并使用下次的新会话初始化
	 */
	public void forceExpire()
	{
		// Cancels the pending timeout first so the same reset does not run again later.
		handler.removeMessages(MSG_SESSION_TIMEOUT);
		handleSessionExpired();
	}

	/**
	 * 返回应用对象，请在#register之后才能成功调用此方法
	 */
	public Application getApplication()
	{
		return application;
	}

	/**
	 * 返回应用Context，请在#register之后才能成功调用此方法
	 */
	@Nullable
	public Context getContext()
	{
		// Returns null before register, because application is still unset.
		return application != null ? application.getApplicationContext() : null;
	}

	/**
	 * 返回当前正在运行的Activity，只有在当前存在运行中的Activity时，才会返回非null对象。
	 */
	@Nullable
	public Activity getCurrentActivity()
	{
		return curActivity;
	}

	/**
	 * 返回当前正在运行的页面，只有在当前存在运行中的实现了{@link PageRouter}接口的Activity时，才会返回非null对象。
	 */
	@Nullable
	public PageRouter getCurrentPage()
	{
		return curPage;
	}


	/**
	 * 获取单例对象，初始运行时请调用此方法一次。
	 */
	public synchronized static AppRunTracker getInstance(Class<? extends AppRunTracker> clazz)
	{
		// Synchronized so that concurrent first calls create a single instance; if newInstance
		// throws, instance stays null, null is returned and the next call tries again.
		if(AppRunTracker.instance == null)
		{
			try
			{
				AppRunTracker.instance = clazz.newInstance();
			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
		return AppRunTracker.instance;
	}


	/**
	 * 当会话开始时回调。在应用第一个Activity执行到onStart时回调。
	 */
	public void onSessionStart()
	{
	}

	/**
	 * 当会话结束时回调。在应用最后一个Activity执行到onStop时回调。
	 */
	public void onSessionStop()
	{
	}

	/**
	 * 当会话重置时回调。
	 *
	 * @param expired 在会话开始时发现上次停止已超过{@link #getExpiryDelay()}，expired=true；由停止后的延时消息或{@link #forceExpire()}触发时，expired=false
	 */
	public void onSessionReset(boolean expired)
	{
	}

	/**
	 * 当应用全部结束时回调。在应用最后一个Activity执行到onDestroy时回调。
	 */
	public void onAllActivitiesDestroyed()
	{
	}







	//-------------------辅助方法-----------------------------


	/**
	 * 获取应用首次运行时间，毫秒。如果应用从未运行，此方法会记录下当前时间，并返回。
	 * 应用在从未运行的情况下，首次运行时间只记录一次。
	 */
	public synchronized long getFirstRunTime()
	{
		// Stays 0 if prefs access throws, for example with a null application before register.
		long time = 0;
		try
		{
			SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if(prefs != null)
			{
				time = prefs.getLong(KEY_FIRST_RUN_TIME, 0);
				// A stored 0 means the app never ran: the current time is written once, so later
				// calls return that same value.
				if(time == 0)
				{
					firstRun = true;
					time = System.currentTimeMillis();
					SharedPreferences.Editor e = prefs.edit();
					if(e != null)
					{
						e.putLong(KEY_FIRST_RUN_TIME, time);
						e.commit();
					}
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 应用是否是首次运行。<br>
	 * 在应用刚创建时，第一个Activity还未创建，所以isFirstRun()的准确返回值在onActivityCreated()时才能确定。
	 */
	public boolean isFirstRun()
	{
		return this.firstRun;
	}

	/**
	 * 获取应用当前运行时间（本次会话开始时间），毫秒。未记录时返回0。
	 */
	public synchronized long getCurRunTime()
	{
		try
		{
			// Reloads only while the cached field is 0; after setCurRunTime the field is returned
			// directly.
			if(curRunTime == 0)
			{
				SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				if(prefs != null)
				{
					curRunTime = prefs.getLong(KEY_CUR_RUN_TIME, 0);
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return curRunTime;
	}

	/**
	 * 设置应用当前运行时间，毫秒。
	 */
	public synchronized void setCurRunTime(long time)
	{
		try
		{
			// The field is updated before the write, so the in-memory value changes even if saving
			// to prefs fails.
			curRunTime = time;
			SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if(prefs != null)
			{
				SharedPreferences.Editor e = prefs.edit();
				if(e != null)
				{
					e.putLong(KEY_CUR_RUN_TIME, curRunTime);
					e.commit();
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获取应用停止运行时间，毫秒。如果应用从未运行过，此方法会返回0。
	 * 停止运行时间在停止运行时记录，在应用重新启动时，比较当前时间和停止运行时间的差来判断应用运行session是否过期。
	 */
	public synchronized long getStopRunTime()
	{
		try
		{
			if(stopRunTime == 0)
			{
				SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				if(prefs != null)
				{
					stopRunTime = prefs.getLong(KEY_STOP_RUN_TIME, 0);
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return stopRunTime;
	}

	/**
	 * 在应用停止运行时调用，记录当时的时间，毫秒。
	 */
	protected synchronized void recordStopTime()
	{
		try
		{
			// Overwritten on every stop; the next session start compares the current time against
			// this value.
			stopRunTime = System.currentTimeMillis();
			SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if(prefs != null)
			{
				SharedPreferences.Editor e = prefs.edit();
				if(e != null)
				{
					e.putLong(KEY_STOP_RUN_TIME, stopRunTime);
					e.commit();
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 返回本次应用运行session的过期时长，毫秒。即，上次停止运行到本次再次启动的时间间隔大于该值时，本次session重新开始。
	 * 该方法的默认值是40秒。
	 */
	public int getExpiryDelay()
	{
		// Default of 40000 ms; subclasses override this method to change both the timeout delay
		// and the expiry check on start.
		return 40000;
	}

	/**
	 * 获取应用最后运行时间（会话重置时记录的上次停止时间），毫秒。如果未记录过，此方法会返回0。
	 */
	public synchronized long getLastRunTime()
	{
		try
		{
			if(lastRunTime == 0)
			{
				SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				if(prefs != null)
				{
					lastRunTime = prefs.getLong(KEY_LAST_RUN_TIME, 0);
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return lastRunTime;
	}


	/**
	 * 设置应用最后运行时间，毫秒。为0时忽略。
	 */
	protected synchronized void setLastRunTime(long time)
	{
		// A time of 0 is ignored, so a reset with no recorded stop keeps the previous last run
		// time.
		if(time == 0)
		{
			return;
		}
		try
		{
			lastRunTime = time;
			SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if(prefs != null)
			{
				SharedPreferences.Editor e = prefs.edit();
				if(e != null)
				{
					e.putLong(KEY_LAST_RUN_TIME, lastRunTime);
					e.commit();
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}






	//-------------------------版本号--------------------------
	/**
	 * 获取应用上次记录的版本号。未记录时返回0。
	 */
	public synchronized int getLastVerCode()
	{
		int verCode = 0;
		try
		{
			SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if(prefs != null)
			{
				verCode = prefs.getInt(KEY_LAST_VER_CODE, 0);
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * 保存应用当前运行的版本号。
	 */
	public synchronized void saveVerCode()
	{
		try
		{
			SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if(prefs != null)
			{
				SharedPreferences.Editor e = prefs.edit();
				if(e != null)
				{
					// Stores the running app's version code, so isVersionChanged returns false
					// until the installed version differs.
					e.putInt(KEY_LAST_VER_CODE, cn.garmevio.tianutils.CommonUtils.getAppVerCode(application));
					e.commit();
				}
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 当前版本号与上次记录的版本号是否不同。
	 *
	 * @return true表示版本号已更改，false表示版本号与上次记录的一致。
	 */
	public boolean isVersionChanged()
	{
		// Both sides are read fresh on each call; the result stays true until saveVerCode runs on
		// a reset or after all Activities are destroyed.
		return getLastVerCode() != cn.garmevio.tianutils.CommonUtils.getAppVerCode(application);
	}








	/**
	 * 在历史记录中查找某页面。
	 *
	 * @param key 这个key变量可以使用“应用名_模块名”等字样形式，即使一个模块有两个页面都向history中记录，只要key不同，相互之间不会影响。
	 *
	 * @return 返回在历史记录中的位置，如果未找到或参数key为null，返回-1。
	 */
	public static synchronized int indexOfHistory(String key)
	{
		if(key != null)
		{
			int index = 0;
			// Linear scan in insertion order that returns the position of the first matching key.
			for(NamedEntry en : AppRunTracker.history)
			{
				if(en.key.equals(key))
				{
					return index;
				}
				index++;
			}
		}
		return -1;
	}

	/**
	 * 在历史记录中查找某页面。
	 *
	 * @param key 这个key变量可以使用“应用名_模块名”等字样形式，即使一个模块有两个页面都向history中记录，只要key不同，相互之间不会影响。
	 *
	 * @return 如果未找到或参数key为null，返回null。
	 */
	public static synchronized NamedEntry getHistory(String key)
	{
		// Reuses indexOfHistory, so a null or unknown key gives null here.
		int index = indexOfHistory(key);
		if(index > -1)
		{
			return AppRunTracker.history.get(index);
		}
		return null;
	}


	/**
	 * 从历史记录中删除某页面。
	 *
	 * @param key 这个key变量可以使用“应用名_模块名”等字样形式，即使一个模块有两个页面都向history中记录，只要key不同，相互之间不会影响。
	 *
	 * @return 如果未找到或参数key为null，返回null。
	 */
	public static synchronized NamedEntry removeHistory(String key)
	{
		int index = indexOfHistory(key);
		if(index > -1)
		{
			return AppRunTracker.history.remove(index);
		}
		return null;
	}

	/**
	 * 向历史记录中增加某页面，先删除相同key的记录，超过最大个数时删除最早的记录。
	 *
	 * @param key 这个key变量可以使用“应用名_模块名”等字样形式，即使一个模块有两个页面都向history中记录，只要key不同，相互之间不会影响。
	 */
	public static synchronized void putHistory(String key, PageNavigator page)
	{
		//防止重复
		removeHistory(key);
		// Appended at the end, so after removing any older entry with the same key the page
		// becomes the newest entry.
		AppRunTracker.history.add(new AppRunTracker.NamedEntry(key, page));

		//防止无限增长，删除头一个历史记录
		while(history.size() > 5)
		{
			// Drops from index 0, the oldest entry; for example, adding a sixth distinct key
			// removes the entry that was added first.
			history.remove(0);
		}
	}


}
