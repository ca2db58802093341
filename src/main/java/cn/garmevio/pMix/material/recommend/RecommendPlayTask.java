/*
 * Fetches the home-page recommendation list and mirrors it into the local recommended-play table.
 * requestRecommendList sends a built req parameter and handles the reply on an IO thread.
 * handleRecommendResponse parses that reply, deletes local records whose material id is missing
 * from it, then fetches each entry's icon and cover into the recommend directory. A record is
 * saved only after both images are on disk, with its icon and cover fields rewritten to the local
 * paths; a failed or rejected download leaves the record unsaved.
 */
package cn.garmevio.pMix.material.recommend;

import android.text.TextUtils;
import android.util.Log;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.config.MaterialConfig;
import cn.garmevio.pMix.material.model.RecommendPlay;
import cn.garmevio.pMix.material.db.RecommendPlayHelper;
import cn.garmevio.pMix.material_center.net.ApiClient;
import cn.garmevio.pMix.material_center.net.MaterialNetManager;

import com.elnenor.frame.net.HttpHelper;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;

import frame.prefs.AppPrefs;
import frame.util.ParamsBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 推荐位任务
 */

public class RecommendPlayTask {

	private static RecommendPlayTask instance;

	private RecommendPlayTask() {
	}

	/**
	 * Lazy singleton with double-checked locking; the constructor is private, so this is the only
	 * way to get the instance.
	 */
	public static RecommendPlayTask getInstance() {
		if (instance == null) {
			synchronized (RecommendPlayTask.class) {
				if (instance == null) {
					instance = new RecommendPlayTask();
				}
			}
		}
		return instance;
	}

	/**
	 * 请求首页推荐接口
	 */
	public void requestRecommendList() {
		String url = null;
		// The host is chosen by isDebugEnv, while is_beta below follows isDebugMode, which is a
		// separate preference check.
		boolean isDebugEnv = AppPrefs.getInstance().isDebugEnv();
		if (isDebugEnv) {
			url = "http://beta.server.example/beauty/app/api/app_source/biz/beta/";
		} else {
			url = "http://open.server.example/app_source/biz/prod/";
		}
		url = url + "api/public/index.php?r=Template/GetTemplateList";
		Logger2.debug("RecommendPlayTask", "requestTemplateListStar: ");
		final JSONObject params = new JSONObject();
		try {
			// 是否是beta版本　　1：beta 2：prod
			int isBeta = AppPrefs.getInstance().isDebugMode() ? 1 : 2;
			params.put("is_beta", isBeta);
			// 要请求哪种page的type
			params.put("page_type", 2);
			// 请求全部数据
			params.put("group", "-1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String versionName = AppUtil.getVersionName(CoreApplication.getInstance());
		String version = MaterialNetManager.VERSION;
		String req = ParamsBuilder.buildReq(false, version, versionName, params, CoreApplication.getInstance());
		Logger2.debug("RecommendPlayTask", "推荐接口 --> req: " + req);
		final Map<String, String> map = new HashMap<>();
		map.put("req", req);

		// Both subscribeOn and observeOn use the IO scheduler, so handleRecommendResponse and the
		// downloads it starts run off the main thread.
		ApiClient.createService().fetchQueryMap(url, map)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String s) {
						handleRecommendResponse(s);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						logError(throwable);
					}
				});
	}

	/**
	 * 处理推荐的应答
	 */
	final void handleRecommendResponse(String json) {
		Logger2.warn("RecommendPlayTask", "推荐接口 --> " + json);
		// 解析json
		List<RecommendPlay> recommendPlayList = parseRecommendList(json);
		// null means the JSON could not be parsed, and then nothing is deleted or downloaded; an
		// empty list, by contrast, goes on and removes every local record.
		if (recommendPlayList == null) {
			return;
		}
		// 本地已存在，并且在接口未返回的删除
		removeStaleMaterials(recommendPlayList);
		// 下载素材文件
		for (RecommendPlay recommendPlay : recommendPlayList) {
			downloadMaterialImages(recommendPlay);
		}
	}

	private static void logError(Throwable e) {
		Logger2.warn("RecommendPlayTask", "initRecommendPlay: throwable = " + e);
	}

	private List<RecommendPlay> parseRecommendList(String json) {
		List<RecommendPlay> list = new ArrayList<>();
		try {
			JSONObject object = new JSONObject(json);
			JSONObject data = object.getJSONObject("data");
			JSONObject retData = data.getJSONObject("ret_data");
			JSONArray array = retData.getJSONArray("list");
			// Every field is read with getString, so one item lacking any of these keys makes the
			// whole response fail to parse.
			for (int index = 0, len = array.length(); index < len; index++) {
				JSONObject obj = array.getJSONObject(index);
				RecommendPlay play = new RecommendPlay();
				play.setMaterialId(obj.getString("id"));
				play.setSearchKey(obj.getString("search_key"));
				play.setName(obj.getString("name"));
				play.setIconUrl(obj.getString("icon"));
				play.setTjId(obj.getString("tj_id"));
				play.setTimeStamp(obj.getString("timestamp"));
				play.setCover(obj.getString("cover"));
				list.add(play);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * 本地已存在，并且在接口未返回的删除
	 */
	private void removeStaleMaterials(List<RecommendPlay> recommendPlayList) {
		List<RecommendPlay> local = RecommendPlayHelper.getInstance().listAll();
		for (RecommendPlay play : local) {
			boolean isNeedDelete = true;// 是否需要删除
			for (RecommendPlay playService : recommendPlayList) {
				// Matching is by material id only, so records still in the reply are kept even if
				// their other fields changed.
				if (TextUtils.equals(playService.getMaterialId(), play.getMaterialId())) {
					isNeedDelete = false;
				}
			}
			if (isNeedDelete) {
				RecommendPlayHelper.getInstance().deleteByMaterialId(play.getMaterialId());
			}
		}
	}

	/**
	 * 下载素材的图片数据
	 *
	 * @param recommendPlay 一条推荐数据
	 */
	private void downloadMaterialImages(final RecommendPlay recommendPlay) {
		// 2个图片全部下载完成才入数据库
		final List<Boolean> completeList = new ArrayList<>();
		// For a play named Star with an icon URL ending in /p/icon.png, the local path is the
		// recommend dir plus Star_icon.img.
		final String iconUrl = recommendPlay.getIconUrl();
		// 缓存到本地的地址为 目录/名称_文件名
		final String iconLocalPath = MaterialConfig.MATERIAL_RECOMMEND_DIR
				+ File.separator + recommendPlay.getName() + "_" + buildLocalFileName(iconUrl);
		// completeList holds one flag per image, index 0 for the icon and 1 for the cover;
		// onFileReady flips them and saves once both are true.
		completeList.add(false);
		final String coverUrl = recommendPlay.getCover();
		// 缓存到本地的地址为 目录/名称_文件名
		final String coverLocalPath = MaterialConfig.MATERIAL_RECOMMEND_DIR
				+ File.separator + recommendPlay.getName() + "_" + buildLocalFileName(coverUrl);
		completeList.add(false);
		// Skips the play when either path, once resolved, lies outside the recommend directory,
		// for example when the name contains .. segments; nothing is downloaded or saved then.
		if (!isInsideDir(MaterialConfig.MATERIAL_RECOMMEND_DIR, iconLocalPath)
				|| !isInsideDir(MaterialConfig.MATERIAL_RECOMMEND_DIR, coverLocalPath)) {
			Logger2.warn("RecommendPlayTask", "downloadMaterialImages: invalid local path for " + recommendPlay.getMaterialId());
			return;
		}
		// 下载icon
		downloadIfMissing(recommendPlay, iconUrl, iconLocalPath, 0, completeList);
		// 下载封面
		downloadIfMissing(recommendPlay, coverUrl, coverLocalPath, 1, completeList);
	}

	/**
	 * 在本地不存在的情况下下载
	 */
	private void downloadIfMissing(final RecommendPlay recommendPlay,
								   String url,
								   final String localPath,
								   final int location,
								   final List<Boolean> completeList) {
		File localFile = new File(localPath);
		// An existing file counts as ready without being downloaded again, so a later run reuses
		// cached images.
		if (localFile.exists()) {
			onFileReady(recommendPlay, localPath, location, completeList);
		} else {
			HttpHelper.getSync(null, url, new HttpHelper.HttpCallback() {
				@Override
				public void onFailure(Request request, Exception e) {
					// A failure only logs, so that image's flag stays false and the record is not
					// saved in this call.
					Logger2.warn("RecommendPlayTask", "onFailure: e = " + e);
				}

				@Override
				public void onResponse(Response response) {
					if (response.isSuccessful()) {
						ResponseBody body = response.body();
						if (body != null) {
							//使用流 解析文件 保存到本地
							InputStream inputStream = body.byteStream();
							// Only a successful write marks the image ready; a failed write is not
							// logged.
							if (FileUtils.writeStream(localPath, inputStream)) {
								onFileReady(recommendPlay, localPath, location, completeList);
							}
						}
					} else {
						Log.i("RecommendPlayTask", "onResponse: 响应失败");
					}
				}
			});
		}
	}

	private void onFileReady(RecommendPlay recommendPlay,
							 String fileName,
							 int location,
							 List<Boolean> completeList) {
		switch (location) {
			case 0:
				recommendPlay.setIconUrl(fileName);
				break;
			case 1:
				recommendPlay.setCover(fileName);
				break;
			default:
				break;
		}
		// 2个图片全部下载完成才入数据库
		completeList.set(location, true);
		// Example: the icon ready first gives [true, false], so there is no save; when the cover
		// arrives the list is [true, true] and the record is saved with both local paths.
		boolean isDownloadComplete = true;
		for (boolean complete : completeList) {
			isDownloadComplete = isDownloadComplete && complete;
		}
		if (isDownloadComplete) {
			RecommendPlayHelper.getInstance().save(recommendPlay);
		}
	}

	private static boolean isInsideDir(String dir, String path) {
		try {
			// Canonical paths resolve .. and links. A separator is ensured on the base so that a
			// sibling such as recommendX is not taken as inside recommend. An IOException counts
			// as outside.
			String base = new File(dir + File.separator).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return new File(path).getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 取下载地址的文件名，.jpg/.png 换为 .img，.mp4 换为 .video
	 */
	private String buildLocalFileName(String downloadUrl) {
		// Takes the text after the last slash and swaps image and video extensions, so p/pic.png
		// becomes pic.img and p/clip.mp4 becomes clip.video. replace acts on any occurrence in the
		// name, not only the ending.
		String[] arr = downloadUrl.split("/");
		String localName = null;
		if (arr.length > 0) {
			localName = arr[arr.length - 1];
			localName = localName.replace(".jpg", ".img");
			localName = localName.replace(".mp4", ".video");
			localName = localName.replace(".png", ".img");
		}
		return localName;
	}

}
