/*
 * Times how long each of four pages stays active: each page index has its own TimeRecord, which is
 * started when the page becomes current and stopped and reported when the page is left. switchPage
 * ends the current page's timing before starting the next one. pageListener maps lifecycle state 4
 * to startStat and state 5 to endStat.
 */
package cn.garmevio.pMix.user.output.ui;

import com.elnenor.frame.activity.PageLifecycleListener;
import com.elnenor.frame.utils.Logger2;

import frame.TimeRecord;

public class UserStatTracker {

    public final static int PAGE_INDEX_0 = 0;
    public final static int PAGE_INDEX_1 = 1;
    public final static int PAGE_INDEX_2 = 2;
    public final static int PAGE_INDEX_3 = 3;

    /**
     * The array is indexed by the PAGE_INDEX constants; any index outside 0 to 3 updates the guard
     * fields but times nothing.
     */
    private TimeRecord[] statPages = new TimeRecord[]{
            new TimeRecord("P320_B01_M84_P01_L1"),
            new TimeRecord("P320_B01_M85_P01_L1"),
            new TimeRecord("P320_B01_M84_P03_L1"),
            new TimeRecord("P320_B01_M84_P02_L1")};

    private static UserStatTracker instance;
    /**
     * startedIndex and endedIndex record the page last started or ended, so repeated start or end
     * calls for the same page do nothing. Each call resets the other field so that the next
     * opposite call goes through.
     */
    private int nowIndex = -1;
    private int startedIndex = -1;
    private int endedIndex = -1;

    public PageLifecycleListener pageListener = new PageLifecycleListener() {
        @Override
        public void onLifecycleChanged(int state) {
            switch (state) {
                case 4:
                    startStat();
                    break;
                case 5:
                    endStat();
                    break;
                default:
                    break;
            }
        }
    };

    public static UserStatTracker getInstance() {
        if (instance == null) {
            synchronized (UserStatTracker.class) {
                if (instance == null) {
                    instance = new UserStatTracker();
                }
            }
        }
        return instance;
    }

    private UserStatTracker() {

    }

    public void setCurrentIndex(int index) {
        nowIndex = index;
    }

    /**
     * Moving from page 1 to page 2: endStat stops and reports page 1, then startStat sees
     * startedIndex at -1 and starts page 2.
     */
    public void switchPage(int index) {
        endStat();
        setCurrentIndex(index);
        startStat();
    }

    public void startStat() {
        if (startedIndex != nowIndex) {
            startedIndex = nowIndex;
            endedIndex = -1;
            Logger2.debug("UserTJAssist", "开始统计: nowIndex = " + nowIndex);
            if (nowIndex >= 0 && nowIndex < statPages.length) {
                statPages[nowIndex].start();
            }
        }
    }

    public void endStat() {
        if (endedIndex != nowIndex) {
            endedIndex = nowIndex;
            startedIndex = -1;
            Logger2.debug("UserTJAssist", "结束统计: nowIndex = " + nowIndex);
            if (nowIndex >= 0 && nowIndex < statPages.length) {
                statPages[nowIndex].stop();
                statPages[nowIndex].report();
            }
        }
    }
}
