/*
 * Receives a broadcast carrying a material id, zip path and source channel, and hands the zip to
 * AddPlayTask on the application thread pool. When that succeeds, it posts a done notification to
 * the main thread, which rebroadcasts the id inside this app and tells MaterialManager the plays
 * changed. Zips from the material-center channel are then reported to the integration service, as
 * a recommended-play download or a new-play download depending on whether the recommended-play
 * table holds the id; the mission channel gets no report.
 */
package cn.garmevio.pMix.material.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.integration.IntegrationNetManager;
import cn.garmevio.pMix.material.manager.MaterialManager;
import cn.garmevio.pMix.material.model.RecommendPlay;
import cn.garmevio.pMix.material.db.RecommendPlayHelper;
import cn.garmevio.pMix.material.recommend.AddPlayTask;

import com.elnenor.frame.utils.Logger2;

import java.util.List;

import org.json.JSONException;

/**
 * 下载完成之后解压缩
 */

public class DownloadMaterialReceiver extends BroadcastReceiver {

	public static final String ACTION_REQ_UNZIP = "cn.garmevio.pMix.material.receiver.action_req_upzip";
	public static final String KEY_ID = "id";
	public static final String KEY_ZIP_PATH = "zip_path";
	public static final String KEY_CHANNEL = "channel";

	/**
	 * 压缩包来自素材中心
	 */
	public static final String MATERIAL_CENTER_CHANNEL = "material_center";
	/**
	 * 压缩包来自推荐位接口
	 */
	public static final String MISSION_CHANNEL = "mission";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger2.debug("DownloadReceiver", "onReceive: ");
		// Any non-empty action gets through; the action value itself is never compared with
		// ACTION_REQ_UNZIP.
		if (TextUtils.isEmpty(action)) {
			return;
		}

		handleRequest(intent);
	}

	/**
	 * 执行解压缩
	 */
	private void handleRequest(Intent intent) {
		// Extras are read here on the receiver thread; absent extras come back as null and are
		// passed on unchanged to the pool task.
		final String id = intent.getStringExtra(KEY_ID);
		final String channel = intent.getStringExtra(KEY_CHANNEL);
		final String zipFile = intent.getStringExtra(KEY_ZIP_PATH);
		CoreApplication.getInstance().threadPool.execute(new Runnable() {
			@Override
			public void run() {
				unzipAndRegister(zipFile, id, channel);
			}
		});

	}

	/**
	 * 执行元数据解析和文件复制
	 *
	 * @param id      资源id
	 * @param channel 来自哪里
	 */
	final void unzipAndRegister(final String zipFile, final String id, final String channel) {
		// A JSONException ends the method, so that zip gets neither the done broadcast nor any
		// report.
		try {
			AddPlayTask.getInstance().addPlay(zipFile);
		} catch (JSONException e) {
			Logger2.warn("UnzipCompletedReceiver", "unZip: e = " + e);
			return;
		}
		Logger2.debug("MaterialReceiver", " AddPlayTask unZip: ");
		//执行结果放在主线程回调
		CoreApplication.getInstance().handler.post(new Runnable() {
			@Override
			public void run() {
				//压缩包解析完成（主线程）
				notifyUnzipDone(id);
			}
		});

		// This runs on the pool thread right after the post, so the report can go out before the
		// main-thread notification has run.
		if (TextUtils.equals(channel, MATERIAL_CENTER_CHANNEL)) {
			if (isRecommendPlay(id)) {
				// 如果是推荐位，则素材下载完成的时候上报
				IntegrationNetManager.getInstance().requestIntegrationDownloadRecommendPlay(id);
			} else {
				// 不是推荐位（来自素材中心）解压完成后，通知后台下载完成
				IntegrationNetManager.getInstance().requestIntegrationDownloadNewPlay(id);
			}
		}

	}

	private boolean isRecommendPlay(String id) {
		Logger2.debug("DownloadReceiver","isRecommendPlay: materialId = " + id);
		List<RecommendPlay> list = RecommendPlayHelper.getInstance().listAll();
		for (RecommendPlay play : list) {
			Logger2.debug("DownloadReceiver","isRecommendPlay: recommendPlay = " + play);
		}
		// The listAll loop above only logs; the answer comes from findByMaterialId returning a
		// non-null record.
		RecommendPlay play = RecommendPlayHelper.getInstance().findByMaterialId(id);
		boolean isRecommend = play == null ? false : true;
		Logger2.debug("DownloadReceiver","isRecommendPlay: isHave = " + isRecommend);
		return isRecommend;
	}

	/**
	 * 执行解压后的通知（主线程）
	 */
	static void notifyUnzipDone(String id) {
		// 通知ui
		Logger2.debug("MaterialReceiver", "AddPlayTask unZip:" + "通知素材中心解锁完成 ");
		Intent i = new Intent();
		i.setAction("cn.garmevio.pMix.material.receiver.action_upzip_done");
		// Explicit to this app, so the manifest's receiver gets it on Android 8 and later too.
		i.setPackage(CoreApplication.getInstance().getPackageName());
		i.putExtra(KEY_ID, id);
		CoreApplication.getInstance().sendBroadcast(i);

		MaterialManager.getInstance().notifyPlayChanged();
	}
}
