/*
 * Reports once per install that the app was opened, or that a user logged in, and fetches a user's
 * first-action record from the server. Each public entry point checks a stored flag. Only when the
 * flag is unset does it build a signed JSON POST carrying the device id and the first-action time,
 * which is read from preferences or saved there on the first call. The flag is written only in the
 * asynchronous response callback, so a call made before the reply arrives sends the report again.
 * The context and HTTP client are static fields shared by all methods, and one of the two entry
 * points must store the context before any preference helper runs.
 */
package com.elnenor.beautyaccount.firstopenapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.elnenor.beautyaccount.LoginConstant;
import com.elnenor.frame.net.HostSetting;
import com.elnenor.beautyaccount.firstopenapp.bean.FirstOpenApp;

import frame.util.SignUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要用于记录用户第一次登录和第一次打开app的行为以及首次打开App的时间统计；
 * 第一次登录或第一次打开App只记录一次，第一次访问有网络成功的返回后，后续再有首次记录行为，则直接结束。
 * 首次操作时间，如果是第一次操作，则取当前时间；如果是多次，取第一次操作的时间。
 */

public class FirstOpenAppStaManager
{
	/**
	 *  定义当前模块行为，如打开app 和 登录
	 */
	public enum Action {
		/**
		 * OPENAPP and LOGIN choose which preference flag is set when the server accepts the
		 * report; both actions share one stored first-action time.
		 */
		OPENAPP,LOGIN
	}

	/**
	 * Name of the preference file that holds the first-action time; unlike the flags, it is not
	 * split by LoginConstant.isDebug.
	 */
	private static final String FIRST_OPEN_APP = "firstOpenApp";
	private static final String RECORD_TIME_MODEL_OPEN="recordTimeModelOpen";
	private static final String USER_FIRST_OPEN_APP="userFirstOpenApp";
	private static final String USER_FIRST_OPEN_APP_TIME="userFirstOpenApptIME";
	private static final String RECORD_TIME_MODEL_LOGIN="recordTimeModelLogin";
	public static final String USER_FIRST_LOGIN="userFirstLogin";
	public static final String TAG = FirstOpenAppStaManager.class.getSimpleName();
	public static final String ADD_TIME_SERVICE = "services/member/addOrUpdateFirstTimeInfo";
	public static final String GET_TIME_SERVICE = "services/member/getFirstTimeInfo";
	public static final String HOST = "https://openapi.vendor.example/";
	public static final String DEVELOP_HOST = "http://192.168.4.101:18001/";
	public static final String DEBUG_HOST = "http://member.dev.vendor.example/";
	/**
	 * The flag file is chosen from LoginConstant.isDebug, so each value of that switch keeps its
	 * own sent-flags.
	 */
	private static final String FIRST_OPEN_APP_FORMAL = "firstOpenAppFormal";//正式
	private static final String FIRST_OPEN_APP_DEBUG = "firstOpenAppDebug";//测试
	/**
	 * These are only initial values: each request overwrites url or getTimeUrl with the debug or
	 * release address chosen by LoginConstant.isDebug at call time.
	 */
	public static String url = DEVELOP_HOST + ADD_TIME_SERVICE;//请求地址

	public static String getTimeUrl = DEVELOP_HOST + GET_TIME_SERVICE;
	/**
	 * Shared by both requests. It is replaced by a caller's client whenever one is passed;
	 * otherwise initOkhttpClient builds it once.
	 */
	public static OkHttpClient sOkHttpClient;//okhttp

	/**
	 * Set from the first context that reaches either entry point and never replaced; every
	 * preference helper reads from it.
	 */
	private static Context sApplication;

	/**
	 * 记录用户打开app的行为，以区分用户是否第一次打开app;
	 * @param appContext application中的context，否则可能存在内存泄漏
	 * @param appName 应用名称
	 * @param appVersion 应用版本，如：1.0.0
	 * @param isEncrypted 接口加密
	 * @param userId 用户id,第一次进入app时如果不能确认当前用户，传null即可，否则值为"用户id"
	 * @param okHttpClient 传入当前app中okHttpClient对象，为空的话默认采用项目中的
	 */
	public static void firstOpenApp(final Context appContext, String appName, String appVersion, String isEncrypted,
									@Nullable Long userId, @Nullable OkHttpClient okHttpClient){
		// A null required argument ends the call silently, before the context is stored.
		if (appContext==null||appName==null||appVersion==null||isEncrypted==null){
			return;
		}
		Log.i(TAG, "firstOpenApp: ");
		if (sApplication==null){
			sApplication=appContext;
		}
		// The flag stays false until the server accepts a report for this action, so after a
		// failure or rejection the request is repeated on later calls.
		Boolean aBoolean = readFirstOpenSP(USER_FIRST_OPEN_APP);
		if (!aBoolean){//尚未记录过时才发送网络请求
			firstOpenApp(appContext,appName,appVersion,isEncrypted,userId,okHttpClient,Action.OPENAPP);
		}
	}
	/**
	 * 记录用户登陆的行为，以区分用户是否第一次登陆
	 * @param appContext application中的context，否则可能存在内存泄漏
	 * @param appName 应用名称
	 * @param appVersion 应用版本，如：1.0.0
	 * @param isEncrypted 接口加密
	 * @param userId 用户id
	 * @param okHttpClient 传入当前app中okHttpClient对象，为空的话默认采用项目中的
	 */
	public static void firstLogin(final Context appContext,
								  String appName, String appVersion, String isEncrypted, @NonNull Long userId, @Nullable OkHttpClient okHttpClient){
		if (appContext==null||appName==null||appVersion==null||isEncrypted==null){
			return;
		}
		Log.i(TAG, "firstLogin: ");
		if (sApplication==null){
			sApplication=appContext;
		}
		// Same flow as firstOpenApp, but gated by the login flag, which is independent of the
		// open-app flag.
		Boolean aBoolean = readFirstOpenSP(USER_FIRST_LOGIN);
		if (!aBoolean){
			firstOpenApp(appContext,appName,appVersion,isEncrypted,userId,okHttpClient,Action.LOGIN);
		}

	}

	private static void firstOpenApp(final Context appContext, String appName, String appVersion, String isEncrypted,
									 @Nullable Long userId, OkHttpClient okHttpClient,Action action) {
		// A passed client replaces the shared one for all later requests, including
		// getFirstOpenAppTime.
		if (okHttpClient!=null){
			sOkHttpClient = okHttpClient;
		}else if (sOkHttpClient==null){
			initOkhttpClient();
		}
		Long currentTime =System.currentTimeMillis();
		// 0 is the default when no time is stored. Example: a first call at 5000 ms stores and
		// sends 5000; a later call at 9000 ms reads 5000 back and sends 5000, for either action.
		Long first = readFirstOpenTimeSP(USER_FIRST_OPEN_APP_TIME);
		if (first==0){
			cacheFirstOpenSP(USER_FIRST_OPEN_APP_TIME,currentTime);
		}else{
			currentTime = readFirstOpenTimeSP(USER_FIRST_OPEN_APP_TIME);
		}
		TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);// 创建手机管理器
		// When getDeviceId returns null, no request is made and only the time above has been
		// stored.
		String Id = tm.getDeviceId();// 获取设备唯一的标识
		if (Id != null) {
			Log.i(TAG, "firstOpenApp: "+Id);
			firstOpenApp(appName, Id, appVersion, "android", currentTime,isEncrypted,userId,action);
		}
	}

	/**
	 * 实例化okhttpClient
	 */
	private static void initOkhttpClient() {
		// All three timeouts are 10 seconds, and every request passes through the interceptor from
		// HostSetting.
		sOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10000, TimeUnit.MILLISECONDS)
				.writeTimeout(10000, TimeUnit.MILLISECONDS)
				.readTimeout(10000, TimeUnit.MILLISECONDS)
				.addInterceptor(HostSetting.interceptor())
				.build();
	}

	/**
	 * 记录首次启动app的网络请求
	 * 首次打开app，发送网络请求进行统计
	 * @param appName 应用名称
	 * @param deviceMark 设备标识
	 * @param appVersion 应用版本，如：1.0.0
	 * @param osType 系统类型
	 * @param firstTime 首次操作时间
	 * @param isEncrypted 接口加密
	 * @param userId 用户id
	 * @param action 当前行为
	 */
	private static void firstOpenApp(String appName, String deviceMark,
									 String appVersion, String osType, Long firstTime, String isEncrypted, @Nullable Long userId, final Action action) {
		//构建请求json 的键值对 sign需要签名
		HashMap<String, String> hashMap = new HashMap<>();
		// The signed map and the JSON body carry the same keys. The map holds only strings, so
		// ctime and userId are converted with String.valueOf before signing. device and deviceMark
		// both hold the device id, and userId is left out of both when it is null.
		hashMap.put("appName", appName);
		hashMap.put("device", deviceMark);
		hashMap.put("deviceMark", deviceMark);
		hashMap.put("version", appVersion);
		hashMap.put("osType", osType);
		hashMap.put("ctime", String.valueOf(firstTime));
		hashMap.put("isEnc",isEncrypted);
		if (userId!=null){
			hashMap.put("userId",String.valueOf(userId));
		}
		String sign = SignUtil.sign(hashMap);

		//sign	接口请求签名:根据请求参数计算
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("appName",appName);
			jsonObject.put("device",deviceMark);
			jsonObject.put("deviceMark",deviceMark);
			jsonObject.put("version",appVersion);
			jsonObject.put("osType",osType);
			jsonObject.put("ctime",firstTime);
			jsonObject.put("isEnc",isEncrypted);
			if (userId!=null){
				jsonObject.put("userId",userId);
			}
			// sign is added after signing, so it is not part of its own input.
			jsonObject.put("sign",sign);
		} catch (JSONException e) {
			// A failed put is only printed; the request is still sent with whatever fields were
			// added.
			e.printStackTrace();
		}

		Log.i(TAG, "firstOpenApp:      jsonObject:"+jsonObject.toString());
		// The host is chosen from LoginConstant.isDebug on every call and written back to the
		// static url field.
		url = LoginConstant.isDebug?DEBUG_HOST+ADD_TIME_SERVICE:HOST+ADD_TIME_SERVICE;
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
		//发送请求进行统计
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		// enqueue returns at once and the callbacks run later on an OkHttp thread, so the flag is
		// stored after this method has returned.
		sOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure stores nothing, so the next call to the entry point reports
				// again.
				Log.e(TAG, "onFailure: ",e );
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// Only HTTP 200 is parsed. string() reads the whole body and closes it, while
					// any other status closes the body unread.
					if (response.code()==200){
						String string = response.body().string();
						Log.i(TAG, "onResponse: "+string);
						if (string!=null){
							JSONObject jsonObject = new JSONObject(string);
							int code = jsonObject.optInt("code");
							// A body code of 200 marks this action as reported.
							if (code==200){
								switch (action){
									case OPENAPP:
										cacheFirstOpenSP(USER_FIRST_OPEN_APP,true);
										break;
									case LOGIN:
										cacheFirstOpenSP(USER_FIRST_LOGIN,true);
										break;
								}
							}else{
								// Code 50239 also sets this action's flag, so the report is not
								// sent again, but the reply is still logged with the server's msg.
								if (code==50239){
									switch (action){
										case OPENAPP:
											cacheFirstOpenSP(USER_FIRST_OPEN_APP,true);
											break;
										case LOGIN:
											cacheFirstOpenSP(USER_FIRST_LOGIN,true);
											break;
									}
								}
								Log.e(TAG, "onResponse: code:"+code+"\tmsg:"+jsonObject.optString("msg"));
							}
						}
					} else {
						response.body().close();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "onResponse: ",e );
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "onResponse: ",e );
				}
			}
		});
	}

	/**
	 * Receives the result of getFirstOpenAppTime on the HTTP client's callback thread, not on the
	 * caller's thread.
	 */
	public interface CallBack{
		void onResponse(FirstOpenApp firstOpenApp);
		void onFailure(String msg);
	}
	/**
	 * 获取用户的首个行为发生时间
	 * @param userId 用户id
	 * @param projectName  项目名称
	 * @param callBack 回调接口
	 * @return 固定返回 null，结果通过回调返回
	 */
	public static String getFirstOpenAppTime(@NonNull Long userId,String projectName, final CallBack callBack){
		//构建请求json 的键值对 sign需要签名
		HashMap<String, String> hashMap = new HashMap<>();
		// userId and projectName are signed as strings, then sent as query parameters in that
		// order with sign appended.
		hashMap.put("userId", String.valueOf(userId));
		hashMap.put("projectName", projectName);
		String sign = SignUtil.sign(hashMap);
		getTimeUrl = LoginConstant.isDebug?DEBUG_HOST+GET_TIME_SERVICE:HOST+GET_TIME_SERVICE;
		Request request = new Request.Builder()
				.url(getTimeUrl+"?userId="+userId+"&projectName="+projectName+"&sign="+sign)
				.get()
				.build();
		// This request never takes a caller's client; it uses the shared client if one exists, or
		// else builds the default one.
		if (sOkHttpClient==null){
			initOkhttpClient();
		}
		Log.i("getFirstOpenAppTime", "getFirstOpenAppTime: "+getTimeUrl+"?userId="+userId+"&projectName="+projectName+"&sign="+sign);
		sOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callBack.onFailure(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// A reply fails unless the HTTP status is 200, the body code is 200 and a data
					// object is present; each failure passes a message to onFailure.
					if (response.code()==200){
						String s = response.body().string();
						if (s != null) {
							Log.i("getFirstOpenAppTime", "onResponse:    responseString" + s);
							JSONObject jsonObject = new JSONObject(s);
							int code = jsonObject.optInt("code");
							if (code ==  200){
								JSONObject data = jsonObject.optJSONObject("data");
								if (data == null) {
									callBack.onFailure(jsonObject.optString("msg"));
									return;
								}
								// The opt getters turn missing fields into 0 or an empty string
								// instead of throwing.
								int id = data.optInt("id");
								String deviceMark = data.optString("deviceMark");
								long userId = data.optLong("userId");
								long firstTime = data.optLong("firstTime");
								long updateTime = data.optLong("updateTime");
								String projectName = data.optString("projectName");
								String appName = data.optString("appName");
								FirstOpenApp firstOpenApp = new FirstOpenApp();
								firstOpenApp.setId(id);
								firstOpenApp.setDeviceMark(deviceMark);
								firstOpenApp.setUserId(userId);
								firstOpenApp.setFirstTime(firstTime);
								firstOpenApp.setUpdateTime(updateTime);
								firstOpenApp.setProjectName(projectName);
								firstOpenApp.setAppName(appName);
								Log.i("getFirstOpenAppTime", "onResponse:       firstOpenApp"+firstOpenApp);
								callBack.onResponse(firstOpenApp);
							}else{
								String msg = jsonObject.optString("msg");
								callBack.onFailure(msg);
							}
						} else {
							callBack.onFailure("response.body()为空");
						}
					}else{
						response.body().close();
						callBack.onFailure("网络请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callBack.onFailure(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					callBack.onFailure(e.getMessage());
				}
			}
		});
		// The result comes only through callBack; this method returns nothing else.
		return null;
	}

	/**
	 * 缓存sharedPreference
	 * @param str
	 * @param aBoolean
	 */
	private static void cacheFirstOpenSP(String str, Boolean aBoolean) {
		// apply() writes asynchronously, so the flag is visible in memory at once but may not yet
		// be on disk.
		SharedPreferences sp = sApplication.getSharedPreferences(LoginConstant.isDebug?FIRST_OPEN_APP_DEBUG:FIRST_OPEN_APP_FORMAL,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(str, aBoolean);
		edit.apply();
	}
	/**
	 * 缓存sharedPreference
	 * @param str
	 * @param aLong
	 */
	private static void cacheFirstOpenSP(String str, Long aLong) {
		// Times always go to the single FIRST_OPEN_APP file, whatever LoginConstant.isDebug is.
		SharedPreferences sp = sApplication.getSharedPreferences(FIRST_OPEN_APP,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong(str, aLong);
		edit.apply();
	}

	private static Boolean readFirstOpenSP(String str) {
		SharedPreferences sp = sApplication.getSharedPreferences( LoginConstant.isDebug?FIRST_OPEN_APP_DEBUG:FIRST_OPEN_APP_FORMAL,
				Context.MODE_PRIVATE);
		// A missing key reads as false, meaning not yet reported.
		return sp.getBoolean(str,false);
	}
	private static Long readFirstOpenTimeSP(String str) {
		SharedPreferences sp = sApplication.getSharedPreferences(FIRST_OPEN_APP,
				Context.MODE_PRIVATE);
		// A missing key reads as 0, which firstOpenApp treats as no time stored.
		return sp.getLong(str,0);
	}
}
