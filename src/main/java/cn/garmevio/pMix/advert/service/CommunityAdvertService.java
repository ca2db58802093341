/*
 * Fetches adverts for the icon_click position, keeps the community advert store and icon cache in
 * step with the reply, and tells the listener held by CommunityAdvertManager once every live
 * resource is stored locally. requestAdverts sends the encoded request, and the reply passes
 * through handleResponse, parseResponse and parseAdverts into CommunityAdvert models. saveAdverts
 * removes stored adverts missing from the reply and sizes a flag list for all resources of
 * unexpired adverts. It then downloads each resource or deletes expired adverts. Each stored
 * resource swaps in its local path, saves the advert and sets a flag through markLoaded, which
 * fires onReady once no flag is false.
 */
package cn.garmevio.pMix.advert.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.advert.db.CommunityAdvertDao;
import cn.garmevio.pMix.advert.manager.AdvertParams;
import cn.garmevio.pMix.advert.manager.AdvertMonitor;
import cn.garmevio.pMix.advert.manager.CommunityAdvertManager;
import cn.garmevio.pMix.advert.net.AdvertRetrofit;
import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;
import cn.garmevio.pMix.advert.output.model.CommunityAdvert;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityAdvertService extends IntentService
{

	/**
	 * Production list endpoint, used whenever debug mode is off.
	 */
	private static final String unionAdvertUrl = "https://ads.example/?r=api/tpad/data/list";
	/**
	 * Test endpoint used in debug mode, together with a fixed version string in the message.
	 */
	private static final String twAdvertUrl = "http://ads-test.example/zt/web/index.php?r=api/tpad/data/list";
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
			"                    \"id\": \"icon_click523\",\n" +
			"                    \"begin_time\": \"1515376200\",\n" +
			"                    \"end_time\": \"1556457400\",\n" +
			"                    \"probability\": \"50\",\n" +
			"                    \"pos\": \"icon_click\",\n" +
			"                    \"show_monitor\": [],\n" +
			"                    \"click_monitor\": [],\n" +
			"                    \"data\": {\n" +
			"                        \"adm\": [\n" +
			"                            \"http://cdn.example/ads/20180108/10/020180108101948_8352_1685329452.png\"\n" +
			"                        ],\n" +
			"                        \"click\": \"sns://goto?type=inner_app&pid=1280336&topic_id=1326\",\n" +
			"                        \"cover\": \"\",\n" +
			"                        \"title\": \"社区推荐活动\",\n" +
			"                        \"desc\": \"\",\n" +
			"                        \"type\": \"img\"\n" +
			"                    }\n" +
			"                }\n" +
			"            ]\n" +
			"        }\n" +
			"    },\n" +
			"    \"client_code\": 100,\n" +
			"    \"ver\": \"v1\"\n" +
			"}";
	private SimpleDateFormat dateFormat;

	public CommunityAdvertService() {
		super("CommunityAdvertService");
	}

	/**
	 * Extras are ignored; each start repeats the same icon_click request on the IntentService
	 * worker thread, queued behind any earlier start.
	 */
	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		requestAdverts();
	}

	/**
	 * Same request flow as the boot advert service apart from the position id. The message is
	 * Base64-encoded without wrapping into the req field, debug mode switches both endpoint and
	 * version, and errors only reach logFailure.
	 */
	private void requestAdverts() {
		String positionId = "icon_click";
		JSONObject jsonObject = AdvertParams.buildRequestParams(getApplicationContext(), positionId);
		Logger2.debug("CommunityAdvertService", "getAdvertNetInfo: jsonObject = " + jsonObject);
		String msg = ProtocolUtil.buildMessage(false, AppPrefs.getInstance().isDebugMode() ? "88.8.8" : AppUtil.getVersionName(this),
				jsonObject, CoreApplication.getInstance());
		Logger2.debug("CommunityAdvertService", "getAdvertNetInfo: msg = " + msg);
		String encode = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
		Logger2.debug("CommunityAdvertService", "getAdvertNetInfo: encode = " + encode);
		HashMap<String, String> params = new HashMap<>();
		params.put("req", encode);
		AdvertRetrofit.createApi()
				.fetch(AppPrefs.getInstance().isDebugMode() ? twAdvertUrl : unionAdvertUrl, params)
				.subscribe(this::handleResponse, CommunityAdvertService::logFailure);
	}

	/**
	 * Logs the raw reply text without a parse check, then parses it.
	 */
	void handleResponse(String response) {
		Logger2.debug("CommunityAdvertService", "getAdvertNetInfo: s = " + response);
		parseResponse(response);
	}

	/**
	 * Error path of the request subscription; stored adverts and the listener are left untouched.
	 */
	static void logFailure(Throwable e) {
		Logger2.error("CommunityAdvertService", "getAdvertNetInfo: e = " + e);
	}

	/**
	 * Reads data with getString and reparses it, so it may arrive as an object or as a JSON
	 * string. A JSONException anywhere aborts before saveAdverts, so nothing is deleted or
	 * downloaded and the listener is not called.
	 */
	private void parseResponse(String responseStr) {
		try
		{
			JSONObject object = new JSONObject(responseStr);
			String data = object.getString("data");
			JSONObject dataJson = new JSONObject(data);
			JSONObject retData = dataJson.getJSONObject("ret_data");
			List<CommunityAdvert> communityAdvertList = parseAdverts(retData);
			saveAdverts(communityAdvertList);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * One CommunityAdvert per ads entry, in order; ad_monitor URLs go to AdvertMonitor first. The
	 * type string is stored as given, and title and desc are required here, so a missing key in
	 * any entry throws and drops the whole list.
	 */
	private List<CommunityAdvert> parseAdverts(JSONObject retData) throws JSONException {
		AdvertMonitor.getInstance().doMonitor(PhoneValidator.toStringList(new JSONArray(retData.getString("ad_monitor"))), "");
		String ads = retData.getString("ads");
		List<CommunityAdvert> communityAdvertList = new ArrayList<>();
		JSONArray adsArray = new JSONArray(ads);
		Logger2.debug("CommunityAdvertService", "parseJsonMsg: jsonArray = " + adsArray.toString());
		for (int i = 0; i < adsArray.length(); i++) {
			// A non-object entry throws ClassCastException, which parseResponse does not catch.
			JSONObject object1 = (JSONObject) adsArray.get(i);

			CommunityAdvert communityAdvert = new CommunityAdvert();

			String id = object1.getString("id");
			communityAdvert.setAdvertId(id);
			String begin_time = object1.getString("begin_time");
			communityAdvert.setBeginTime(begin_time);
			String end_time = object1.getString("end_time");
			communityAdvert.setEndTime(end_time);
			String probability = object1.getString("probability");
			communityAdvert.setProbability(probability);
			String pos = object1.getString("pos");
			communityAdvert.setAdvertPos(pos);

			String show_monitor = object1.getString("show_monitor");
			JSONArray show_monitors = new JSONArray(show_monitor);
			communityAdvert.setShowMonitor(PhoneValidator.toStringList(show_monitors));
			String click_monitor = object1.getString("click_monitor");
			JSONArray click_monitors = new JSONArray(click_monitor);
			communityAdvert.setClickMonitor(PhoneValidator.toStringList(click_monitors));

			JSONObject data = object1.getJSONObject("data");
			String type = data.getString("type");
			communityAdvert.setType(type);
			JSONArray adm = data.getJSONArray("adm");
			String[] resourcePath = new String[adm.length()];
			for (int j = 0; j < adm.length(); j++) {
				// Each adm entry must be a string; downloadIcon later replaces it in place with
				// the local path.
				resourcePath[j] = (String) adm.get(j);
			}
			communityAdvert.setResourcePaths(resourcePath);

			String cover = data.getString("cover");
			communityAdvert.setCover(cover);
			String title = data.getString("title");
			communityAdvert.setTitle(title);
			String click = data.getString("click");
			communityAdvert.setClickUrl(click);
			String desc = data.getString("desc");
			communityAdvert.setDescribe(desc);

			communityAdvertList.add(communityAdvert);

		}
		return communityAdvertList;
	}

	/**
	 * One flag per resource of every unexpired advert in the current reply, in list order; rebuilt
	 * by each saveAdverts call.
	 */
	private List<Boolean> loadedFlags = new ArrayList<>();
	/**
	 * Count of flags owned by live adverts already handed to downloadIcon in the current
	 * saveAdverts call; markLoaded adds it to a per-advert index.
	 */
	private int flagOffset;

	/**
	 * Flags are cleared before sizing, so a previous reply cannot hold back onReady. Example: live
	 * A with two resources, expired B, and live C with one give three flags. A uses offset 0
	 * (positions 0 and 1), B adds nothing and is deleted, and C uses offset 2. markLoaded reads
	 * flagOffset when it runs, so a position is right only if it runs before the offset moves past
	 * that advert. With no live advert the list stays empty and onReady is never called.
	 */
	private void saveAdverts(List<CommunityAdvert> bootAdvertList) {
		Logger2.debug("CommunityAdvertService", "saveAdverts: ");
		removeStaleAdverts(bootAdvertList);
		loadedFlags.clear();
		flagOffset = 0;
		if (null != bootAdvertList && bootAdvertList.size() != 0)
		{
			// One flag per resource of every live advert is added before any download starts.
			for (CommunityAdvert communityAdvert : bootAdvertList)
			{
				if(!isOver(communityAdvert))
				{
					for (int i = 0; i < communityAdvert.getResourcePaths().length; i++)
					{
						loadedFlags.add(false);
					}
				}
			}
			for (CommunityAdvert communityAdvert : bootAdvertList)
			{
				if(!isOver(communityAdvert))
				{
					String[] resourcePaths = communityAdvert.getResourcePaths();
					for (int i = 0; i < resourcePaths.length; i++)
					{
						String path = resourcePaths[i];
						downloadIcon(communityAdvert, path, i);
					}
					flagOffset += resourcePaths.length;
					continue;
				}
				CommunityAdvertDao.getInstance().deleteByName(communityAdvert.getAdvertId());
			}
		}
	}

	/**
	 * Removes stored adverts whose advertId is absent from the reply, by database id; a null reply
	 * list removes all of them, and a null stored list removes none.
	 */
	private void removeStaleAdverts(List<CommunityAdvert> inAdverts)
	{
		CommunityAdvertDao dao = CommunityAdvertDao.getInstance();
		List<CommunityAdvert> dbAdverts = dao.findAll();
		if (null != dbAdverts)
		{
			for (CommunityAdvert dbAdvert : dbAdverts)
			{
				String dbAdvertId = dbAdvert.getAdvertId();
				boolean needRemove = true;
				if (null != inAdverts)
				{
					for (CommunityAdvert inAdvert : inAdverts)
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
	}

	/**
	 * end_time is in seconds and compared with the clock in whole seconds; for example an end of
	 * 100 counts as over from 101000 ms on. A null advert counts as live, and a non-numeric end
	 * time throws NumberFormatException out of saveAdverts.
	 */
	private boolean isOver(CommunityAdvert communityAdvert){
		if(null != communityAdvert)
		{
			long end_time = Long.parseLong(communityAdvert.getEndTime());
			long nowTime = System.currentTimeMillis();
			Logger2.debug("BootAdvertService"
					, "advertIsOver: end_time = " +end_time + " nowTime = " + nowTime);
			if(end_time < nowTime / 1000l)
			{
				return true;
			}
		}
		return false;
	}

	private void downloadIcon(final CommunityAdvert communityAdvert, final String path, final int index) {
		if(!TextUtils.isEmpty(path))
		{
			final String iPath = path.trim();
			String[] splitPaths = iPath.split("/");
			String name = splitPaths[splitPaths.length - 1];
			String replaceName = communityAdvert.getAdvertId() + "_" + name.replace(".jpg", ".img").replace(".mp4", ".video").replace(".png", ".img");
			Logger2.debug("CommunityAdvertService", "onResponse: getIcon replaceName = " + replaceName);
			final String localPath = AdvertPrefs.iconAdvertDir + File.separator + replaceName;
			File advertFile = new File(localPath);
			// The final segment comes from the server; its canonical parent must equal the icon
			// directory exactly.
			if (!isInDir(AdvertPrefs.iconAdvertDir, advertFile)) {
				Logger2.error("CommunityAdvertService", "downloadIcon: invalid file name = " + replaceName);
				return;
			}
			// A file already cached by an earlier run counts as loaded without a download.
			if (advertFile.exists()) {
				communityAdvert.getResourcePaths()[index] = localPath;
				CommunityAdvertDao.getInstance().saveAdvert(communityAdvert);
				markLoaded(index);
				return;
			}
			// A failed request or a non-success code leaves the flag false, so onReady is not
			// called for this reply.
			HttpHelper.getSync(null, iPath, new HttpHelper.Callback()
			{
				@Override
				public void onFailure(Request request, Exception e)
				{
					Logger2.error("CommunityAdvertService", "onFailure: e = " + e);
				}

				@Override
				public void onResponse(Response response)
				{
					if(!response.isSuccessful())
					{
						Logger2.error("CommunityAdvertService","onResponse:响应失败 ");
						return;
					}
					ResponseBody responseBody = response.body();
					if(null != responseBody)
					{
						InputStream inputStream = responseBody.byteStream();
						// The path is swapped and the advert saved only after writeToFile returns.
						FileUtils.writeToFile(localPath, inputStream);
						communityAdvert.getResourcePaths()[index] = localPath;
						CommunityAdvertDao.getInstance().saveAdvert(communityAdvert);
						markLoaded(index);
					}
				}

			});
		}
	}

	/**
	 * Canonical resolution removes . and .. and follows links before the parent is compared; an
	 * IOException counts as outside.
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
	 * Marks one resource as stored, then calls the manager's listener only when no flag is false.
	 * In the saveAdverts example, the last of the three flags to become true triggers onReady.
	 * With no listener registered, the ready state goes unreported.
	 */
	private void markLoaded(int index) {

		// index is the resource's position within its own advert, offset by the flags of earlier
		// adverts; out-of-range indexes are ignored.
		int position = flagOffset + index;
		if (index >= 0 && position < loadedFlags.size()) {
			loadedFlags.set(position, true);
		}

		for (Boolean flag : loadedFlags) {
			if(!flag){
				return;
			}
		}

		// The listener is looked up at call time, so one registered after the downloads started is
		// still used.
		AdvertReadyListener advertReadyListener = CommunityAdvertManager.getInstance().getListener();
		if(null != advertReadyListener)
		{
			advertReadyListener.onReady();
		}
	}

}
