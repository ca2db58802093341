/*
 * Builds a request signature from a parameter map. Keys are sorted and joined as key=value pairs
 * separated by &, and the whole string is URL-encoded. The result is signed with HMAC-SHA256 under
 * SECRET_KEY, Base64-encoded and URL-encoded again. sign trims keys while joining and
 * signDoubleEncoded does not; otherwise both take the same path.
 */
package frame.util;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {
	private static final String LOG_TAG = SignUtil.class.getSimpleName();
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";


	public static String sign(Map<String, String> hashMap) {
		String urlEncodeUrl = encodeParams(hashMap); //这个参数准备用去加密

		LogHelper.infoTagged("TAG", "urlEncodeUrl" + urlEncodeUrl);
		// getBytes uses the platform default charset for both the text and the key.
		String hmacSha256Url = hmacSha256(urlEncodeUrl.getBytes(), SECRET_KEY.getBytes());
		LogHelper.infoTagged(LOG_TAG, "getUrl:  hmacsha256" + hmacSha256Url);
		// Base64 output may contain +, / and =, which this second encoding escapes.
		final String url = java.net.URLEncoder.encode(hmacSha256Url).trim();
		LogHelper.infoTagged("sign", "sign" + url);
		return url;
	}

	/**
	 * 签名方法，参数名不做 trim
	 */
	public static String signDoubleEncoded(Map<String, String> map) {
		String urlEncodeUrl = buildQueryString(map);
		LogHelper.debugTagged("双节棍", "urlEncodeUrl = " + urlEncodeUrl);
		String hmacSha256Url = hmacSha256(urlEncodeUrl.getBytes(), SECRET_KEY.getBytes());
		return java.net.URLEncoder.encode(hmacSha256Url).trim();
	}

	/**
	 * The joined string is encoded as a whole, so for {b=2, a=1} the text a=1&b=2 becomes
	 * a%3D1%26b%3D2. A null or empty map makes sortByKey return null, and the loop then throws
	 * NullPointerException.
	 */
	public static String encodeParams(Map<String, String> params) {
		StringBuilder urlBuilder = new StringBuilder();
		Map<String, String> urlMap = sortByKey(params);
		for (String key : urlMap.keySet()) {
			urlBuilder.append(key.trim())
					.append("=")
					.append(params.get(key)).append("&");
		}
		String temp = urlBuilder.toString();
		// Drops the & added after the last pair.
		String temp2 = temp.substring(0, temp.length() - 1);

		LogHelper.infoTagged(LOG_TAG, "getUrlEncode:   substring  = " + temp2);
		String urlEncoder = URLEncoder.encode(temp2);
		LogHelper.infoTagged(LOG_TAG, "getUrlEncode:   encodeurl      " + urlEncoder);
		// Turns form encoding into percent encoding: a space becomes %20, * becomes %2A and ~
		// stays literal.
		return urlEncoder.replace("+", "%20")
				.replace("*", "%2A")
				.replace("%7E", "~");
	}

	public static String buildQueryString(Map<String, String> params) {
		StringBuilder urlBuilder = new StringBuilder();
		Map<String, String> urlMap = sortByKey(params);
		for (String key : urlMap.keySet()) {
			urlBuilder.append(key)
					.append("=")
					.append(params.get(key)).append("&");
		}
		String temp = urlBuilder.toString();
		String temp2 = temp.substring(0, temp.length() - 1);

		LogHelper.infoTagged(LOG_TAG, "getUrlEncode:   substring  = " + temp2);
		String urlEncoder = URLEncoder.encode(temp2);
		urlEncoder = urlEncoder.replace("+", "%20")
				.replace("*", "%2A")
				.replace("%7E", "~");
		LogHelper.infoTagged(LOG_TAG, "getUrlEncode:   encodeurl      " + urlEncoder);
		return urlEncoder;
	}


	/**
	 * Returns null when HmacSHA256 is unavailable or the key is rejected; Base64.DEFAULT appends a
	 * line break, which trim removes.
	 */
	public static String hmacSha256(byte[] bytes_val, byte[] key) {
		SecretKeySpec secretKey;
		Mac mac;
		String encodeToString = null;
		try {
			secretKey = new SecretKeySpec(key, "HmacSHA256");
			mac = Mac.getInstance("HmacSHA256");

			mac.init(secretKey);
			byte[] doFinal = mac.doFinal(bytes_val);
			encodeToString = Base64.encodeToString(doFinal, Base64.DEFAULT).trim();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return encodeToString;
	}

	public static Map<String, String> sortByKey(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return null;
		}
		Map<String, String> sortMap = new TreeMap<>(new KeyComparator());
		sortMap.putAll(map);
		return sortMap;
	}

	/**
	 * Orders keys by String.compareTo, so uppercase letters sort before lowercase ones; for
	 * example, B comes before a.
	 */
	public static class KeyComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareKeys((String) o1, (String) o2);
		}

		/**
		 * 对key做自然顺序的比较
		 */
		public int compareKeys(String key1, String key2) {
			return key1.compareTo(key2);
		}
	}

}
