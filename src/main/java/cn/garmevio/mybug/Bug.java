package cn.garmevio.mybug;

import android.app.Activity;

import cn.garmevio.dlg.DlgFactory;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Crash reports. Init installs, once per process, a handler that writes each uncaught exception,
 * headed by the product name (DlgFactory.MPN), to files/bug/<time>.txt in the app's storage, then
 * hands it on to the handler that was there before.
 */
public class Bug
{
	public static void Init(Activity activity)
	{
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if(previous instanceof Reporter)
		{
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new Reporter(new File(activity.getFilesDir(), "bug"), previous));
	}

	static class Reporter implements Thread.UncaughtExceptionHandler
	{
		final File dir;
		final Thread.UncaughtExceptionHandler previous;

		Reporter(File dir, Thread.UncaughtExceptionHandler previous)
		{
			this.dir = dir;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable e)
		{
			dir.mkdirs();
			try(PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt"))))
			{
				out.println(DlgFactory.MPN + " " + thread.getName());
				e.printStackTrace(out);
			}
			catch(Exception ignored)
			{
			}
			if(previous != null)
			{
				previous.uncaughtException(thread, e);
			}
		}
	}
}
