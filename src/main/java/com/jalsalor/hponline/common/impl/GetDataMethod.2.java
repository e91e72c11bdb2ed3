package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request maps for several backend calls, sends them and parses the
 * replies into maps.
 */
public class GetDataMethod {
	public static HashMap<String, Object> getmynews(Context context,
			String strtlrid, String pageno, String pagesize) {
		HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				HashMap<String, String> mapBody = new HashMap<String, String>();
				mapBody.put("strtlrid", strtlrid);
				mapBody.put("pagesize", pagesize);
				mapBody.put("pageno", pageno);
				HashMap<String, Object> mapRequest = fixedParameters(context,
						"UM011", mapBody);
				String result = DataInterface.requestWS(context, mapRequest);//开始请求接口回去回来的数据
				if (result == null || TextUtils.isEmpty(result)) {
					return null;
				}
				HLog.d("getmynews", result + "");
				JSONObject jObject;
				try {
					jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						map.put("listData", AnalyticalBody(context,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		return map;
	}
	public static HashMap<String, String> InvestmentDetails(Context context,
			String strtlrid, String tx_no, String ln_no, String z_ln_no) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("tx_no", tx_no);
			mapBody.put("ln_no", ln_no);
			mapBody.put("z_ln_no", TextUtils.isEmpty(z_ln_no) ? ln_no : z_ln_no);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM036", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("RechargeWithdrawalRecord", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				if (returnCode.equals("1")) {
					map.putAll(AnalyticalBody1(context,
							jObject.getString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	public static HashMap<String, Object> RechargeWithdrawalRecord(
			Context context, String strtlrid, String txtype, String datetype,
			String timestart, String timeend, String pagno, String recnum,
			String ip_flg) {
		HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				HashMap<String, String> mapBody = new HashMap<String, String>();
				mapBody.put("strtlrid", strtlrid);
				mapBody.put("htxtyp", "");//'查询类型(不必输)
				mapBody.put("txtype", txtype);
				mapBody.put("datetype", datetype);
				mapBody.put("timestart", timestart);
				mapBody.put("timeend", timeend);
				mapBody.put("pagno", pagno);
				mapBody.put("recnum", recnum);
				mapBody.put("ip_flg", ip_flg);
				HashMap<String, Object> mapRequest = fixedParameters(context,
						"UM048", mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result == null || TextUtils.isEmpty(result)) {
					return null;
				}
				HLog.d("RechargeWithdrawalRecord", result + "");
				JSONObject jObject;
				try {
					jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(
								jObject.getString("body"));
						if (jArray == null) {
							return map;
						} else {
							JSONObject jO = (JSONObject) jArray.opt(0);
							map.put("CTX_AMT", jO.getString("CZAMT"));//'充值记录总金额'
							map.put("DTX_AMT", jO.getString("TXAMT"));//'提现记录总金额'
							map.put("listData",
									AnalyticalBody(context,
											jO.getString("List")));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		return map;
	}
	/**
	 * 登录验证密码
	 * 
	 * @param context
	 * @param strtlrid
	 * @param pwd
	 * @return
	 */
	public static HashMap<String, String> LoginPassVer(Context context,
			String strtlrid, String pwd) {
		HashMap<String, String> map = new HashMap<String, String>();
			try {
				HashMap<String, String> mapBody = new HashMap<String, String>();
				mapBody.put("strtlrid", strtlrid);
				mapBody.put("pwd", MD5.crypt(pwd).toUpperCase());
				HashMap<String, Object> mapRequest = fixedParameters(context,
						"UM049", mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result == null || TextUtils.isEmpty(result)) {
					return null;
				}
				HLog.d("LoginPassVer", result + "");
				JSONObject jObject;
				try {
					jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		return map;
	}
	public static HashMap<String, String> loanApply(Context context,
			String curTime, String strtlrid, String prd_typ, String ci_nm,
			String prv_cd, String cty_cd, String apl_ln_amt, String ln_term,
			String ln_term_unit, String mch_phn, String ln_rate,
			String pay_meth, String org_nm, String ivs_typ, String cfm_flg,
			String cfd_meth, String idno) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("prd_typ", prd_typ);
			mapBody.put("ci_nm", ci_nm);
			mapBody.put("prv_cd", prv_cd);
			mapBody.put("cty_cd", cty_cd);
			mapBody.put("apl_ln_amt", apl_ln_amt);
			mapBody.put("ln_term", ln_term);
			mapBody.put("ln_term_unit", ln_term_unit);
			mapBody.put("mch_phn", mch_phn);
			mapBody.put("ln_rate", ln_rate);
			mapBody.put("pay_meth", pay_meth);
			mapBody.put("org_nm", org_nm);
			mapBody.put("ivs_typ", ivs_typ);
			mapBody.put("cfm_flg", cfm_flg);
			mapBody.put("cfd_meth", cfd_meth);
			mapBody.put("idno", idno);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"BM002", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("loanApply", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray == null) {
						return map;
					} else {
						map.put("IS_CK_ID",
								((JSONObject) jArray.opt(0)).getString("IS_CK_ID"));
						map.put("USR_ID",
								((JSONObject) jArray.opt(0)).getString("USR_ID"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	public static HashMap<String, String> BankcardBVer(Context context,
			String strtlrid, String acno, String rmamt) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("acno", acno);
			mapBody.put("rmamt", rmamt);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM035", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("BankcardBVer", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	public static HashMap<String, String> Verificationrcmcode(Context context,
			String curTime, String rcmcode) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("rcmcode", rcmcode);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM045", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("Verificationrcmcode", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	public static HashMap<String, Object> Verificationrcmmobile(Context context,
			String curTime, String mobile) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("mobile", mobile);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM044", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("Verificationrcmmobile", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray == null) {
						return map;
					} else {
						JSONObject jO = (JSONObject) jArray.opt(0);
						JSONArray Item = NBSJSONArrayInstrumentation.init(jO.getString("Item"));
						ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String,String>>();
						if (Item == null) {
							return map;
						} else {
							for (int i = 0; i < Item.length(); i++) {
								HashMap<String, String> mapitem = new HashMap<String, String>();
								JSONObject jO1 = (JSONObject) Item.opt(i);
								mapitem.put("PRS_CD", jO1.getString("PRS_CD"));
								mapitem.put("CI_NM", jO1.getString("CI_NM"));
								mapitem.put("REG_TM", jO1.getString("REG_TM"));
								mapitem.put("CI_REL_NM", jO1.getString("CI_REL_NM"));
								maplist.add(mapitem);
							}
							//把拼好的list放到map中,返回到界面上去验证
							map.put("datalist", maplist);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

	public static HashMap<String, String> userFeedback(Context context,
			String curTime, String loginid, String content) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("loginid", loginid);
			mapBody.put("appid", UskyApplication.appId);
			mapBody.put("content", content);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"201", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("userFeedback", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	/**
	 * 手机号的验证码请求接口
	 * @param context
	 * @param curTime
	 * @param mobile
	 * @return
	 */
	public static HashMap<String, String> phoneVerification(Context context,
			String curTime, String mobile) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("appid", UskyApplication.appId);
			mapBody.put("type", "1");
			mapBody.put("mobile", mobile);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM041", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("phoneVerification", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray == null) {
						return map;
					} else {
						map.put("TXN_CD",
								((JSONObject) jArray.opt(0)).getString("TXN_CD"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	/**
	 * 手机验证码的确定测试
	 * @param context
	 * @param curTime
	 * @param mobile
	 * @param smscode
	 * @param txncd
	 * @return
	 */
	public static HashMap<String, String> phoneVerificationSure(Context context,
			String curTime, String mobile, String smscode, String txncd) {
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("mobile = " + mobile);
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("appid", UskyApplication.appId);
			mapBody.put("smscode", smscode);
			mapBody.put("mobile", mobile);
			mapBody.put("txncd", txncd);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM042", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("phoneVerification", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	public static HashMap<String, String> getLoanDetails(Context context,
			String curTime, String strtlrid, String lnno) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("lnno", lnno);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"BM008", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("getLoanDetails", result + "");
			JSONObject jObject;
			try {
				jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("signInfo"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray == null) {
						return map;
					} else {
						JSONObject jO = (JSONObject) jArray.opt(0);
						map.put("RST_PAY_AMT",jO.getString("RST_PAY_AMT"));
						map.put("MST_INT_AMT",jO.getString("MST_INT_AMT"));
						map.put("SRP_OVD_INT_AMT",jO.getString("SRP_OVD_INT_AMT"));
						map.put("SRP_PRN_AMT",jO.getString("SRP_PRN_AMT"));
						map.put("PAY_AMT",jO.getString("PAY_AMT"));
						map.put("SRP_INT_AMT",jO.getString("SRP_INT_AMT"));
						map.put("MST_OVD_INT_AMT",jO.getString("MST_OVD_INT_AMT"));
						map.put("MST_PRN_AMT",jO.getString("MST_PRN_AMT"));
						map.put("zhanqje",jO.getString("zhanqje"));
						map.put("zhanqqx",jO.getString("zhanqqx"));
						map.put("zhanqcs",jO.getString("zhanqcs"));
						map.put("zhanqdw",jO.getString("zhanqdw"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
}
