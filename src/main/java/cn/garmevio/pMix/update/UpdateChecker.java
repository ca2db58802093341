/*
 * Requests app update information on an IO thread and delivers a parsed UpdateInfo to one
 * registered listener on the main thread. checkUpdate sends the request string built from the app
 * version as the "req" parameter. parseNetInfo then requires code 200 and ret_code 0 before
 * parseUpdateInfo maps ret_data. Every other outcome, including a JSON error or a network error,
 * is only logged, so the listener hears about successful checks only. checkTestUpdate sends a beta
 * request with a fixed version string to the template-list endpoint and only logs the reply.
 */
package cn.garmevio.pMix.update;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.update.model.UpdateInfo;
import cn.garmevio.pMix.update.net.UpdateApiClient;
import cn.garmevio.pMix.update.ui.UpdateManager;

import com.elnenor.frame.utils.Logger2;

import frame.util.RequestParamsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateChecker {

	private UpdateInfoListener updateInfoListener;
	private static UpdateChecker instance;

	public static UpdateChecker getInstance() {
		if (instance == null) {
			synchronized (UpdateManager.class) {
				if (instance == null) {
					instance = new UpdateChecker();
				}
			}
		}
		return instance;
	}

	private UpdateChecker() {
	}

	public void checkUpdate() {
		JSONObject object = new JSONObject();
		String req = RequestParamsUtil.buildRequestParams(false, CoreApplication.appVersion, object, CoreApplication.getInstance());
		Logger2.debug("UpdateTask", "checkAppUpdate: requestParams = " + req);
		Map<String, String> params = new HashMap<>();
		params.put("req", req);

		// The work runs on Schedulers.io and results are observed on the main thread, so
		// parseNetInfo and the listener both run on the UI thread.
		UpdateApiClient.getUpdateService().checkUpdate(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(UpdateChecker.this::parseNetInfo, UpdateChecker::onCheckError);
	}

	private void parseNetInfo(String result) {
		try {
			JSONObject js = new JSONObject(result);
			Logger2.debug("UpdateTask", "parseNetInfo: json = " + js);
			// getInt and getJSONObject throw JSONException when a key is missing, which lands in
			// the catch below and skips the listener.
			if (js.getInt("code") == 200) {
				JSONObject data = js.getJSONObject("data");
				int retCode = data.getInt("ret_code");
				if (retCode == 0) {
					JSONObject retData = data.getJSONObject("ret_data");
					UpdateInfo updateInfo = parseUpdateInfo(retData);
					Logger2.debug("UpdateTask", "checkAppUpdate: updateInfo = " + updateInfo);
					if (updateInfoListener != null)
						updateInfoListener.onUpdateInfo(updateInfo);
				} else {
					// A nonzero ret_code only logs ret_msg; the listener is not told that the
					// check ran.
					Logger2.debug("UpdateTask", "parseNetInfo: retMsg = " + data.getString("ret_msg"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network failures are only logged; the listener is never called.
	 */
	static void onCheckError(Throwable e) {
		Logger2.error("UpdateTask", "checkAppUpdate: e = " + e);
	}

	public void checkTestUpdate() {
		JSONObject object = new JSONObject();
		try {
			// These flags go into the request body that buildRequestParams wraps, alongside the
			// fixed version "3.0.0" rather than the app's version.
			object.put("is_beta", 1);
			object.put("page_type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String req = RequestParamsUtil.buildRequestParams(false, "3.0.0", object, CoreApplication.getInstance());
		Logger2.debug("UpdateTask", "checkAppUpdateTest: requestParams = " + req);
		Map<String, String> params = new HashMap<>();
		params.put("req", req);
		UpdateApiClient.getUpdateService().getTemplateList(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(UpdateChecker::onTestResult, UpdateChecker::onTestError);
	}

	/**
	 * The reply is parsed only to be logged; nothing is passed on.
	 */
	static void onTestResult(String result) {
		try {
			JSONObject js = new JSONObject(result);
			Logger2.debug("UpdateTask", "checkAppUpdateTest: json = " + js);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void onTestError(Throwable e) {
		Logger2.error("UpdateTask", "checkAppUpdateTest: e = " + e);
	}

	/**
	 * Every key read here is required, and a missing one aborts the whole parse. Each is_show
	 * value becomes true only when it equals 1, so is_show 2 gives false.
	 */
	private UpdateInfo parseUpdateInfo(JSONObject retData) throws JSONException {
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setPopVersion(retData.getLong("pop_version"));
		updateInfo.setUpdateType(retData.getInt("update_type"));

		JSONObject title = retData.getJSONObject("title");
		updateInfo.setTitle(title.getString("val"));
		updateInfo.setShowTitle(title.getInt("is_show") == 1);

		JSONObject version = retData.getJSONObject("version");
		updateInfo.setVersion(version.getString("val"));
		updateInfo.setShowVersion(version.getInt("is_show") == 1);

		JSONObject details = retData.getJSONObject("details");
		JSONArray array = details.getJSONArray("val");
		String[] arrays = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			// Each element of details.val must be a JSON string; any other type fails the cast
			// with ClassCastException, which the JSONException catch does not handle.
			arrays[i] = (String) array.get(i);
		}
		updateInfo.setDetails(arrays);
		updateInfo.setShowDetails(details.getInt("is_show") == 1);


		JSONObject detailsUrlBtn = retData.getJSONObject("details_url_btn");
		updateInfo.setDetailBtnName(detailsUrlBtn.getString("name"));
		updateInfo.setDetailsUrl(detailsUrlBtn.getString("val"));
		updateInfo.setDetailsBtnTJ(detailsUrlBtn.getLong("details_tj"));
		updateInfo.setShowDetailsBtn(detailsUrlBtn.getInt("is_show") == 1);

		JSONObject downloadUrlBtn = retData.getJSONObject("download_url_btn");
		updateInfo.setDownloadUrl(downloadUrlBtn.getString("val"));
		updateInfo.setDownloadBtnName(downloadUrlBtn.getString("name"));
		updateInfo.setDownloadBtnTJ(downloadUrlBtn.getLong("download_tj"));
		updateInfo.setShowDownloadBtn(downloadUrlBtn.getInt("is_show") == 1);

		JSONObject isIgnore = retData.getJSONObject("is_ignore");
		updateInfo.setShowIgnoreBtn( isIgnore.getInt("is_show") == 1);
		updateInfo.setIgnoreBtnName(isIgnore.getString("name"));
		updateInfo.setPressIgnoreTJ(isIgnore.getLong("ignore_tj"));
		return updateInfo;
	}

	/**
	 * Holds only one listener; setting a new one replaces the old, and clearing it drops results
	 * still in flight.
	 */
	public void setUpdateInfoListener(UpdateInfoListener updateInfoListener) {
		this.updateInfoListener = updateInfoListener;
	}
	public void clearUpdateInfoListener(){
		updateInfoListener = null;
	}

	public interface UpdateInfoListener {
		void onUpdateInfo(UpdateInfo updateInfo);
	}
}
