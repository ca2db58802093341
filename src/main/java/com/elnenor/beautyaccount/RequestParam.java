/*
 * Builds the request bodies for the account endpoints. Each form method passes its fields to build
 * as alternating keys and values. build puts appName and appVersion first, adds the given pairs,
 * and URL-encodes everything into one string for HttpRequest.postRequest. uploadPicParam instead
 * builds a multipart body holding appName, userId, accessToken and the image file.
 */
package com.elnenor.beautyaccount;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 账号接口的请求参数。区号不带 "+"。每个请求都带上应用名和版本。
 */
public class RequestParam {

    public static String loginParam(String areaCode, String phone, String password) {
        return build("zoneNum", areaCode, "mobile", phone, "password", password);
    }

    public static String registerParam(String areaCode, String phone, String password, String verifyCode) {
        return build("zoneNum", areaCode, "mobile", phone, "password", password, "verifyCode", verifyCode);
    }

    /**
     * @param type "register" 注册 或 "find" 找回密码
     */
    public static String sendSmsParam(String areaCode, String phone, String type) {
        return build("zoneNum", areaCode, "mobile", phone, "type", type);
    }

    public static String resetPwdParam(String areaCode, String phone, String verifyCode, String password) {
        return build("zoneNum", areaCode, "mobile", phone, "verifyCode", verifyCode, "password", password);
    }

    public static String getUserInfoParam(long userId, String accessToken) {
        return build("userId", String.valueOf(userId), "accessToken", accessToken);
    }

    public static String refreshTokenParam(long userId, String refreshToken) {
        return build("userId", String.valueOf(userId), "refreshToken", refreshToken);
    }

    /**
     * @param isFirst "true" 当天第一次登录
     */
    public static String openAppRecord(long userId, String accessToken, String isFirst) {
        return build("userId", String.valueOf(userId), "accessToken", accessToken, "isFirst", isFirst);
    }

    /**
     * Entries become key/value pairs in the map's iteration order. A null value becomes an empty
     * string and any other value its String.valueOf text; for example, {sex: 1} gives sex=1.
     */
    public static String updateUserInfoParam(Map<String, Object> params) {
        String[] kv = new String[params.size() * 2];
        int i = 0;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            kv[i++] = entry.getKey();
            kv[i++] = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
        }
        return build(kv);
    }

    public static String modifyPassword(long userId, String accessToken, String newPassword, String oldPassword) {
        // The form puts oldPassword before newPassword, whatever the order of the arguments.
        return build("userId", String.valueOf(userId), "accessToken", accessToken, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static RequestBody uploadPicParam(long userId, String accessToken, File file) {
        // String.valueOf sends the text "null" for a null appName or accessToken, where build
        // would send an empty string. The file part is labelled image/png whatever its contents.
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("appName", String.valueOf(LoginConfig.appName))
                .addFormDataPart("userId", String.valueOf(userId))
                .addFormDataPart("accessToken", String.valueOf(accessToken))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file))
                .build();
    }

    /**
     * 键值对拼成表单："k1=v1&k2=v2"，null 值按空串
     */
    private static String build(String... keyValues) {
        // LinkedHashMap keeps insertion order, so appName and appVersion always come first. With
        // appName App and version 1.0, loginParam("86", "138", "pw") gives
        // appName=App&appVersion=1.0&zoneNum=86&mobile=138&password=pw.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appName", LoginConfig.appName);
        map.put("appVersion", LoginConfig.appVersion);
        // The i + 1 bound drops a trailing key that has no value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A repeated key, including appName or appVersion, keeps its first position but takes
            // the later value.
            map.put(keyValues[i], keyValues[i + 1]);
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder writes a space as + and reserved characters as percent escapes, so a
                // + inside a value is sent as %2B.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms always support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
