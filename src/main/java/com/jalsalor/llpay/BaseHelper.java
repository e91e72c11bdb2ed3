package com.jalsalor.llpay;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 订单与应答的参数处理
 */
public class BaseHelper {

	/**
	 * 订单的非空字段转为 JSON 字符串，交给支付插件
	 */
	public static String toJSONString(Object obj) {
		// Fields are read by reflection, so each Java field name is the parameter name the plugin
		// receives. Renaming a PayOrder field changes the order.
		JSONObject json = new JSONObject();
		try {
			for (Field field : obj.getClass().getDeclaredFields()) {
				// Static fields such as serialVersionUID are not order parameters.
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(obj);
				// Null and empty values are left out, as they are from the signing string.
				if (value != null && !TextUtils.isEmpty(value.toString())) {
					json.put(field.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 应答串转为 JSONObject，无法解析时返回空对象
	 */
	public static JSONObject string2JSON(String str) {
		// Null, empty or unparsable input gives an empty object, so callers never get null.
		if (!TextUtils.isEmpty(str)) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	/**
	 * 待签名串：除 sign 外的非空参数按参数名升序排列，以 key=value 用 & 连接
	 */
	public static String sortParam(Object order) {
		// TreeMap keeps keys in ascending String order, which both the signing and the verifying
		// side rely on.
		TreeMap<String, String> params = new TreeMap<String, String>();
		if (order instanceof JSONObject) {
			// 支付应答验签时传入的是应答 JSON
			JSONObject json = (JSONObject) order;
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				params.put(key, json.optString(key));
			}
			return join(params);
		}
		try {
			for (Field field : order.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(order);
				if (value != null) {
					params.put(field.getName(), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return join(params);
	}

	private static String join(TreeMap<String, String> params) {
		StringBuilder content = new StringBuilder();
		for (String key : params.keySet()) {
			String value = params.get(key);
			// sign is never part of its own signed content. Example: {b=2, a=1, c=, sign=x} gives
			// a=1&b=2.
			if ("sign".equals(key) || TextUtils.isEmpty(value)) {
				continue;
			}
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(key).append('=').append(value);
		}
		return content.toString();
	}
}
