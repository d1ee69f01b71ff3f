/*
 * Converts between objects and JSON with Gson. Parsing turns empty strings into null and returns
 * null instead of throwing on malformed JSON.
 */
package com.lzy.sdk;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * json与对象之间的转换
 */
public class GsonUtils {

	/**
	 * Only fields marked with Gson's Expose annotation are written, and null fields appear as
	 * explicit nulls.
	 */
	public static String objectToJson(Object obj) {

		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.serializeNulls().create().toJson(obj);
	}

	public static <T> T parseJson(String json, Class<T> tClass) {
		if (json == null) {
			return null;
		}
		T t = null;
		// Every pair of adjacent quotes in the raw text is replaced, e.g. {"a":""} becomes
		// {"a":null}, so empty strings arrive as null fields.
		json = json.replaceAll("\"\"", "null");// 解决空字符串的问题
		Gson gson = new GsonBuilder().serializeNulls().create();
		try {
			// A syntax error is logged and null returned, so callers get null both for null input
			// and for unparsable JSON.
			t = gson.fromJson(json, tClass);
		} catch (JsonSyntaxException e) {
			Log.e("test", e.getMessage());
		}
		return t;
	}

	public static <T> T parseJson(String json, TypeToken<T> tokenType) {
		if (json == null) {
			return null;
		}
		T t = null;
		json = json.replaceAll("\"\"", "null");// 解决空字符串的问题
		Gson gson = new GsonBuilder().serializeNulls().create();
		try {
			t = gson.fromJson(json, tokenType.getType());
		} catch (JsonSyntaxException e) {
			Log.e(GsonUtils.class.getSimpleName(), e.getMessage());
		}

		return t;
	}
}
