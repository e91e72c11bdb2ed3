package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.ThreeDes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求及响应解析
 */
public class GetDataMethod {

	/**
	 * 首页列表请求 方法名称：mainlist 返回值：返回码信息和列表数据
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> mainlist(Context context,
			String curTime, String pageno, String pagesize) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 存储返回码、返回信息以及列表数据
		HashMap<String, Object> obj = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			String strtlrid = "";
			try {
				strtlrid = ThreeDes.decode(UskyApplication.preferences
						.getString("CI_NO", null));
			} catch (Exception e) {
				e.printStackTrace();
			}
			mapBody.put("pageno", pageno);
			mapBody.put("pagesize", pagesize);
			mapBody.put("strtlrid", strtlrid);
			HashMap<String, Object> mapReqeust = GetDataMethod.fixedParameters(
					context, "IM010", mapBody);// 封装固定参数
			String response = DataInterface.requestWS(context, mapReqeust);// 访问并返回数据
			if (response == null || TextUtils.isEmpty(response)) {
				return null;
			} else {
				HLog.d("mainlist*********", "" + response);// 输出响应信息
				JSONObject jObject;
				try {
					jObject = NBSJSONObjectInstrumentation.init(response);
					String result = jObject.getString("returnCode");
					// 获取返回的成功或失败信息
					obj.put("returnCode", result);
					obj.put("returnMsg",
							jObject.getString("returnMsg"));
					obj.put("time", jObject.getString("time"));
					obj.put("signInfo", jObject
							.getString("returnCode"));
					// 返回数据成功
					if (result.equals("1")) {
						JSONArray ja = jObject.getJSONArray("body");// 请求返回的body数据为JSON数组
						if (ja == null) {
							return obj;
						} else if (ja.length() > 0) {
							List<HashMap<String, String>> ols = new ArrayList<HashMap<String, String>>();
							int i = 0;// 只取第一条数据
							while (i < 1) {
								JSONObject jO = (JSONObject) ja.opt(i);

								HashMap<String, String> mapList = new HashMap<String, String>();
								String ISNEW = jO.getString("ISNEW");
								if ("1".equalsIgnoreCase(ISNEW)) {
									// 新的取值BID_SCHD
									if (jO.has("BID_SCHD")) {
										mapList.put("BD_PRC",
												jO.getString("BID_SCHD"));
									} else {
										mapList.put("BD_PRC",
												jO.getString("BD_PRC"));
									}

								} else {
									mapList.put("BD_PRC",
											jO.getString("BD_PRC"));
									mapList.put("ALLOWANCE_RATE",
											jO.getString("ALLOWANCE_RATE"));
									mapList.put("MEM_MAX_AMT",
											jO.getString("MEM_MAX_AMT"));
								}

								mapList.put("LN_AMT",
										jO.getString("LN_AMT"));
								mapList.put("LN_NM",
										jO.getString("LN_NM"));
								mapList.put("LN_NO",
										jO.getString("LN_NO"));
								mapList.put("LN_RATE",
										jO.getString("LN_RATE"));
								mapList.put("LN_STS",
										jO.getString("LN_STS"));

								String LN_STS_DESC = "";
								if (jO.has("LN_STS_DESC")) {
									LN_STS_DESC = jO
											.getString("LN_STS_DESC");
								}
								if (TextUtils.isEmpty(LN_STS_DESC)
										|| "null"
												.equalsIgnoreCase(LN_STS_DESC)) {
									LN_STS_DESC = DataUtil.LN_STS(context,
											jO.getString("LN_STS"));
								}

								mapList.put("LN_STS_DESC", LN_STS_DESC);
								mapList.put("LN_TERM",
										jO.getString("LN_TERM"));
								mapList.put("LN_TERM_UNIT",
										jO.getString("LN_TERM_UNIT"));

								mapList.put("MEM_BEG_TM",
										jO.getString("MEM_BEG_TM"));
								mapList.put("MEM_END_TM",
										jO.getString("MEM_END_TM"));
								mapList.put("CUR_TIME",
										jO.getString("CUR_TIME"));
								mapList.put("PAY_METH",
										jO.getString("PAY_METH"));
								mapList.put("PRD_TYP",
										jO.getString("PRD_TYP"));
								mapList.put("QITJE",
										jO.getString("QITJE"));
								mapList.put("JIEKBKTYE",
										jO.getString("JIEKBKTYE"));
								mapList.put("SpanSeconds",
										jO.getString("SpanSeconds"));
								// 剩余可投金额
								mapList.put("CAN_BID_BAL",
										jO.getString("CAN_BID_BAL"));
								// 返回分享内容URL、title、desc
								mapList.put("SHAREURL",
										jO.getString("SHAREURL"));
								mapList.put("SHARETITLE",
										jO.getString("SHARETITLE"));
								mapList.put("SHAREDESC",
										jO.getString("SHAREDESC"));

								mapList.put("KSTS",
										jO.getString("KSTS"));
								mapList.put("ISNEW",
										jO.getString("ISNEW"));
								// 签约方
								if (jO.has("SIGN_VENDOR")) {
									mapList.put("SIGN_VENDOR",
											jO.getString("SIGN_VENDOR"));
								}

								String LN_TERM_UNIT_DESC = DataUtil
										.DATA_QXDW(context, jO
												.getString("LN_TERM_UNIT"));
								mapList.put("LN_TERM_UNIT_DESC",
										LN_TERM_UNIT_DESC);
								// 是否有红包
								if (jO.has("HAS_RED_PACKET")) {
									mapList.put("HAS_RED_PACKET",
											jO.getString("HAS_RED_PACKET"));
								} else {
									mapList.put("HAS_RED_PACKET", "");
								}
								// 红包的CODE号
								if (jO.has("RED_PACKET_CD")) {
									mapList.put("RED_PACKET_CD",
											jO.getString("RED_PACKET_CD"));
								} else {
									mapList.put("RED_PACKET_CD", "");
								}
								// 转让详情
								if (jO.has("TRF_AMT")) {
									mapList.put("TRF_AMT",
											jO.getString("TRF_AMT"));
									mapList.put("TRF_PRN_AMT",
											jO.getString("TRF_PRN_AMT"));
									mapList.put("TRF_INT_AMT",
											jO.getString("TRF_INT_AMT"));
									mapList.put("TRF_SRV_AMT",
											jO.getString("TRF_SRV_AMT"));
									mapList.put(
											"REM_IVS_INT_AMT",
											jO.getString("REM_IVS_INT_AMT"));
									mapList.put(
											"TRF_OVDINT_AMT",
											jO.getString("TRF_OVDINT_AMT"));
									mapList.put("OUT_TRF_AMT",
											jO.getString("OUT_TRF_AMT"));
									mapList.put(
											"OUT_TRF_PRN_AMT",
											jO.getString("OUT_TRF_PRN_AMT"));
								}
								if (jO.has("OUT_TRF_AMT2")) {
									mapList.put("OUT_TRF_AMT2",
											jO.getString("OUT_TRF_AMT2"));
								}
								if (jO.has("OUT_TRF_PRN_AMT2")) {
									mapList.put(
											"OUT_TRF_PRN_AMT2",
											jO.getString("OUT_TRF_PRN_AMT2"));
								}
								if (jO.has("IS_NEW_PRO_DTL")) {
									mapList.put(
											"IS_NEW_PRO_DTL",
											jO.getString("IS_NEW_PRO_DTL"));
								}
								ols.add(mapList);// 将mapList的数据加入到列表集合中
								i++;
							}
							obj.put("listData", ols);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					obj = null;
				}
				map = obj;
				return map;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 到期提醒 方法名称：dateReminder 返回值：返回码信息和列表数据
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> dateReminder(Context context,
			String curTime, String starttime, String endtime) {
		// 存储返回码、返回信息以及列表数据
		HashMap<String, Object> obj = new HashMap<String, Object>();
		// 数据请求
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			String strtlrid = ThreeDes.decode(UskyApplication.preferences
					.getString("CI_NO", null));
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("starttime", starttime);
			mapBody.put("endtime", endtime);
			// 封装固定参数
			HashMap<String, Object> mapReqeust = GetDataMethod.fixedParameters(context,
					"UM015", mapBody);
			String response = DataInterface.requestWS(context, mapReqeust);
			if (response == null || TextUtils.isEmpty(response)) {
				return null;
			} else {
				// 可以输出响应信息
				HLog.d("dateReminder*********", "" + response);
				JSONObject jObject;
				try {
					jObject = NBSJSONObjectInstrumentation.init(response);
					String result = jObject.getString("returnCode");
					// 获取返回的成功或失败信息
					obj.put("returnCode", result);
					obj.put("returnMsg",
							jObject.getString("returnMsg"));
					obj.put("time", jObject.getString("time"));
					obj.put("signInfo",
							jObject.getString("returnCode"));
					// 返回数据成功
					if (result.equals("1")) {
						// 请求返回的body数据为JSON数组
						JSONArray ja = NBSJSONArrayInstrumentation.init(jObject
								.getString("body"));
						if (ja == null) {
							return obj;
						} else {
							List<HashMap<String, String>> ols = new ArrayList<HashMap<String, String>>();
							int i = 0;
							while (i < ja.length()) {
								JSONObject jO = (JSONObject) ja.opt(i);
								HashMap<String, String> mapList = new HashMap<String, String>();
								mapList.put("BMST_RTN_DT",
										jO.getString("BMST_RTN_DT"));
								mapList.put("UTYPE",
										jO.getString("UTYPE"));
								mapList.put("OVD_STS",
										jO.getString("OVD_STS"));
								mapList.put("LN_RATE",
										jO.getString("LN_RATE"));
								mapList.put("LN_NO",
										jO.getString("LN_NO"));
								mapList.put("LN_AMT",
										jO.getString("LN_AMT"));
								mapList.put("LN_NM",
										jO.getString("LN_NM"));
								// 在循环中每次调用都添加一个集合数据
								ols.add(mapList);
								i++;
							}
							obj.put("listData", ols);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					obj = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return obj;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			obj = null;
		} catch (Exception e) {
			e.printStackTrace();
			return obj;
		}
		return null;
	}

	/**
	 * 方法名称：assignment 返回值：返回码信息和详情数据
	 */
	public static HashMap<String, String> assignment(Context context,
			String curTime, String ln_no, String strtlrid) {
		// 存储返回码、返回信息以及详情数据
		HashMap<String, String> map = new HashMap<String, String>();
		// 数据请求
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("appid", UskyApplication.appId);
			mapBody.put("ln_no", ln_no);
			mapBody.put("strtlrid", strtlrid);
			// 封装固定参数
			HashMap<String, Object> mapReqeust = GetDataMethod.fixedParameters(
					context, "IM008", mapBody);
			String response = DataInterface.requestWS(context, mapReqeust);
			if (response == null || TextUtils.isEmpty(response)) {
				map = null;
			} else {
				HLog.d("userFeedback", "" + response);// 可以输出响应信息
				JSONObject jObject;
				try {
					jObject = NBSJSONObjectInstrumentation.init(response);
					String result = jObject.getString("returnCode");
					// 获取返回的成功或失败信息
					map.put("returnCode", result);
					map.put("returnMsg",
							jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo",
							jObject.getString("returnCode"));
					// 返回数据成功
					if (result.equals("1")) {
						// 请求返回的body数据为JSON数组
						JSONArray ja = jObject.getJSONArray("body");
						if (ja != null) {
							if (ja.length() > 0) {
								JSONObject jO = ja.getJSONObject(0);

								map.put("SYS_TM",
										jO.getString("SYS_TM"));
								map.put("LN_NO",
										jO.getString("LN_NO"));
								map.put("LN_NM",
										jO.getString("LN_NM"));
								map.put("LN_STS",
										jO.getString("LN_STS"));
								if (jO.has("LN_STS_DESC")) {
									String LN_STS_DESC = jO
											.getString("LN_STS_DESC");
									if (TextUtils.isEmpty(LN_STS_DESC)
											|| "null"
													.equalsIgnoreCase(LN_STS_DESC)) {
										LN_STS_DESC = DataUtil.LN_STS(context,
												jO.getString("LN_STS"));
									}
									map.put("LN_STS_DESC", LN_STS_DESC);
								}
								map.put("TRF_PRN_AMT",
										jO.getString("TRF_PRN_AMT"));
								map.put("BID_SCHD",
										jO.getString("BID_SCHD"));
								map.put("TRF_AMT",
										jO.getString("TRF_AMT"));
								map.put("OUT_TRF_AMT",
										jO.getString("OUT_TRF_AMT"));
								map.put("TRF_INT_AMT",
										jO.getString("TRF_INT_AMT"));
								map.put("TRF_SRV_AMT",
										jO.getString("TRF_SRV_AMT"));
								map.put("CRED_LN_STS",
										jO.getString("CRED_LN_STS"));
								map.put("CRED_LN_STS_DESC",
										jO.getString("CRED_LN_STS_DESC"));
								map.put("IVS_NO",
										jO.getString("IVS_NO"));
								if (jO.has("SRC_LN_NM")) {
									map.put("SRC_LN_NM",
											jO.getString("SRC_LN_NM"));
								}
								map.put("SRC_LN_NO",
										jO.getString("SRC_LN_NO"));
								map.put("PAY_METH",
										jO.getString("PAY_METH"));
								map.put("PAY_METH_DESC",
										jO.getString("PAY_METH_DESC"));
								map.put("LN_RATE",
										jO.getString("LN_RATE"));
								map.put("LN_TERM",
										jO.getString("LN_TERM"));
								if (jO.has("LN_TERM_UNIT")) {
									map.put("LN_TERM_UNIT",
											jO.getString("LN_TERM_UNIT"));
								} else {
									map.put("LN_TERM_UNIT", "0");
								}
								map.put("LN_TERM_UNIT_DESC",
										jO.getString("LN_TERM_UNIT_DESC"));
								map.put("LN_END_DT",
										jO.getString("LN_END_DT"));
								map.put("MEM_BEG_TM",
										jO.getString("MEM_BEG_TM"));
								map.put("MEM_END_TM",
										jO.getString("MEM_END_TM"));
								map.put("REMAIN_MI",
										jO.getString("REMAIN_MI"));
								map.put("EXTS_LN_RATE",
										jO.getString("EXTS_LN_RATE"));
								map.put("EXTS_END_DT",
										jO.getString("EXTS_END_DT"));
								map.put("LN_RATE_UP",
										jO.getString("LN_RATE_UP"));
								map.put("EXTS_DAY",
										jO.getString("EXTS_DAY"));
								map.put("MEM_MIN_AMT",
										jO.getString("MEM_MIN_AMT"));
								if (jO.has("OVER_LN_RATE")) {
									map.put("OVER_LN_RATE",
											jO.getString("OVER_LN_RATE"));
								}
								// 转让详情
								map.put("OUT_TRF_AMT2",
										jO.getString("OUT_TRF_AMT2"));
								map.put("OUT_TRF_PRN_AMT2",
										jO.getString("OUT_TRF_PRN_AMT2"));
								map.put("TRF_OVDINT_AMT",
										jO.getString("TRF_OVDINT_AMT"));
								map.put("REM_IVS_INT_AMT",
										jO.getString("REM_IVS_INT_AMT"));
								map.put("OUT_TRF_PRN_AMT",
										jO.getString("OUT_TRF_PRN_AMT"));
								if (jO.has("SIGN_VENDOR")) {
									map.put("SIGN_VENDOR",
											jO.getString("SIGN_VENDOR"));
								}
								// 是否含有红包
								if (jO.has("HAS_RED_PACKET")) {
									map.put("HAS_RED_PACKET",
											jO.getString("HAS_RED_PACKET"));
								}
								// 返回红包的CODE号
								if (jO.has("RED_PACKET_CD")) {
									map.put("RED_PACKET_CD",
											jO.getString("RED_PACKET_CD"));
								}
								if (jO.has("SRP_AMT")) {
									map.put("SRP_AMT",
											jO.getString("SRP_AMT"));
								}
								// 返回借款产品类别
								if (jO.has("PRD_TYP")) {
									map.put("PRD_TYP",
											jO.getString("PRD_TYP"));
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
				return map;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return null;
	}

	/**
	 * 投标申请 方法名称：applyInvest 返回值：返回码信息和body数据
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> applyInvest(Context context,
			String strtlrid, String lnno, String bid_amt,
			String mb_phn, String userId, String lnpwd, String useamt,
			String cihpbno, String Isnew, String allowance_rate,
			String has_red_packet) {
		// 存储返回码、返回信息以及body数据
		HashMap<String, Object> obj = new HashMap<String, Object>();
		// 数据请求
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("lnno", lnno);
			mapBody.put("bid_amt", bid_amt);
			mapBody.put("mb_phn", mb_phn);
			mapBody.put("userid", userId);
			mapBody.put("lnpwd", MD5.crypt(lnpwd).toUpperCase());
			mapBody.put("useamt", useamt);
			mapBody.put("cihpbno", cihpbno);
			mapBody.put("isnew", Isnew);
			mapBody.put("ALLOWANCE_RATE",
					allowance_rate == null
							|| allowance_rate.equalsIgnoreCase("null") ? ""
							: allowance_rate);
			// 标识是否使用红包
			mapBody.put("has_red_packet", has_red_packet);
			// 封装固定参数
			HashMap<String, Object> mapReqeust = GetDataMethod.fixedParameters(context,
					"IM004", mapBody);
			// 发送请求
			String response = DataInterface.requestWS(context, mapReqeust);
			if (response == null || TextUtils.isEmpty(response)) {
				return null;
			} else {
				HLog.d("applyInvest", "" + response);// 可以输出响应信息
				JSONObject jObject;
				jObject = NBSJSONObjectInstrumentation.init(response);
				String result = jObject.getString("returnCode");
				// 获取返回的成功或失败信息
				obj.put("returnCode", result);
				obj.put("returnMsg", jObject.getString("returnMsg"));
				obj.put("time", jObject.getString("time"));
				obj.put("signInfo", jObject.getString("returnCode"));
				// 返回数据成功
				if (result.equals("1")) {
					obj.putAll(AnalyticalBody1(context,
							jObject.getString("body")));
				}
				return obj;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

}
