/*
 * A singleton that passes each share request from the mission hall to
 * MissionHallManager.shareMission, which maps the chosen social network onto a ShareManager call.
 */
package cn.garmevio.pMix.mission;

import android.content.Context;

import com.elnenor.hzbeautycommonlib.ShareValueHZCommon;
import com.elnenor.missionhall.callback.common.HallCallBack;

/**
 * desc   : 任务大厅分享回调
 */
final class ShareListener implements HallCallBack.OnShareMissionHallListenter {

    private static final ShareListener INSTANCE = new ShareListener();

    private ShareListener() {
    }

    public static HallCallBack.OnShareMissionHallListenter getInstance() {
        return INSTANCE;
    }

    @Override
    public void onShare(Context context, ShareValueHZCommon shareValue) {
        // A network that shareMission does not list produces no share.
        MissionHallManager.shareMission(context, shareValue);
    }
}
