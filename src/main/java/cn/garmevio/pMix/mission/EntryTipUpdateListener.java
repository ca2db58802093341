/*
 * Receives entry-tip results from MissionHallEntryTip and forwards them to the
 * MissionMessageManager that created it, which stores them and notifies its remind listener.
 */
package cn.garmevio.pMix.mission;

import com.elnenor.missionhall.utils.gz_Iutil.MissionHallEntryTip;

final class EntryTipUpdateListener implements MissionHallEntryTip.MissionEntryTipUpdateListener {

    private final MissionMessageManager manager;

    private EntryTipUpdateListener(MissionMessageManager manager) {
        this.manager = manager;
    }

    public static MissionHallEntryTip.MissionEntryTipUpdateListener of(MissionMessageManager manager) {
        return new EntryTipUpdateListener(manager);
    }

    @Override
    public void updateData(String content,String message,boolean isAward) {
        // Argument order is kept, so content becomes the manager's desc.
        manager.onMessageUpdated(content,message,isAward);
    }
}
