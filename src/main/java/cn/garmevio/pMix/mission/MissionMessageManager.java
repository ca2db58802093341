/*
 * Caches the hall's entry-tip state for the app's message entry. On login it fetches fresh state
 * through MissionHallEntryTip, results return through EntryTipUpdateListener, and they are pushed
 * to a single RemindChangeListener. Clicking the entry clears the bubble text, records the click
 * time and, for awards, reports the click in the background.
 */
package cn.garmevio.pMix.mission;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.user.output.manager.UserManager;

import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.missionhall.utils.gz_Iutil.MissionHallEntryTip;
import com.elnenor.missionhall.utils.gz_Iutil.StoreTime;
import com.elnenor.missionhall.utils.gz_Iutil.TellHasClick;

import frame.prefs.AppPrefs;

/**
 * desc   : 消息管理类
 */
public class MissionMessageManager {

    private static MissionMessageManager instance;
    /**
     * The bubble text, which onMessageClicked sets to null.
     */
    private String message;
    private String desc ;
    private boolean isAward;
    /**
     * Holds at most one listener; setting a new one replaces the old one.
     */
    private RemindChangeListener remindListener;

    public static MissionMessageManager getInstance() {
        if (instance == null) {
            synchronized (MissionMessageManager.class) {
                if (instance == null) {
                    instance = new MissionMessageManager();
                }
            }
        }
        return instance;
    }

    private MissionMessageManager() {
    }

    /**
     * Each call adds another new MessageLoginListener to UserManager.
     */
    public void initMessageListener() {
        UserManager.getInstance().addLoginListener(MessageLoginListener.of(this));
    }

    void onLoginChanged(boolean isLogin) {
        Logger2.debug("MissionMessageManager", "initHallMessage: isLogin = " + isLogin);
        if (isLogin) {
            String id = String.valueOf(UserManager.getInstance().getUserId());
            checkMessage(id);
        }
    }

    public void checkMessage(String userId) {

        Logger2.debug("MissionMessageManager", "checkMessage: userId = " + userId);
        String version = AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(CoreApplication.getInstance());

        // Results reach onMessageUpdated through the EntryTipUpdateListener built here.
        MissionHallEntryTip.showTips(CoreApplication.getInstance(), userId, "MISSIONHALL", "1", "art_camera", "ANDROID",
                version, EntryTipUpdateListener.of(MissionMessageManager.this));
    }

    /**
     * All three values are stored before notifying, so a listener set later replays the same
     * state; the listener receives message first, then content.
     */
    final void onMessageUpdated(String content,String message,boolean isAward) {
        Logger2.debug("MissionMessageManager", "checkMessage: desc = " + content + " bubbleTip = " + message + " isAward = " + isAward);
        MissionMessageManager.this.desc = content;
        this.message = message;
        MissionMessageManager.this.isAward = isAward;

        if (remindListener != null) {
            remindListener.onRemindChanged(message,content);
        }
    }

    //点击消息入口
    public void onMessageClicked() {
        long userId = UserManager.getInstance().getUserId();
        // Only awarded tips are reported, on the application executor rather than the calling
        // thread.
        if (isAward) {
            // 有奖励时在后台通知服务端已点击
            CoreApplication.getInstance().executor.execute(TellClickRunnable.of(userId));
        }
        // Only the bubble text is cleared; desc and isAward stay, and the remind listener is not
        // notified.
        message = null;
        //存储时间，表明是否是旧消息，即当前已经被touch过
        StoreTime.setClickTime(System.currentTimeMillis(), CoreApplication.getInstance());
    }

    static void reportClick(long userId){
        new TellHasClick().hasRedRight(String.valueOf(userId), "1", "MISSIONHALL",
                "art_camera");
    }

    public void setRemindChangeListener(RemindChangeListener listener) {
        this.remindListener = listener;
        // A new listener immediately receives the current message and desc, which are null before
        // any update.
        if (listener != null) {
            listener.onRemindChanged(message,desc);
        }
    }

    public void clearRemindListener() {
        this.remindListener = null;
    }

    public interface RemindChangeListener {
        void onRemindChanged(String message,String desc);
    }
}
