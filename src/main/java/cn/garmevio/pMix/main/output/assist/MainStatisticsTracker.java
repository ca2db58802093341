/*
 * Times how long each of three main-page tabs is shown and reports it through frame.TimeRecord.
 * beginStat and endStat act on currentIndex. The trackedStartIndex and trackedEndIndex pair makes
 * a repeated call for the same page a no-op until the opposite call has run. Page switches and
 * activity events both drive these two calls.
 */
package cn.garmevio.pMix.main.output.assist;

import com.elnenor.frame.activity.ActivityListener;
import com.elnenor.frame.utils.Logger2;

/***
 * 主页统计事件辅助类
 */
public class MainStatisticsTracker {
	private static MainStatisticsTracker instance;
	public static final int TAB_FIRST = 0;
	public static final int TAB_SECOND = 1;
	public static final int TAB_THIRD = 2;

	/**
	 * Indexed by the TAB_ constants; each record is started, stopped and reported by that index.
	 */
	private frame.TimeRecord[] statPages = {
			new frame.TimeRecord("P320_B01_M01_P01_L1"),
			new frame.TimeRecord("P320_B01_M01_P02_L1"),
			new frame.TimeRecord("P320_B01_M88_P01_L1")
	};
	private int currentIndex = -1;//当前应该是展示的页面
	private int trackedStartIndex = -1;//已经开始统计的页面
	private int trackedEndIndex = -1;//已经结束统计的页面

	private MainStatisticsTracker() {

	}
	public static MainStatisticsTracker getInstance() {
		if (instance == null){
			synchronized (MainStatisticsTracker.class){
				if (instance == null){
					instance = new MainStatisticsTracker();
				}
			}
		}
		return instance;
	}

	public void setCurrentIndex(int curIndex) {
		this.currentIndex = curIndex;
	}

	/**
	 * Starts timing the new page without ending the previous one; switchFrom ends the current page
	 * first.
	 */
	public void switchTo(int nextIndex) {
		// 切换到下一个
		setCurrentIndex(nextIndex);
		// 开始统计
		beginStat();
	}


	public void switchFrom(int pastIndex) {

		// 结束统计
		endStat();
		// 切换到下一个
		setCurrentIndex(pastIndex);
		// 开始统计
		beginStat();
	}

	/***
	 * 开始统计
	 */
	public void beginStat() {
		// Example: calling beginStat on page 1 twice starts record 1 once. endStat then stops it,
		// and a later beginStat on page 1 starts it again because endStat reset trackedStartIndex.
		if(trackedStartIndex != currentIndex){
			trackedStartIndex = currentIndex;
			trackedEndIndex = -1;
			Logger2.log("MainTJAssist", "开始统计: nowIndex = " + currentIndex);
			// Indices outside 0 to 2, such as the initial -1, are only logged.
			if (currentIndex>=0 && currentIndex< statPages.length){
				//开始统计
				statPages[currentIndex].start();
			}
		}

	}

	/***
	 * 结束统计
	 */
	public void endStat() {
		if (trackedEndIndex != currentIndex){
			trackedEndIndex = currentIndex;
			trackedStartIndex = -1;
			Logger2.log("MainTJAssist", "结束统计: nowIndex = " + currentIndex);

			if (currentIndex>=0 && currentIndex< statPages.length){
				//结束统计
				statPages[currentIndex].stop();
				statPages[currentIndex].report();
			}
		}
	}

	public ActivityListener activityListener = new ActivityListener() {
        @Override
        public void onEvent(int event) {
            switch (event) {
                // Event 4 resumes timing the current page and event 5 ends and reports it; all
                // other codes are ignored.
                case 4:
                    beginStat();
                    break;
                case 5:
                    endStat();
                    break;
                default:
                    break;
            }
        }
    };
}
