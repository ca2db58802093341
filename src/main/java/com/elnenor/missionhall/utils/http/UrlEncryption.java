/*
 * Builds a request signature from a parameter map. getUrl sorts the entries by key and joins them
 * as key=value pairs with '&'. It URL-encodes that string, signs it with HMAC-SHA256 under the
 * current key, Base64-encodes the digest and URL-encodes it again. The key is one static field
 * that setKey switches, so a switch applies to every later call in the process; call setKey before
 * signing if the debug key is wanted.
 */
package com.elnenor.missionhall.utils.http;

import android.util.Base64;

import com.elnenor.missionhall.utils.common.Logger;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UrlEncryption {

    private static final String KEY_DEBUG = "YOUR_DEBUG_SIGN_KEY";
    private static final String KEY_NORMAL = "YOUR_SIGN_KEY";

    private static final String TAG = UrlEncryption.class.getSimpleName();

    /**
     * Shared by all callers and starts as the normal key until setKey is called.
     */
    private static String key = KEY_NORMAL;

    public static void setKey(boolean isDebug) {
        key = isDebug ? KEY_DEBUG : KEY_NORMAL;
    }

    public static String getUrl(Map<String, String> param) {
        String hamc = HMACSHA256(getUrlEncode(param).getBytes(), key.getBytes());
        Logger.i(TAG, "getUrl:  hmacsha256" + hamc);
        // Base64 output can contain '+', '/' and '=', which this encoding turns into %2B, %2F and
        // %3D so the signature can travel as a form or query value.
        String sign = URLEncoder.encode(hamc).trim();
        Logger.i("sign", "sign" + sign);
        return sign;
    }

    public static String getUrlEncode(Map<String, String> param) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> sortedMap = UrlEncryption.sortMapByKey(param);
        Set set = sortedMap.keySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String mKey = (String) it.next();
            // Values are read from the original map; a null value is appended as the text "null".
            sb.append(mKey).append("=").append(param.get(mKey)).append("&");
        }
        String string = sb.toString();
        // Drops the trailing '&', so the map needs at least one entry. For {b=2, a=1} this gives
        // "a=1&b=2", which is then encoded as "a%3D1%26b%3D2".
        String substring = string.substring(0, string.length() - 1);
        Logger.i(TAG, "getUrlEncode:   substring  = " + substring);
        String encodeUrl = URLEncoder.encode(substring);
        Logger.i(TAG, "getUrlEncode:   encodeurl      " + encodeUrl);
        return encodeUrl;
    }

    /**
     * HmacSHA256加密算法
     */
    public static String HMACSHA256(byte[] data, byte[] key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            // Base64.DEFAULT ends its output with a newline; trim removes it, leaving 44
            // characters for the 32-byte digest.
            return Base64.encodeToString(mac.doFinal(data), Base64.DEFAULT).trim(); // 文档注意编码
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用 Map按key进行排序
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // The comparator uses String natural order, so keys sort by UTF-16 code unit and "Z" comes
        // before "a".
        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    public static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

}
