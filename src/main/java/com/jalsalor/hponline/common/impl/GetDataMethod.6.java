package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.ThreeDes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据来源实现类
 *
 */
public class GetDataMethod {

	/**
	 * 推荐有奖
	 *
	 * @param context
	 * @param curTime
	 * @return HashMap<String, Object>
	 */
	public static HashMap<String, Object> getRecommandFriends(Context context,
			String curTime, String strtlrid, String pageno) {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			HashMap<String, String> hashMap = new HashMap<String, String>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("pageno", pageno);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM014", mapBody);
			List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
			String result = DataInterface.requestWS(context, mapRequest);
			// Concatenating with an empty string makes a null result log as the text "null"
			// instead of failing.
			HLog.d("getRecommandFriends", result + "");
			// A null or empty response returns null. A parsed reply, even a failed one, returns a
			// map, so null means the request itself produced nothing.
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}

			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				// The signInfo entry is filled from the returnCode field, so it always equals
				// returnCode. The same is true in every method below.
				map.put("signInfo", jObject.getString("returnCode"));

				// When the code is not "1", the map holds only the four header entries and has no
				// listData key. Callers must check returnCode before reading the list.
				if (!returnCode.equals("1")) {
					return map;
				}
				// The body field holds a JSON array encoded as a string, so it is read as a string
				// and parsed a second time.
				JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));

				if (jArray == null) {
					return map;

				}
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> mapList = new HashMap<String, String>();
					// Each array element must be a JSON object with all six keys. A missing key
					// throws JSONException, and then the whole call returns null instead of a
					// partial list.
					mapList.put("nickname", ((JSONObject)jArray.opt(i)).getString("nickname"));
					mapList.put("createtime", ((JSONObject)jArray.opt(i)).getString("createtime"));
					mapList.put("isvip", ((JSONObject)jArray.opt(i)).getString("isvip"));
					mapList.put("EFF_BID_AMT", ((JSONObject)jArray.opt(i)).getString("EFF_BID_AMT"));
					mapList.put("BID_DT", ((JSONObject)jArray.opt(i)).getString("BID_DT"));
					mapList.put("BID_AMT", ((JSONObject)jArray.opt(i)).getString("BID_AMT"));
					listData.add(mapList);
				}
				map.put("listData", listData);
				return map;

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取二维码URL
	 *
	 * @param context
	 * @param curTime
	 * @return
	 */
	public static HashMap<String, String> getQRUrl(Context context,
			String curTime, String strtlrid, String code) {
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("code", code);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM013", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			HLog.d("getQRUrl", result + "");
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}

			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				hashMap.put("returnCode", returnCode);
				hashMap.put("returnMsg", jObject.getString("returnMsg"));
				hashMap.put("time", jObject.getString("time"));
				hashMap.put("signInfo", jObject.getString("returnCode"));

				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						// Only the first element of body is read. The body must hold at least one
						// object whose "url" is present, or the call fails.
						hashMap.put("url", ((JSONObject)jArray.opt(0)).getString("url"));
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return hashMap;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 注销
	 *
	 * @param context
	 * @param curTime
	 * @return
	 */
	public static HashMap<String, String> logOff(Context context,
			String curTime, String strtlrid) {
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
			// logOff sends src "0" along with the teller id. No body data is read on success.
			mapBody.put("src", "0");
			mapBody.put("strtlrid", strtlrid);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM004", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			HLog.d("logOff", result + "");
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}

			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				hashMap.put("returnCode", returnCode);
				hashMap.put("returnMsg", jObject.getString("returnMsg"));
				hashMap.put("time", jObject.getString("time"));
				hashMap.put("signInfo", jObject.getString("returnCode"));

				// A returnCode of "1" adds nothing, so success and failure return maps with the
				// same keys.
				if (returnCode.equals("1")) {

				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return hashMap;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 注册
	 *
	 * @param context
	 * @param curTime 时间
	 * @param userName 用户名
	 * @param password 密码
	 * @param recomCode
	 *            推荐玛
	 * @param type 账户类型
	 * @param code 验证码
	 * @param key 随机数
	 * @param phoneno 注册手机号
	 * @return
	 */
	public static HashMap<String, Object> register(Context context,
			String curTime, String userName, String password,
			String recomCode, String type, String code,
			String key, String phoneno) {
		try {

			HashMap<String, Object> map = new HashMap<String, Object>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("loginid", userName);
			mapBody.put("pwd", password);
			mapBody.put("code", code);
			mapBody.put("key", key);
			mapBody.put("mobile", phoneno);
			mapBody.put("rcode", recomCode);
			mapBody.put("type", type);
			// The src value "0" is the same one logOff sends.
			mapBody.put("src", "0");
			// actcode and requrl are sent as empty strings, so the keys are always present in the
			// body.
			mapBody.put("actcode", "");
			mapBody.put("requrl", "");

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM001", mapBody);
			// MVER is added after fixedParameters has built the request, so it is added to, or
			// replaces, whatever that map already holds under this key.
			mapRequest.put("MVER", Build.VERSION.RELEASE);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}

			HLog.d("register", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));

				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));

				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						// Every field below must exist in the first body element. Any missing one
						// makes the whole registration result null, even though the server
						// returned "1".
						map.put("ATB_CORP", ((JSONObject)jArray.opt(0)).getString("ATB_CORP"));
						map.put("ATB_DEPT", ((JSONObject)jArray.opt(0)).getString("ATB_DEPT"));
						map.put("AUH_STS_BIT", ((JSONObject)jArray.opt(0)).getString("AUH_STS_BIT"));
						map.put("BUS_LMT", ((JSONObject)jArray.opt(0)).getString("BUS_LMT"));
						map.put("CI_ATB", ((JSONObject)jArray.opt(0)).getString("CI_ATB"));
						map.put("CI_NM", ((JSONObject)jArray.opt(0)).getString("CI_NM"));
						map.put("CI_NO", ((JSONObject)jArray.opt(0)).getString("CI_NO"));
						map.put("CI_REL_NM", ((JSONObject)jArray.opt(0)).getString("CI_REL_NM"));
						map.put("CI_SRC", ((JSONObject)jArray.opt(0)).getString("CI_SRC"));
						map.put("CI_STS",((JSONObject) jArray.opt(0)).getString("CI_STS"));
						map.put("CI_TYP", ((JSONObject)jArray.opt(0)).getString("CI_TYP"));
						map.put("CRE_DT", ((JSONObject)jArray.opt(0)).getString("CRE_DT"));
						map.put("EMAIL", ((JSONObject)jArray.opt(0)).getString("EMAIL"));
						map.put("IDNO", ((JSONObject)jArray.opt(0)).getString("IDNO"));
						map.put("ID_TYP",((JSONObject) jArray.opt(0)).getString("ID_TYP"));
						map.put("LOG_CNT", ((JSONObject)jArray.opt(0)).getString("LOG_CNT"));
						map.put("LOG_IP", ((JSONObject)jArray.opt(0)).getString("LOG_IP"));
						map.put("LOG_TM", ((JSONObject)jArray.opt(0)).getString("LOG_TM"));
						map.put("MB_PHN", ((JSONObject)jArray.opt(0)).getString("MB_PHN"));
						map.put("PET_NM",((JSONObject) jArray.opt(0)).getString("PET_NM"));
						map.put("PHOTO",((JSONObject) jArray.opt(0)).getString("PHOTO"));
						map.put("PRS_CD",((JSONObject) jArray.opt(0)).getString("PRS_CD"));
						map.put("RCM_CD",((JSONObject) jArray.opt(0)).getString("RCM_CD"));
						map.put("REG_IP",((JSONObject) jArray.opt(0)).getString("REG_IP"));
						map.put("REG_TM", ((JSONObject)jArray.opt(0)).getString("REG_TM"));
						map.put("RG_NM", ((JSONObject)jArray.opt(0)).getString("RG_NM"));
						map.put("SEX", ((JSONObject)jArray.opt(0)).getString("SEX"));
						map.put("VIP_BG_DT", ((JSONObject)jArray.opt(0)).getString("VIP_BG_DT"));
						map.put("VIP_ED_DT", ((JSONObject)jArray.opt(0)).getString("VIP_ED_DT"));
						map.put("balance",((JSONObject) jArray.opt(0)).getString("balance"));
						map.put("taccountid", ((JSONObject)jArray.opt(0)).getString("taccountid"));
						map.put("taccounttype", ((JSONObject)jArray.opt(0)).getString("taccounttype"));
						// 是否有hpb数据
						String ishpb = ((JSONObject)jArray.opt(0)).getString("taccounttype");
						map.put("ishpb", ishpb);
						// Any value other than "0", compared ignoring case, makes this code parse
						// the hpbs field. A missing hpbs key throws JSONException, and the call
						// then returns null.
						if (!"0".equalsIgnoreCase(ishpb)) {
							// 解析数据
							String hpb = ((JSONObject)jArray.opt(0)).getString("hpbs");
							List<HashMap<String, String>> listData = AnalyticalBody(
									context, hpb);
							map.put("listData", listData);
						} else {
							// The listData key is stored with a null value, so containsKey is true
							// while get returns null.
							map.put("listData", null);
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return map;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static HashMap<String, Object> getCardBandList(Context context,
														  String curTime, String strtlrid) {
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			HashMap<String, String> hashMap = new HashMap<String, String>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM024", mapBody);
			List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}

			HLog.d("getCardBandList", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));

				if (!returnCode.equals("1")) {
					return map;
				}

				JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));

				if (jArray == null) {
					return map;

				}
				// An empty body array still yields a listData entry, holding an empty list.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jo = (JSONObject) jArray.opt(i);
					HashMap<String, String> mapList = new HashMap<String, String>();

					mapList.put("BCH_IMG", jo.getString("BCH_IMG"));
					// The server key bchNo is stored under BCH_NO. Readers of this map must use
					// the stored name, not the server name.
					mapList.put("BCH_NO", jo.getString("bchNo"));
					mapList.put("CBCHNM", jo.getString("CBCHNM"));
					mapList.put("CVerSts", jo.getString("CVerSts"));
					mapList.put("STSB", jo.getString("STSB"));
					mapList.put("acNm", jo.getString("acNm"));
					mapList.put("acNo", jo.getString("acNo"));
					mapList.put("acSts", jo.getString("acSts"));
					mapList.put("bchCd", jo.getString("bchCd"));
					mapList.put("bcnNm", jo.getString("bcnNm"));
					mapList.put("ciNo", jo.getString("ciNo"));
					mapList.put("ctyCd", jo.getString("ctyCd"));
					mapList.put("prvCd", jo.getString("prvCd"));
					mapList.put("subBchNm", jo.getString("subBchNm"));
					mapList.put("verSts", jo.getString("verSts"));

					listData.add(mapList);
				}
				map.put("listData", listData);
				return map;

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static HashMap<String, String> getCardVerify(Context context,
														String acno) {
		HashMap<String, String> hashMap = new HashMap<String, String>();

		try {
			// The id is taken from the stored CI_NO preference and decoded, not passed in by the
			// caller. Every decoded id passes through this same lookup first.
			String strTlrId = ThreeDes.decode(UskyApplication.preferences.getString("CI_NO", null));
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid",strTlrId);
			mapBody.put("acno", acno);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM039", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("getCardBandList", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				hashMap.put("returnCode", returnCode);
				hashMap.put("returnMsg", jObject.getString("returnMsg"));
				hashMap.put("time", jObject.getString("time"));
				hashMap.put("signInfo", jObject.getString("returnCode"));

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return hashMap;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}catch (Exception e) {
			e.printStackTrace();
			return hashMap;
		}
	}

	public static HashMap<String, String> getCardVerifyLine(Context context,
													  String curTime,String acno,String money) {
		// The map is created outside the try block so the generic catch can return it.
		HashMap<String, String> hashMap = new HashMap<String, String>();

		try {
			String strTlrId = ThreeDes.decode(UskyApplication.preferences.getString("CI_NO", null));
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strTlrId);
			mapBody.put("acno",acno);
			mapBody.put("money",money);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM047", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("getCardBandList", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				hashMap.put("returnCode", returnCode);
				hashMap.put("returnMsg", jObject.getString("returnMsg"));

				// putAll overwrites existing keys, so any returnCode or returnMsg in the body
				// replaces the header values stored just above.
				hashMap.putAll(AnalyticalBody1(context, jObject.getString("body")));

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return hashMap;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}catch (Exception e) {
			e.printStackTrace();
			return hashMap;
		}
	}

	/**
	 * 修改登录密码
	 *
	 * @param context
	 * @param curTime
	 * @param strtlrid
	 * @param oldpwd
	 * @param newpwd
	 * @return
	 */
	public static HashMap<String, String> modifyLoginPass(Context context,
			String curTime, String strtlrid, String oldpwd, String newpwd) {
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
			// Old and new passwords are put into the body map unchanged.
			mapBody.put("oldpwd", oldpwd);
			mapBody.put("newpwd", newpwd);
			mapBody.put("strtlrid", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM006", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("getCardBandList", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				hashMap.put("returnCode", returnCode);
				hashMap.put("returnMsg", jObject.getString("returnMsg"));
				hashMap.put("time", jObject.getString("time"));
				hashMap.put("signInfo", jObject.getString("returnCode"));

				// As in logOff, only the header entries are returned, whatever the code.
				if (returnCode.equals("1")) {

				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return hashMap;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 修改交易密码
	 *
	 * @param context
	 * @param curTime
	 * @param strtlrid
	 * @param oldpwd
	 * @param newpwd
	 * @return
	 */
	public static HashMap<String, String> modifyTransaPass(Context context,
			String curTime, String strtlrid, String oldpwd, String newpwd) {
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("oldpwd", oldpwd);
			mapBody.put("newpwd", newpwd);
			mapBody.put("strtlrid", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM007", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}

			HLog.d("getCardBandList", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");// 返回码.
				hashMap.put("returnCode", returnCode);
				hashMap.put("returnMsg", jObject.getString("returnMsg"));
				hashMap.put("time", jObject.getString("time"));
				hashMap.put("signInfo", jObject.getString("returnCode"));

				// Only the header entries are returned here as well. The trade password change
				// reads no body.
				if (returnCode.equals("1")) {

				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

			return hashMap;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

}
