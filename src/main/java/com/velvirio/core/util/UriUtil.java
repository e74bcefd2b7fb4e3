/*
 * Reads typed values from a URI's query parameters, returning the caller's default when the URI is
 * null, the key is absent, or an int or long fails to parse. getData and getList hand the decoded
 * parameter text to Gson as JSON and return null when the parameter is missing.
 */
package com.velvirio.core.util;

import android.net.Uri;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class UriUtil {

	public static String getString(Uri uri, String key, String defValue) {
		if (uri != null) {
			String content = uri.getQueryParameter(key);
			return content != null ? content : defValue;
		}
		return defValue;
	}

	public static boolean getBoolean(Uri uri, String key, boolean defValue) {
		if (uri != null) {
			// Android reads "false" and "0", ignoring case, as false and any other present value
			// as true, so "no" reads as true.
			return uri.getBooleanQueryParameter(key, defValue);
		}
		return defValue;
	}

	public static int getInt(Uri uri, String key, int defValue) {
		int result = defValue;
		String content = null;

		if (uri != null) {
			content = uri.getQueryParameter(key);
		}
		if (content != null) {
			try {
				// Values outside int range also throw NumberFormatException and give defValue.
				result = Integer.parseInt(content);
			} catch (NumberFormatException ex) {
				result = defValue;
			}
		}
		return result;
	}

	public static long getLong(Uri uri, String key, long defValue) {
		long result = defValue;
		String content = null;

		if (uri != null) {
			content = uri.getQueryParameter(key);
		}
		if (content != null) {
			try {
				result = Long.parseLong(content);
			} catch (NumberFormatException ex) {
				result = defValue;
			}
		}
		return result;
	}

	public static <T> T getData(Uri uri, String key, Class<T> classOfT) {
		String content = null;
		T result = null;

		if (uri != null) {
			content = uri.getQueryParameter(key);
		}

		if (content != null) {
			Gson gson = new Gson();
			// Malformed JSON is not caught here, so Gson's parse exception reaches the caller.
			result = gson.fromJson(content, classOfT);
		}

		return result;
	}

	/**
	 * typeOfT must describe the list type itself, such as one built with Gson's TypeToken, because
	 * the parsed result is assigned to List<T> unchecked.
	 */
	public static <T> List<T> getList(Uri uri, String key, Type typeOfT) {
		String content = null;
		List<T> result = null;

		if (uri != null) {
			content = uri.getQueryParameter(key);
		}

		if (content != null) {
			Gson gson = new Gson();
			result = gson.fromJson(content, typeOfT);
		}

		return result;
	}
}
