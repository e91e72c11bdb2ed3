package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.common.util.HLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static methods that send requests to the server, read the JSON replies and build maps of the results.
 */
public class GetDataMethod {

	/**
	 * UM043
	 * 设置交易密码
	 */
	public static HashMap<String, String> SetTransaPass(Context context, String curTime, String strtlrid, String newpwd, String mobile, String crdNo, String txnCd , String name) {
		// On a successful parse the map holds the reply header: returnCode, returnMsg and time.
		// The method returns null instead of a map when there is no reply, the reply is not valid
		// JSON, a header key is missing, or the package lookup fails. Callers must therefore check
		// for null before reading returnCode.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("newpwd", newpwd);
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("mobile", mobile);
			mapBody.put("crd_no", crdNo);
			mapBody.put("txn_cd", txnCd);
			mapBody.put("name", name);
			// The transaction code "UM043" selects the server operation. The body map is passed to
			// fixedParameters, which wraps it into the full request map.
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM043", mapBody);
			String reqString = DataInterface.requestWS(context, mapRequest);
			// TextUtils.isEmpty already returns true for null, so this test rejects both a null
			// reply and an empty one. Either way the method returns null.
			if (reqString != null && !TextUtils.isEmpty(reqString)) {
				HLog.d("getCardBandList", "" + reqString);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(reqString);
					// JSONObject.getString turns a numeric value into text, so a JSON 1 and a JSON
					// "1" both compare equal to "1" below. A missing key throws JSONException,
					// which makes the whole result null even if some header entries were already
					// put.
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
					}
				} catch (JSONException e) {
					// Any missing key or malformed body ends here. The partly filled map is
					// dropped rather than returned.
					e.printStackTrace();
					map = null;
				}
			} else {
				map = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * UM033
	 * 验证设置交易密码
	 */
	public static HashMap<String, String> TransaPassVerification(Context context, String curTime, String userid, String mobile, String crd_no, String idno, String txn_cd , String strtlrid) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("userid", userid);
			mapBody.put("crd_no", crd_no);
			mapBody.put("mobile", mobile);
			mapBody.put("idno", idno);
			mapBody.put("txn_cd", txn_cd);
			mapBody.put("strtlrid", strtlrid);
			// The request uses the same field name "crd_no" as UM043, but here it is filled from
			// the crd_no parameter rather than crdNo.
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM033", mapBody);
			String reqString = DataInterface.requestWS(context, mapRequest);
			if (reqString != null && !TextUtils.isEmpty(reqString)) {
				HLog.d("getCardBandList", "" + reqString);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(reqString);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			} else {
				map = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * UM005
	 * 修改昵称
	 */
	public static HashMap<String, String> modifyNickName(Context context, String curTime, String strtlrid, String newNickName) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("nickname", newNickName);
			mapBody.put("strtlrid", strtlrid);
			// The server receives the new nickname under the key "nickname".
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM005", mapBody);
			String reqString = DataInterface.requestWS(context, mapRequest);
			if (reqString != null && !TextUtils.isEmpty(reqString)) {
				HLog.d("modifyNickName", "" + reqString);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(reqString);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			} else {
				map = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * UM009
	 * 获取会员信息
	 */
	public static HashMap<String, String> getMemInfo(Context context, String strtlrid) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM009", mapBody);
			String reqString = DataInterface.requestWS(context, mapRequest);
			if (reqString != null && !TextUtils.isEmpty(reqString)) {
				HLog.d("getMemInfo", "" + reqString);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(reqString);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					// The body is parsed only when returnCode is "1". For any other code the
					// caller gets just the header entries, and returnMsg carries the server's
					// text.
					if (returnCode.equals("1")) {
						// The body is read as a string and parsed by AnalyticalBody1. Its entries
						// are merged with putAll, so a body key named like a header key would
						// overwrite that header value.
						map.putAll(AnalyticalBody1(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			} else {
				map = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * UL001 获取会员等级基础数据
	 */
	public static HashMap<String, String> getVipLevBaseInfo(Context context, String strtlrid) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context, "UL001", mapBody);
			String reqString = DataInterface.requestWS(context, mapRequest);
			if (reqString != null && !TextUtils.isEmpty(reqString)) {
				HLog.d("getVipLevBaseInfo: ", "" + reqString);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(reqString);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						// Here the body must be a string that holds a JSON array.
						// NBSJSONArrayInstrumentation.init parses that string, and a malformed
						// array throws JSONException, which makes the result null.
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray != null) {
							// Only the first element is used. opt returns null for an empty array,
							// and then the map keeps just the header entries.
							JSONObject jsonObj = (JSONObject) jArray.opt(0);
							if (jsonObj != null) {
								// All four level fields are required. If any one is missing, the
								// whole result becomes null.
								map.put("LEVEL_NO", jsonObj.getString("levelNo"));
								map.put("LEVEL_NAME", jsonObj.getString("levelName"));
								map.put("LEVEL_INTERAL", jsonObj.getString("levelInteral"));
								map.put("PAY_INTERAL", jsonObj.getString("payInteral"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			} else {
				map = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * UL002 获取会员等级信息
	 */
	public static HashMap<String, String> getVipLevInfos(Context context, String lvNo, String lvIntegral) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("lvlNo", lvNo);
			mapBody.put("lvlIntegral", lvIntegral);
			HashMap<String, Object> mapRequest = fixedParameters(context, "UL002", mapBody);
			String reqString = DataInterface.requestWS(context, mapRequest);
			if (reqString != null && !TextUtils.isEmpty(reqString)) {
				HLog.d("getVipLevInfos: ", "" + reqString);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(reqString);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray != null) {
							JSONObject jsonObj = (JSONObject) jArray.opt(0);
							if (jsonObj != null) {
								// Each optional field falls back to an empty string, so these
								// three keys are always present whenever the first array element
								// exists.
								if (jsonObj.has("rights")) {
									map.put("LEVEL_RIGHTS", jsonObj.getString("rights"));
								} else {
									map.put("LEVEL_RIGHTS", "");
								}
								if (jsonObj.has("next_rights")) {
									map.put("LEVEL_NEXT_RIGHTS", jsonObj.getString("next_rights"));
								} else {
									map.put("LEVEL_NEXT_RIGHTS", "");
								}
								if (jsonObj.has("span_next_integral")) {
									map.put("LEVEL_NEXT_INTEGRAL", jsonObj.getString("span_next_integral"));
								} else {
									map.put("LEVEL_NEXT_INTEGRAL", "");
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			} else {
				map = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * IM017标的基本信息查询
	 */
	public static HashMap<String, String> getProDetails(Context context, String curTime, String strtlrid, String lnno) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("lnno", lnno);
			HashMap<String, Object> mapRequest = fixedParameters(context, "IM017", mapBody);
			String reqString = DataInterface.requestWS(context, mapRequest);
			if (reqString != null && !TextUtils.isEmpty(reqString)) {
				HLog.d("getProDetails", "" + reqString);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(reqString);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					// This method is the same as getMemInfo except for the transaction code and
					// the extra "lnno" field.
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			} else {
				map = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * IM002项目详情
	 */
	public static HashMap<String, Object> getProDetails_old(Context context, String curTime, String strtlrid, String lnno) {
		// The values are mixed types: String header entries, two nested HashMaps and a List.
		// Callers have to cast each one by its key.
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("lnno", lnno);
			HashMap<String, Object> mapRequest = fixedParameters(context, "IM002", mapBody);
			String reqString = DataInterface.requestWS(context, mapRequest);
			if (reqString != null && !TextUtils.isEmpty(reqString)) {
				HLog.d("getProDetails", "" + reqString);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(reqString);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						// Unlike the other methods, getJSONArray requires "body" to be a real JSON
						// array, not a string. A string body throws JSONException, and the result
						// becomes null.
						JSONArray arryArray = jObject.getJSONArray("body");
						// An empty body array leaves only the header entries, and no
						// mapBorrowInfo, mapInfoByPayer or listData keys are added.
						if (arryArray != null && arryArray.length() > 0) {
							JSONObject jobj = arryArray.getJSONObject(0);
							//BORROWINFO
							JSONObject jBorrowInfo = NBSJSONObjectInstrumentation.init(jobj.getString("BORROWINFO"));
							HashMap<String, String> mapBorrowInfo = new HashMap<String, String>();
							mapBorrowInfo.put("LN_TERM", jBorrowInfo.getString("LN_TERM")); 
							mapBorrowInfo.put("MIN_BID_AMT", jBorrowInfo.getString("MIN_BID_AMT")); 
							mapBorrowInfo.put("CI_NM", jBorrowInfo.getString("CI_NM")); 
							mapBorrowInfo.put("CI_NO", jBorrowInfo.getString("CI_NO")); 
							mapBorrowInfo.put("IVS_TYP", jBorrowInfo.getString("IVS_TYP")); 
							mapBorrowInfo.put("FLL_CM_TM", jBorrowInfo.getString("FLL_CM_TM")); 
							mapBorrowInfo.put("IVS_TYP_DESC", jBorrowInfo.getString("IVS_TYP_DESC")); 
							mapBorrowInfo.put("SpanSeconds", jBorrowInfo.getString("SpanSeconds")); 
							mapBorrowInfo.put("LN_RATE", jBorrowInfo.getString("LN_RATE")); 
							mapBorrowInfo.put("ORG_NM", jBorrowInfo.getString("ORG_NM")); 
							mapBorrowInfo.put("LN_NO", jBorrowInfo.getString("LN_NO")); 
							mapBorrowInfo.put("LN_AMT", jBorrowInfo.getString("LN_AMT")); 
							mapBorrowInfo.put("LN_NM", jBorrowInfo.getString("LN_NM")); 
							mapBorrowInfo.put("LN_STS_DESC", jBorrowInfo.getString("LN_STS_DESC")); 
							mapBorrowInfo.put("PAY_METH", jBorrowInfo.getString("PAY_METH")); 
							mapBorrowInfo.put("RSK_METH_DESC", jBorrowInfo.getString("RSK_METH_DESC")); 
							mapBorrowInfo.put("BID_SCHD", jBorrowInfo.getString("BID_SCHD")); 
							mapBorrowInfo.put("LN_STS", jBorrowInfo.getString("LN_STS")); 
							// This second put replaces the value stored above. getString returns
							// the text "null" for a JSON null, so the check catches that as well
							// as an empty string. In either case the description is rebuilt from
							// LN_STS by DataUtil.LN_STS.
							String LN_STS_DESC = jBorrowInfo.getString("LN_STS_DESC");
							if (TextUtils.isEmpty(LN_STS_DESC) || "null".equalsIgnoreCase(LN_STS_DESC)) {
								LN_STS_DESC = DataUtil.LN_STS(context, jBorrowInfo.getString("LN_STS"));
							}
							mapBorrowInfo.put("LN_STS_DESC", LN_STS_DESC);
							mapBorrowInfo.put("CAN_BID_BAL", jBorrowInfo.getString("CAN_BID_BAL")); 
							mapBorrowInfo.put("MEM_BEG_TM", jBorrowInfo.getString("MEM_BEG_TM")); 
							mapBorrowInfo.put("MEM_END_TM", jBorrowInfo.getString("MEM_END_TM")); 
							mapBorrowInfo.put("RSK_METH", jBorrowInfo.getString("RSK_METH")); 
							mapBorrowInfo.put("PAYER_CI_NO", jBorrowInfo.getString("PAYER_CI_NO")); 
							mapBorrowInfo.put("PAY_METH_DESC", jBorrowInfo.getString("PAY_METH_DESC")); 
							// FEE_RATE and SIGN_VENDOR are left out of the map when they are
							// absent, so callers get null from get(). HAS_RED_PACKET and
							// RED_PACKET_CD below default to "" instead.
							if (jBorrowInfo.has("FEE_RATE")) {
								mapBorrowInfo.put("FEE_RATE", jBorrowInfo.getString("FEE_RATE"));
							}
							if (jBorrowInfo.has("SIGN_VENDOR")) {
								mapBorrowInfo.put("SIGN_VENDOR", jBorrowInfo.getString("SIGN_VENDOR"));
							}
							mapBorrowInfo.put("LN_TERM_UNIT", jBorrowInfo.getString("LN_TERM_UNIT")); 
							String LN_TERM_UNIT_DESC = jBorrowInfo.getString("LN_TERM_UNIT_DESC");
							// The fallback works the same way as for LN_STS_DESC: an empty value
							// or the text "null" is replaced by DataUtil.DATA_QXDW applied to
							// LN_TERM_UNIT.
							if (TextUtils.isEmpty(LN_TERM_UNIT_DESC) || "null".equalsIgnoreCase(LN_TERM_UNIT_DESC)) {
								LN_TERM_UNIT_DESC = DataUtil.DATA_QXDW(context, jBorrowInfo.getString("LN_TERM_UNIT"));
							}
							mapBorrowInfo.put("LN_TERM_UNIT_DESC", LN_TERM_UNIT_DESC); 
							mapBorrowInfo.put("SECTION", jBorrowInfo.getString("SECTION")); 
							//BorrowInfo
							if (jBorrowInfo.has("HAS_RED_PACKET")) {
								mapBorrowInfo.put("HAS_RED_PACKET", jBorrowInfo.getString("HAS_RED_PACKET"));
							} else {
								mapBorrowInfo.put("HAS_RED_PACKET", "");
							}
							if (jBorrowInfo.has("RED_PACKET_CD")) {
								mapBorrowInfo.put("RED_PACKET_CD", jBorrowInfo.getString("RED_PACKET_CD"));
							} else {
								mapBorrowInfo.put("RED_PACKET_CD", "");
							}
							map.put("mapBorrowInfo", mapBorrowInfo);
							//infoByPayer
							JSONObject jInfoByPayer = NBSJSONObjectInstrumentation.init(jobj.getString("INFOBYPAYER"));
							HashMap<String, String> mapInfoByPayer = new HashMap<String, String>();
							mapInfoByPayer.put("MS_JIR_AMT", jInfoByPayer.getString("MS_JIR_AMT"));
							mapInfoByPayer.put("LN_COUNT", jInfoByPayer.getString("LN_COUNT"));
							mapInfoByPayer.put("YUQI_AMT", jInfoByPayer.getString("YUQI_AMT"));
							
							mapInfoByPayer.put("MS_JIR_TOTAL", jInfoByPayer.getString("MS_JIR_TOTAL"));
							mapInfoByPayer.put("YUQI_TOTAL", jInfoByPayer.getString("YUQI_TOTAL"));
							mapInfoByPayer.put("IS_YUQI", jInfoByPayer.getString("IS_YUQI"));
							mapInfoByPayer.put("CI_NM", jInfoByPayer.getString("CI_NM"));
							mapInfoByPayer.put("PAYERCAPITALCALL", jInfoByPayer.getString("PAYERCAPITALCALL"));
							mapInfoByPayer.put("PAYERCAPITAINTERESTL", jInfoByPayer.getString("PAYERCAPITAINTERESTL"));
							//infoByPayer
							if (jInfoByPayer.has("LN_MAN_QUAL")) {
								mapInfoByPayer.put("LN_MAN_QUAL", jInfoByPayer.getString("LN_MAN_QUAL"));
							}
							if (jInfoByPayer.has("LN_USE")) {
								mapInfoByPayer.put("LN_USE", jInfoByPayer.getString("LN_USE"));
							}
							if (jInfoByPayer.has("PAY_COME")) {
								mapInfoByPayer.put("PAY_COME", jInfoByPayer.getString("PAY_COME"));
							}
							map.put("mapInfoByPayer", mapInfoByPayer);
							// LNTPAYPLAN must exist, because a missing key throws JSONException.
							// An empty plan still puts an empty listData list.
							JSONArray ja = NBSJSONArrayInstrumentation.init(jobj.getString("LNTPAYPLAN"));
							List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
							HashMap<String, String> mapList = new HashMap<String, String>();
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = (JSONObject) ja.opt(i);
									// Each item gets a fresh map, so the entries in listData do
									// not share state. The map created before the loop is never
									// added to the list.
									mapList = new HashMap<String, String>();
									// The five plan fields are required for every item. One
									// missing field in any item discards the whole result.
									mapList.put("TRM", jo.getString("TRM"));
									mapList.put("MSTRTNDT", jo.getString("MSTRTNDT"));
									mapList.put("MSTINTAMT", jo.getString("MSTINTAMT"));
									mapList.put("MSTPRNAMT", jo.getString("MSTPRNAMT"));
									mapList.put("MSTOVRINTAMT", jo.getString("MSTOVRINTAMT"));
									listData.add(mapList);
								}
								map.put("listData", listData);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			} else {
				map = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

}
