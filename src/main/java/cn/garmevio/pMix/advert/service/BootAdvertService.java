/*
 * Fetches the boot-position advert list from the advert server, turns each entry into a
 * BootAdvert, and keeps the local advert store and image cache in step with that list. Each start
 * runs requestAdverts, which encodes and posts the request; the subscription passes the reply to
 * handleResponse. From there parseResponse unwraps data.ret_data and parseAdverts builds the
 * models. saveAdverts first deletes stored adverts missing from the new list, then downloads the
 * resources of live adverts and deletes expired ones. Each resource is written under the boot
 * advert directory, the model's entry is swapped for the local path, and the advert is saved again
 * for that resource.
 */
package cn.garmevio.pMix.advert.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.BootAdvertDao;
import cn.garmevio.pMix.advert.manager.AdvertParams;
import cn.garmevio.pMix.advert.manager.AdvertMonitor;
import cn.garmevio.pMix.advert.net.AdvertRetrofit;
import cn.garmevio.pMix.advert.output.model.BootAdvert;
import cn.garmevio.pMix.advert.prefs.AdvertPrefs;

import com.elnenor.frame.net.HttpHelper;
import com.elnenor.frame.utils.AppUtil;
import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.PhoneValidator;

import frame.prefs.AppPrefs;
import frame.util.ProtocolUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BootAdvertService extends IntentService
{
	/**
	 * Production list endpoint, chosen whenever AppPrefs reports debug mode off.
	 */
	private static final String unionAdvertUrl = "https://ads.example/?r=api/tpad/data/list";
	/**
	 * Test endpoint used in debug mode; the same switch also replaces the app version sent in the
	 * request with a fixed value.
	 */
	private static final String twAdvertUrl = "http://ads-test.example/zt/web/index.php?r=api/tpad/data/list";

	private static final String PICTURE_TYPE = "picture";
	private static final String DYNAMIC_TYPE = "dynamic";
	private static final String VIDEO_TYPE = "video";
	private static final String OTHER_TYPE = "other";

	/**
	 * IntentService needs a worker thread name; this string only labels that thread.
	 */
	public BootAdvertService() {
		super("BootAdvertService");
	}

	/**
	 * The intent's extras are not read, so every start triggers the same boot request;
	 * IntentService runs it on its worker thread and queues further starts behind it.
	 */
	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		requestAdverts();
	}

	/**
	 * Builds the protocol message for the "boot" position, Base64-encodes it without line wrapping
	 * so it fits the single form field req, and posts it. Success goes to handleResponse and any
	 * error only to logFailure, so a failed request leaves stored adverts untouched.
	 */
	private void requestAdverts() {
		String positionId = "boot";
		JSONObject jsonObject = AdvertParams.buildRequestParams(getApplicationContext(), positionId);
		Logger2.debug("BootAdvertService", "getAdvertNetInfo: jsonObject = " + jsonObject);
		String msg = ProtocolUtil.buildMessage(false, AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(this),
				jsonObject, CoreApplication.getInstance());
		Logger2.debug("BootAdvertService", "getAdvertNetInfo: msg = " + msg);
		String encode = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
		HashMap<String,String> params = new HashMap<>();
		Logger2.debug("BootAdvertService", "getAdvertNetInfo: encode = " + encode);
		params.put("req", encode);

		AdvertRetrofit.createApi()
				.fetch(AppPrefs.getInstance().isDebugMode() ? twAdvertUrl : unionAdvertUrl, params)
				.subscribe(this::handleResponse, BootAdvertService::logFailure);
	}

	/**
	 * Parses the reply once only to log its normalized JSON; a JSONException here is printed but
	 * not fatal, and parseResponse still runs and reports the same failure itself.
	 */
	void handleResponse(String response) {
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			String value = jsonObject.toString();
			Logger2.debug("BootAdvertService", "getAdvertNetInfo: s = " + value);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		parseResponse(response);
	}

	/**
	 * Error path of the request subscription; it logs and changes no stored state.
	 */
	static void logFailure(Throwable e) {
		Logger2.error("BootAdvertService", "getAdvertNetInfo: e = " + e);
	}

	// Example of the advert list response
	private String SAMPLE_RESPONSE_JSON = "{\n" +
			"    \"code\": 200,\n" +
			"    \"message\": \"Success!\",\n" +
			"    \"data\": {\n" +
			"        \"ret_code\": 0,\n" +
			"        \"ret_msg\": \"success\",\n" +
			"        \"ret_notice\": \"\",\n" +
			"        \"ret_data\": {\n" +
			"            \"ad_monitor\": [],\n" +
			"            \"ads\": [\n" +
			"                {\n" +
			"                    \"id\": \"boot270\",\n" +
			"                    \"begin_time\": \"1506733200\",\n" +
			"                    \"end_time\": \"1616992400\",\n" +
			"                    \"probability\": \"100\",\n" +
			"                    \"pos\": \"boot\",\n" +
			"                    \"show_monitor\": [\n" +
			"                        \"http://monitor.example/cav/87266e9ae3/0070603086/?url=http://tracking.example/i/a94159,b1962338,c2068,i0,m202,8a2,8b3,h\"\n" +
			"                    ],\n" +
			"                    \"click_monitor\": [],\n" +
			"                    \"data\": {\n" +
			"                        \"type\": \"img-boot\",\n" +
			"                        \"adm\": [\n" +
			"                            \"https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1517635248&di=b313eea9d93a936fc271df5b21750b6f&src=http://imgsrc.baidu.com/imgad/pic/item/0df431adcbef7609c64a714b24dda3cc7dd99ea5.jpg\"\n" +
			"                        ],\n" +
			"                        \"click\": \"http://monitor.example/cav/c11475f7ee/0070603085/?url=http://click.tracking.example/c/a94159,b1962338,c2068,i0,m101,8a2,8b3,h\",\n" +
			"                        \"play_times\": \"1\",\n" +
			"                        \"play_type\": \"0\",\n" +
			"                        \"show_time\": \"3000\",\n" +
			"                        \"replay_btn_icon\": \"\",\n" +
			"                        \"cover\": \"\",\n" +
			"                        \"title\": \"示例品牌假期犯二综合症安卓\",\n" +
			"                        \"desc\": \"\"\n" +
			"                    }\n" +
			"                }\n" +
			"            ]\n" +
			"        }\n" +
			"    },\n" +
			"    \"client_code\": 100,\n" +
			"    \"ver\": \"v1\"\n" +
			"}";

	/**
	 * data is read with getString and reparsed, which accepts it either as a nested object or as a
	 * string holding JSON. Any JSONException, including one thrown inside parseAdverts, aborts
	 * before saveAdverts, so a malformed reply neither deletes nor downloads anything.
	 */
	private void parseResponse(String responseStr) {
		try
		{
			JSONObject object = new JSONObject(responseStr);
			String data = object.getString("data");
			JSONObject dataJson = new JSONObject(data);
			JSONObject retData = dataJson.getJSONObject("ret_data");
			List<BootAdvert> bootAdverts = parseAdverts(retData);
			saveAdverts(bootAdverts);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds one BootAdvert per entry of ads, in response order. The top-level ad_monitor URLs go
	 * to AdvertMonitor before the loop, so they are reported even when a later entry fails. Every
	 * key is read with a throwing getter, so one missing field in any entry discards the whole
	 * list.
	 */
	private List<BootAdvert> parseAdverts(JSONObject retData) throws JSONException {
		AdvertMonitor.getInstance().doMonitor(PhoneValidator.toStringList(new JSONArray(retData.getString("ad_monitor"))), "");
		ArrayList<BootAdvert> bootAdvertList = new ArrayList<>();
		String ads = retData.getString("ads");
		JSONArray adsArray = new JSONArray(ads);
		Logger2.debug("BootAdvertService", "parseJsonMsg: jsonArray = " + adsArray.toString());
		for (int i = 0; i < adsArray.length(); i++) {
			// A non-object entry throws ClassCastException, which is not a JSONException and so is
			// not caught by parseResponse.
			JSONObject jsonObj = (JSONObject) adsArray.get(i);

			BootAdvert bootAdvert = new BootAdvert();

			String id = jsonObj.getString("id");
			bootAdvert.setAdvertId(id);
			String advertPos = jsonObj.getString("pos");
			bootAdvert.setAdvertPos(advertPos);
			String begin_time = jsonObj.getString("begin_time");
			bootAdvert.setBeginTime(begin_time);
			String end_time = jsonObj.getString("end_time");
			bootAdvert.setEndTime(end_time);
			String probability = jsonObj.getString("probability");
			bootAdvert.setProbability(probability);
			// The monitor arrays are read as text and reparsed, the same way as data in
			// parseResponse.
			String show_monitor = jsonObj.getString("show_monitor");
			JSONArray show_monitors = new JSONArray(show_monitor);
			bootAdvert.setShowMonitor(PhoneValidator.toStringList(show_monitors));

			String click_monitor = jsonObj.getString("click_monitor");
			JSONArray click_monitors = new JSONArray(click_monitor);
			bootAdvert.setClickMonitor(PhoneValidator.toStringList(click_monitors));

			JSONObject data = jsonObj.getJSONObject("data");
			//type: 1 for video adverts, 0 otherwise
			String type = data.getString("type");
			// Any type containing video maps to 1; for example "img-boot" gives 0.
			bootAdvert.setAdvertType(type.contains("video") ? 1 : 0);

			JSONArray adm = data.getJSONArray("adm");

			String[] resourcePath = new String[adm.length()];
			for (int j = 0; j < adm.length(); j++)
			{
				// Each adm entry must be a JSON string; these remote URLs are later replaced in
				// place by local file paths in downloadIcon.
				resourcePath[j] = (String) adm.get(j);
			}
			bootAdvert.setResourcePaths(resourcePath);
			String click = data.getString("click");
			bootAdvert.setClickUrl(click);
			String play_times = data.getString("play_times");
			bootAdvert.setPlayTimes(play_times);
			String play_type = data.getString("play_type");
			bootAdvert.setPlayType(play_type);
			String show_time = data.getString("show_time");
			bootAdvert.setShowTime(show_time);
			String replay_btn_icon = data.getString("replay_btn_icon");
			bootAdvert.setReplayBtnIcon(replay_btn_icon);
			String cover = data.getString("cover");
			bootAdvert.setCover(cover);
			Logger2.debug("BootAdvertService", "parseJsonMsg: bootAdvert = " + bootAdvert);
			bootAdvertList.add(bootAdvert);
		}
		return bootAdvertList;
	}

	/**
	 * One flag per resource handed to downloadIcon, set by markLoaded once that resource is stored
	 * locally. It belongs to the service instance and is not cleared between saveAdverts calls.
	 */
	private List<Boolean> loadedFlags = new ArrayList<>();

	/**
	 * Stale removal runs first, so a null or empty list deletes every stored boot advert and
	 * downloads nothing. Every resource of each live advert is fetched; an expired advert is
	 * instead removed through deleteByName with its advert id, which also covers a copy stored by
	 * an earlier run.
	 */
	private void saveAdverts(List<BootAdvert> bootAdvertList) {
		Logger2.debug("BootAdvertService", "saveAdverts: bootAdvertList = " + bootAdvertList);
		removeStaleAdverts(bootAdvertList);
		if (null != bootAdvertList && bootAdvertList.size() != 0)
		{
			for (BootAdvert bootAdvert : bootAdvertList)
			{
				if(!isOver(bootAdvert))
				{
					String[] resourcePaths = bootAdvert.getResourcePaths();
					for (int i = 0; i < resourcePaths.length; i++)
					{
						String path = resourcePaths[i];
						loadedFlags.add(i, false);
						downloadIcon(bootAdvert, path, i);
					}
					continue;
				}
				BootAdvertDao.getInstance().deleteByName(bootAdvert.getAdvertId());
			}
		}
	}

	/**
	 * Deletes each stored advert whose advertId matches none in the new list; rows are removed by
	 * their database id, not by advertId. With a null list every stored advert is removed. The
	 * check costs stored count times new count comparisons.
	 */
	private void removeStaleAdverts(List<BootAdvert> inAdverts)
	{
		BootAdvertDao dao = BootAdvertDao.getInstance();
		List<BootAdvert> dbAdverts = dao.findAll();
		for (BootAdvert dbAdvert : dbAdverts)
		{
			String dbAdvertId = dbAdvert.getAdvertId();
			boolean needRemove = true;
			if (null != inAdverts)
			{
				for (BootAdvert inAdvert : inAdverts)
				{
					if(dbAdvertId.equals(inAdvert.getAdvertId()))
					{
						needRemove = false;
						break;
					}
				}
			}
			if (needRemove) {
				dao.deleteById(dbAdvert.getId());
			}
		}
	}

	/**
	 * end_time is in seconds, so it is compared with the clock divided down from milliseconds: an
	 * end of 100 with a clock of 100999 ms gives 100 < 100, false, so the advert stays live until
	 * 101000 ms. A null advert counts as live; a non-numeric end time throws NumberFormatException
	 * out of saveAdverts.
	 */
	private boolean isOver(BootAdvert bootAdvert){
		Logger2.debug("BootAdvertService", "advertIsOver: bootAdvert = " + bootAdvert);
		if(null != bootAdvert)
		{
			String endTimeString = bootAdvert.getEndTime();
			long end_time = Long.parseLong(endTimeString);
			long nowTime = System.currentTimeMillis();
			Logger2.debug("BootAdvertService"
					, "advertIsOver: end_time = " +end_time + " nowTime = " + nowTime);

			if (end_time < nowTime / 1000l) {
				return true;
			}

		}
		return false;
	}

	private void downloadIcon(final BootAdvert bootAdvert, final String path, final int index)
	{
		if(!TextUtils.isEmpty(path))
		{
			final String iPath = path.trim();
			String[] splitPaths = iPath.split("/");
			String name = splitPaths[splitPaths.length - 1];
			String replaceName = bootAdvert.getAdvertId() + "_" + name.replace(".jpg", ".img").replace(".png", ".img");
			final String localPath = AdvertPrefs.bootAdvertDir + File.separator + replaceName;
			File advertFile = new File(localPath);
			// The name comes from the server, so its canonical parent must be exactly the boot
			// directory; a last segment such as .. resolves elsewhere and the resource is dropped.
			if (!isInDir(AdvertPrefs.bootAdvertDir, advertFile)) {
				Logger2.error("BootAdvertService", "downloadIcon: invalid file name = " + replaceName);
				return;
			}
			// Reuses a file from an earlier run; the same advert id and URL always give the same
			// name.
			if (advertFile.exists()) {
				bootAdvert.getResourcePaths()[index] = localPath;
				onIconSaved(bootAdvert, index);
				return;
			}
			// On failure or a non-success code only a log is written: the model keeps the remote
			// URL, nothing is saved, and the flag for this index stays false.
			HttpHelper.getSync(null, iPath, new HttpHelper.Callback()
			{
				@Override
				public void onFailure(Request request, Exception e)
				{
					Logger2.error("BootAdvertService", "onFailure: e = " + e);
				}

				@Override
				public void onResponse(Response response)
				{
					Logger2.debug("BootAdvertService", "onResponse: bootAdvert = " + bootAdvert + " path = " + path
							+ " index = " + index);
					if(!response.isSuccessful())
					{
						Logger2.error("BootAdvertService","onResponse: 响应失败 code = " + response.code()
						);
						return;
					}
					ResponseBody responseBody = response.body();
					if(null != responseBody)
					{
						InputStream inputStream = responseBody.byteStream();
						// The path is swapped and the advert saved only after writeToFile returns.
						FileUtils.writeToFile(localPath, inputStream);
						bootAdvert.getResourcePaths()[index] = localPath;
						onIconSaved(bootAdvert, index);
					}
				}

			});
		}
	}

	/**
	 * Canonical forms resolve . and .. segments and symbolic links on both sides before comparing;
	 * any IOException while resolving counts as outside.
	 */
	private static boolean isInDir(String dir, File file) {
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(new File(dir + File.separator).getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Shared by the cached-file path and the download path, so each locally stored resource both
	 * saves the advert and sets its flag.
	 */
	private void onIconSaved(BootAdvert bootAdvert, int index) {
		BootAdvertDao.getInstance().saveAdvert(bootAdvert);
		markLoaded(index);
	}

	/**
	 * An index outside the current flag list is ignored instead of throwing.
	 */
	private void markLoaded(int index) {

		if (index >= 0 && index < loadedFlags.size()) {
			loadedFlags.set(index, true);
		}

		for (Boolean flag : loadedFlags) {
			if(!flag){
				return;
			}
		}
	}

}
