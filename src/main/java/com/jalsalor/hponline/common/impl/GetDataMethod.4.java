package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.PublicUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request helpers that send a call to the server, read the returned JSON and
 * fill a result map.
 */
public class GetDataMethod {

	/**
	 * 
	 * <p>
	 * 功能描述：客户提现
	 * </p>
	 * 
	 * @param context
	 * @param curTime
	 * @param strtlrid
	 * @param withdrawalamount
	 * @param feeamt
	 * @param acsts
	 * @param acno
	 * @param trspwd
	 * @param prvcd
	 * @param ctycd
	 * @param bchno
	 * @param bchnm
	 * @param mbphn
	 * @param crdno
	 * @param isFree
	 * @param payIntegral
	 * @return
	 */
	public static HashMap<String, String> applyWithDraw(Context context,String curTime,String strtlrid, String withdrawalamount,String feeamt, String acsts,
			String acno, String trspwd, String prvcd, String ctycd,
			String bchno, String bchnm, String mbphn, String crdno,
			String isFree, String payIntegral) {
		
	
		// The returned map holds only string values taken from the reply header.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// Keys must match the names the server expects. Null arguments are put into the map as
			// null values.
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("withdrawalamount", withdrawalamount);
			mapBody.put("feeamt", feeamt);
			mapBody.put("acsts", acsts);
			mapBody.put("acno", acno);
			mapBody.put("trspwd", trspwd);
			mapBody.put("prvcd", prvcd);
			mapBody.put("ctycd", ctycd);
			mapBody.put("bchno", bchno);
			mapBody.put("bchnm", bchnm);
			mapBody.put("crdno", crdno);
			mapBody.put("mbphn", mbphn);
			mapBody.put("isFree", isFree);
			mapBody.put("payIntegral", payIntegral);

			// fixedParameters wraps mapBody under the service code. This call, or the requests
			// after it, can raise the checked PackageManager.NameNotFoundException handled at the
			// end of the method.
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM026", mapBody);

			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				// A null or empty response, a JSON error and a NameNotFoundException all give
				// null, so callers cannot tell these cases apart.
				return null;
			}
			// The full server response, including any account data it holds, is written to the
			// debug log.
			HLog.d("applyWithDraw",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				// getString throws when returnCode, returnMsg or time is missing, so a map is only
				// returned when all three are present. Otherwise the caller gets null.
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				// signInfo is filled from returnCode, so both keys always hold the same value.
				map.put("signInfo", jObject.getString("returnCode"));
				
				// The code is compared as a string, so only the exact text "1" reads the body. A
				// numeric 1 still passes, because getString converts it to "1".
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject object=(JSONObject) jArray.opt(0);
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
	
	/**
	 * 
	 * <p>
	 * 功能描述：银行卡解绑
	 * </p>
	 * 
	 * @param context
	 * @param curTime
	 * @param strtlrid
	 * @param acno
	 * @return
	 */
	public static HashMap<String, String> disBandCards(Context context,String curTime,
			String strtlrid, String acno) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> detailsMap = new HashMap<String, String>();
		List<HashMap<String, String>> listmap = new ArrayList<HashMap<String, String>>();

		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("acno", acno);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM028", mapBody);

			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("disBandCards",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject object=(JSONObject) jArray.opt(0);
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

	/**
	 * 
	 * <p>
	 * 功能描述：银行卡绑定
	 * </p>
	 * 
	 * @param context
	 * @param curTime
	 * @param strtlrid
	 * @param bch_no
	 * @param subbchnm
	 * @param acno
	 * @param acnm
	 * @param bcnnm
	 * @param prvcd
	 * @param ctycd
	 * @param stsb
	 * @param mb_phn
	 * @param crd_no
	 * @return
	 */
	public static HashMap<String, String> bandCards(Context context,String curTime,
			String strtlrid, String bch_no, String subbchnm, String acno,
			String acnm, String bcnnm, String prvcd, String ctycd,
			String stsb, String mb_phn, String crd_no) {
		
		HashMap<String, String> map = new HashMap<String, String>();

		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// This call uses underscore keys such as bch_no, mb_phn and crd_no, unlike the other
			// requests. Keep the exact spelling.
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("bch_no", bch_no);
			mapBody.put("subbchnm", subbchnm);
			mapBody.put("acno", acno);
			mapBody.put("prvcd", prvcd);
			mapBody.put("ctycd", ctycd);
			mapBody.put("acnm", acnm);
			mapBody.put("bcnnm", bcnnm);
			mapBody.put("stsb", stsb);
			mapBody.put("mb_phn", mb_phn);
			mapBody.put("crd_no", crd_no);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM023", mapBody);

			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("bandCards",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject object=(JSONObject) jArray.opt(0);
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

	/**
	 * 功能描述：获取消息列表
	 * 
	 * @param context
	 *            上下文对象
	 * @param curTime
	 * @param pageno
	 *            分页码
	 * @param pagesize
	 *            分页数
	 * @return 消息列表
	 */
	public static HashMap<String, Object> getInfos(Context context,String curTime,
			String pageno, String pagesize) {
		
		// This map is typed Object because listData holds a list of row maps next to the string
		// header fields.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> detailsMap = new HashMap<String, String>();
		List<HashMap<String, String>> listmap = new ArrayList<HashMap<String, String>>();

		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("pagesize", pagesize);
			mapBody.put("pageno", pageno);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"NM001", mapBody);

			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("getInfos",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				// listData is only added when returnCode is "1" and body parses as an array.
				// Callers must expect the key to be absent on other codes.
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						for (int i = 0; i < jArray.length(); i++) {
							detailsMap = new HashMap<String, String>();
							// Each element is cast to JSONObject. A null or non-object element
							// throws an unchecked exception that the JSONException handler does
							// not catch. A missing field aborts the whole list and the call
							// returns null.
							detailsMap.put("ID",((JSONObject) jArray.opt(i)).getString("ID"));
							detailsMap.put("TITLE",((JSONObject) jArray.opt(i)).getString("TITLE"));
							detailsMap.put("CONTENT",((JSONObject) jArray.opt(i)).getString("CONTENT"));
							detailsMap.put("LVERIFYTIME",((JSONObject) jArray.opt(i)).getString("LVERIFYTIME"));
							detailsMap.put("COMEFROM",((JSONObject) jArray.opt(i)).getString("COMEFROM"));
							// A new detailsMap is created on every pass, so each row in listmap is
							// a separate map.
							listmap.add(detailsMap);
						}
						// An empty body array still sets listData, to an empty list.
						map.put("listData", listmap);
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

	/**
	 * 功能描述：关于
	 * @param context
	 * @return
	 */
	public static HashMap<String, String> aboutContent(Context context,String curTime) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> detailsMap = new HashMap<String, String>();
		List<HashMap<String, String>> listmap = new ArrayList<HashMap<String, String>>();

		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The IMEI is the only body field for this service.
			String IMEI=PublicUtil.getIMEI(context);
			mapBody.put("IMEI",IMEI);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"NM002", mapBody);
			
			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("aboutContent",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						// For this service the body is an array of arrays, and only the first
						// object of the first inner array is read. Any further rows are ignored.
						JSONObject jO =(JSONObject) ((JSONArray)jArray.opt(0)).opt(0);
						map.put("id", jO.getString("ID"));
						map.put("content", jO.getString("CONTENT"));
						map.put("createtime", jO.getString("CREATETIME"));
						map.put("linkcontent", jO.getString("LINKCONTENT"));
						map.put("sumtrading", jO.getString("SUMTRADING"));
						map.put("sumincome", jO.getString("SUMINCOME"));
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
	
	
	/**
	 * Sends the IMEI, the installed version code and a fixed MTYPE of "1" under service code
	 * "105". On returnCode "1" it also copies the update fields from the first body element. It
	 * returns null on an empty response, on a JSON error or on
	 * PackageManager.NameNotFoundException.
	 */
	public static HashMap<String, String> checkVersion(Context context) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			String IMEI=PublicUtil.getIMEI(context);
			mapBody.put("IMEI",IMEI);
			String MVER=PublicUtil.getversionCode(context);
			mapBody.put("MVER",MVER);
			mapBody.put("MTYPE","1");

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"105", mapBody);
			
			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("checkVersion",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jO =(JSONObject)jArray.opt(0);
						map.put("DOWNURL", jO.getString("DOWNURL"));
						map.put("VERMSG", jO.getString("VERMSG"));
						map.put("MVER", jO.getString("MVER"));
						map.put("MTIME", jO.getString("MTIME"));
						map.put("UPTYPE", jO.getString("UPTYPE"));
						
						// The raw VERMSG stored a few lines above is replaced here by this
						// assembled text. With VERNAME "2.1", one entry SORT "1" and MSG "x", and
						// VERSIZE "5", the text is "2.1新特性:\n1.x\n安装包大小:5MB".
						String VERMSG = "";
	                    // getJSONArray throws JSONException when VERMSG is not an array, so in
	                    // that case the whole call returns null rather than a map without release
	                    // notes.
	                    JSONArray msgarray = jO.getJSONArray("VERMSG");
	                    if (msgarray != null) {
	                        VERMSG += jO.getString("VERNAME");
	                        VERMSG += "新特性:\n";
	                        // Entries are appended in array order, not sorted by SORT, so the
	                        // server must send them already in display order.
	                        for (int i = 0; i < msgarray.length(); i++) {
	                            JSONObject msgobj = msgarray.getJSONObject(i);
	                            VERMSG += msgobj.getString("SORT");
	                            VERMSG += ".";
	                            VERMSG += msgobj.getString("MSG");
	                            VERMSG += "\n";
	                        }
	                    }
	                    VERMSG += "安装包大小:";
	                    VERMSG += jO.getString("VERSIZE");
	                    VERMSG += "MB";
	                    map.put("VERMSG", VERMSG);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return map;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only after a NameNotFoundException, so a parsed reply is always returned from
		// inside the try.
		return null;
	}
	
	/**
	 * 
	 * <p>功能描述：实名认证</p>
	 * @return
	 */
	public static HashMap<String, String> verifyRealName(Context context,String curTime,
			String strtlrid, String cirelnm, String idtype, String idno, String prvcd, String ctycd, String zonecd, String addr) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("cirelnm", cirelnm);
			mapBody.put("idtype", idtype);
			mapBody.put("idno", idno);
			mapBody.put("prvcd", prvcd);
			mapBody.put("ctycd", ctycd);
			mapBody.put("zonecd", zonecd);
			mapBody.put("addr", addr);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM022", mapBody);
			
			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("verifyRealName",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				// Unlike the other calls, the body is also read when returnCode is "0", so isact
				// and actmsg can be present on both codes. A "0" reply without a body array leads
				// to a JSONException, and the call then returns null.
				if (returnCode.equals("1")||returnCode.equals("0")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jO =(JSONObject)jArray.opt(0);
						map.put("isact", jO.getString("isact"));
						map.put("actmsg", jO.getString("actmsg"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return map;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 
	 * <p>功能描述：通用 - 验证手机号</p>
	 * @param context
	 * @param strtlrid
	 * @param mobile
	 * @param type
	 * @param code
	 * @param key
	 * @return
	 */
	public static HashMap<String, String> verifyPhoneNo(Context context,
			String strtlrid, String mobile, String type, String code,String key) {

		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("mobile", mobile);
			mapBody.put("type", type);
			mapBody.put("code", code);
			mapBody.put("key", key);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM021", mapBody);

			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("verifyPhoneNo",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				// This call parses no body. The result holds only the four header keys.
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return map;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** 
	* Title: getVerifyCode 
	* @param context
	* @param smstype  序号
	* @param mobile	  手机号
	* @param type 
	* @return 返回结果 
	 */
	public static HashMap<String, String> getVerifyCode(Context context,String curTime,String strtlrid,
			String mobile, String smstype, String userid,String ac_no,String get_amt,String type) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// Every argument is sent as given, including empty values.
			mapBody.put("userid", userid);
			mapBody.put("get_amt", get_amt);
			mapBody.put("ac_no", ac_no);
			mapBody.put("smstype", smstype);
			mapBody.put("mobile", mobile);
			mapBody.put("type", type);
			mapBody.put("strtlrid", strtlrid);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"104", mapBody);

			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("getVerifyCode",""+result);
			try {
				final JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				// TXN_CD is read only from the first body element, and only when returnCode is
				// "1".
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jO =(JSONObject)jArray.opt(0);
						map.put("TXN_CD", jO.getString("TXN_CD"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return map;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
