/*
 * Builds the JSON body for an ad request at placement pos. It combines screen size, user agent,
 * network type, a numeric carrier code, OS version, IP, MAC, IMEI, Android id, model and brand.
 * The OS value is the same fixed "0" that AdvertMonitor puts into its __OS__ macro.
 */
package cn.garmevio.pMix.advert.manager;

import android.content.Context;
import android.text.TextUtils;

import com.elnenor.frame.utils.DeviceInfo;
import com.elnenor.frame.utils.ScreenUtils;

import frame.prefs.AppPrefs;
import frame.util.IpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertParams {

    public static JSONObject buildRequestParams(Context context, String pos) {
        String ip = IpUtils.getIp(AppPrefs.getInstance().isDebugMode(), context);
        JSONObject json = new JSONObject();
        // If a put throws, the fields added before it stay, and the partly filled object is still
        // returned.
        try {
            json.put("pos", pos);
            // Width comes first, so a 1080 by 1920 screen gives "1080x1920".
            json.put("resolution", ScreenUtils.getScreenWidth(context) + "x" + ScreenUtils.getScreenHeight(context));
            json.put("ua", DeviceInfo.getUserAgent());
            json.put("conn", DeviceInfo.getNetworkType(context));
            json.put("carrier", carrierCode(DeviceInfo.getCarrier(context)));
            json.put("os", "0");
            json.put("osv", DeviceInfo.getOsVersion());
            json.put("ip", ip);
            json.put("mac", DeviceInfo.getMac());
            json.put("device_type", "phone");
            json.put("imeio", DeviceInfo.getImei(context));//唯一识别设备码
            json.put("aid", DeviceInfo.getAndroidId(context));
            json.put("device", DeviceInfo.getModel()); //获取手机型号
            json.put("modern", DeviceInfo.getBrand()); //获取手机品牌
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A null or empty carrier gives "0". Otherwise the first of three name substrings found,
     * checked in order, gives "1", "2" or "3". No match stays "0".
     */
    private static String carrierCode(String carrier) {
        String code = "0";
        if (!TextUtils.isEmpty(carrier)) {
            if (carrier.contains("移动")) {
                code = "1";
            } else if (carrier.contains("联通")) {
                code = "2";
            } else if (carrier.contains("电信")) {
                code = "3";
            }
        }
        return code;
    }


}
