/*
 * Receives the broadcast sent when an unzip finishes and records that item's id in the shared
 * material list cache. The extra names it reads match those DownloadDialog uses when it broadcasts
 * its unzip request.
 */
package cn.garmevio.pMix.material_center.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.garmevio.pMix.material_center.output.assist.MaterialListCache;

public class UnzipCompletedReceiver extends BroadcastReceiver {
    public final static String ACTION_UNZIP_DONE = "cn.garmevio.pMix.material.receiver.action_upzip_done";//解压action
    public final static String EXTRA_ID = "id";//解压请求id
    public final static String EXTRA_CHANNEL = "channel";//解压请求来源
    public final static String CHANNEL_MATERIAL_CENTER = "material_center";//解压请求来源
    public final static String CHANNEL_RWDT = "rwdt";//解压请求来源

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_UNZIP_DONE)) {
            String id = intent.getStringExtra(EXTRA_ID);
            intent.getStringExtra(EXTRA_CHANNEL);
            // getStringExtra gives null when the id extra is absent, and that value is passed on
            // as is.
            MaterialListCache.getInstance().addItemId(id);
        }
    }
}
