package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

// Request methods that build a parameter map, call the web service, log the raw reply, and parse
// the return code and body into a result map. A null result means the request or parsing failed.
public class GetDataMethod {
	/*=======================0.3.2.5条件查询================================================start*/
	/**
	 * 认证类型列表
	 */

    public static HashMap<String, Object> authenticationType(Context context) {


        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, Object> return_map = new HashMap<String, Object>();
        try {
            HashMap<String, String> return_body = new HashMap<String, String>();
            // An empty DIS_NO is sent with the request.
            return_body.put("DIS_NO", "");
            parameter = fixedParameters(context,
                    "RZ007", return_body);
            // This method and MembershipGrade and newTakeWithdrw call requestWS, while the others
            // call requestWS_NEW. Keep each call on the one it uses, because the two take the same
            // parameter map but are separate calls.
            result = DataInterface.requestWS(context, parameter);

            // A null or empty reply is treated as a failed request, and the method returns null
            // instead of an empty map.
            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("认证类型列表", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    // getString throws JSONException when a key is absent. A reply missing
                    // returnCode, returnMsg, time, or (on success) body therefore makes the whole
                    // method return null, even if the other fields were present.
                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));
                    // The body is parsed only when returnCode is exactly the string "1". Any other
                    // code still gives a non-null map, but it holds only returnCode, returnMsg and
                    // time, so callers must check returnCode before reading the list.
                    if (returnCode.equals("1")) {
                        // The parsed body is stored under its own "listData" key instead of being
                        // merged. This is the only method in this class that does so, which is why
                        // it returns a map of Object values.
                        return_map.put("listData", AnalyticalBody(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON, or lacks a required key, ends as null. This
                    // is the same result as an empty reply, so callers cannot tell a parse failure
                    // from no answer.
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.3.2.5条件查询================================================end*/

	/*=======================0.5.1.1查询会员等级================================================start*/
	/**
	 * 查询会员等级
	 */

    public static HashMap<String, String> MembershipGrade(Context context) {


        HashMap<String, Object> parameter = null;
        String result = "";
        // The map is built up in order: first the three status fields, then the body fields on
        // success.
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            // The member number is sent under the key strtlrid here, whereas the requestWS_NEW
            // methods send it as ciNo. The key must match the call in use.
            parameter_map.put("strtlrid", UskyApplication.CI_NO);
            parameter = fixedParameters(context, "UL001",
                    parameter_map);
            result = DataInterface.requestWS(context, parameter);
            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("MembershipGrade\t会员等级", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        // putAll runs after the status fields are stored. So a body key named
                        // returnCode, returnMsg or time would replace the value taken from the
                        // outer reply.
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.1.1查询会员等级================================================end*/

	/*=======================0.5.1.2获取短信验证码================================================start*/
	/**
	 * 0.5.1.2获取短信验证码
	 */

    public static HashMap<String, String> VerificationCode(Context context) {


        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();

        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            // CI_NO is read from the application-wide static at call time. The request therefore
            // uses whichever member is current when this runs.
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            // USERINFO is read without a null check. If it is unset, a NullPointerException
            // escapes this method, because only NameNotFoundException is caught.
            parameter_map.put("mbPhn", UskyApplication.USERINFO.getMb_phn());

            parameter = fixedParameters(context,
                    "CAM002", parameter_map);
            // The reply is handled exactly as in the methods above. The same three status fields
            // are stored, the body is merged only on "1", and the result is null on empty or
            // malformed replies.
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {

                // The log tag here is shared with CheckVerificationCode, so log lines from the two
                // requests look alike.
                HLog.d("CertificationStatus\t会员等级", result + "");

                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.1.2获取短信验证码================================================end*/

	/*=======================0.5.1.3验证短信验证码================================================start*/
	/**
	 * 0.5.1.3验证短信验证码
	 */

    public static HashMap<String, String> CheckVerificationCode(Context context,
                                                                String ciKey, String smsCode) {


        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();

        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            // ciKey and smsCode are passed through as given, with no emptiness check. A null value
            // is put into the map as null.
            parameter_map.put("ciKey", ciKey);
            parameter_map.put("smsCode", smsCode);
            // The phone number comes from the stored user info and not from a parameter. It is the
            // same number VerificationCode sent the code to, as long as USERINFO has not changed
            // in between.
            parameter_map.put("mbPhn", UskyApplication.USERINFO.getMb_phn());
            parameter_map.put("ciNo", UskyApplication.CI_NO);

            parameter = fixedParameters(context,
                    "CAM003", parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {

                // The reply is logged raw before parsing, so it is logged even when parsing later
                // fails.
                HLog.d("CertificationStatus\t会员等级", result + "");

                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    // Only on "1" are the body fields merged, so a failed check yields just the
                    // three status fields.
                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.1.3验证短信验证码================================================end*/

	/*=======================0.5.1.4手机短信验证码确认================================================start*/
	/**
	 * 0.5.1.4手机短信验证码确认
	 */

    public static HashMap<String, String> PhoneAuthentication(Context context,
                                                              String contacts) {


        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            // ciNm is read from the static CI_NM, which can differ from USERINFO. Both are sent
            // together with the phone number from USERINFO.
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            parameter_map.put("ciNm", UskyApplication.CI_NM);
            parameter_map.put("mbPhn", UskyApplication.USERINFO.getMb_phn());
            // contacts is forwarded unchanged as a single string value.
            parameter_map.put("contacts", contacts);

            parameter = fixedParameters(context,
                    "CAM004", parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {

                HLog.d("PhoneAuthentication\t手机短信验证码确认", result + "");

                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.1.4手机短信验证码确认================================================end*/


	/*=======================0.5.4.2查询电子签章实名认证状态（用于前端销售签章）================================================start*/
	/**
	 * 0.5.4.2查询电子签章实名认证状态（用于前端销售签章）
	 */

    public static HashMap<String, String> getCheckFDD(Context context) {
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            // This check sends only the member number. Everything else the request needs has to
            // come from fixedParameters.
            parameter_map.put("ciNo", UskyApplication.CI_NO);

            parameter = fixedParameters(context, "CM001",
                    parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("getVerifyCodeFDD\t查询证书信息", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    // On success the status fields from the body merge into the same map as
                    // returnCode.
                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.4.2查询电子签章实名认证状态（用于前端销售签章）================================================end*/

	/*=======================0.5.4.3 申请电子签章证书================================================start*/
	/**
	 * 0.5.4.3 申请电子签章证书
	 */

    public static HashMap<String, String> getApplyFDD(Context context,
                                                      String smscode) {
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            // Every identity field is read from USERINFO at call time. If USERINFO is null, the
            // method throws before any request is sent.
            parameter_map.put("idNo", UskyApplication.USERINFO.getIdno());
            parameter_map.put("ciRelNm",
                    UskyApplication.USERINFO.getCi_rel_nm());// 真实姓名
            parameter_map.put("email", UskyApplication.USERINFO.getEmail());
            parameter_map.put("mbPhn", UskyApplication.USERINFO.getMb_phn());
            // The code passed in here is forwarded as smsCode. It is the only value in this
            // request that comes from the caller.
            parameter_map.put("smsCode", smscode);// 验证码

            parameter = fixedParameters(context, "CM003",
                    parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("getVerifyCodeFDD\t查询证书信息", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.4.3 申请电子签章证书================================================end*/

	/*=======================0.5.4.4 检查是否给法大大授权================================================start*/
	/**
	 * 0.5.4.4 检查是否给法大大授权
	 */

    public static HashMap<String, String> checkFDDSign(Context context) {
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            // As in getCheckFDD, only ciNo is sent. The answer lies in the body fields merged on
            // "1".
            parameter_map.put("ciNo", UskyApplication.CI_NO);

            parameter = fixedParameters(context, "CM004",
                    parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("checkFDDSign\t检查会员是否签署法大大授权书", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.4.4 检查是否给法大大授权================================================end*/

	/*=======================0.5.4.5 签署法大大证书授权================================================start*/
	/**
	 * 0.5.4.5 签署法大大证书授权
	 */

    public static HashMap<String, String> authFddCertSuccess(Context context,
                                                             String cnFlNo, String returnUrl) {
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            // lnNo is always sent as an empty string. cnFlNo and returnUrl come from the caller
            // and are not checked.
            parameter_map.put("lnNo", "");// 合同号, 不需要判断
            parameter_map.put("cnFlNo", cnFlNo);// 合同号, 不需要判断
            // returnUrl is forwarded unchanged, and null is allowed into the map.
            parameter_map.put("returnUrl", returnUrl);

            parameter = fixedParameters(context,
                    "CM005", parameter_map);
            // The reply is parsed the same way as the other requestWS_NEW methods.
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("authFddCertSuccess\t0.5.4.5签署法大大证书授权", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.4.5 签署法大大证书授权================================================end*/

	/*=======================0.5.4.6 签署法大大证书授权成功================================================start*/
	/**
	 * 0.5.4.6 签署法大大证书授权成功
	 */

    public static HashMap<String, String> authSuccess(Context context,
                                                      String transaction_id, String timestamp, String result_code,
                                                      String msg_digest, String viewpdf_url, String download_url,
                                                      String result_desc) {
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            // These keys use underscore names, unlike the camel-case keys elsewhere. They are sent
            // under exactly the names given, so renaming a key changes what the server receives.
            parameter_map.put("transaction_id", transaction_id);
            parameter_map.put("timestamp", timestamp);
            parameter_map.put("result_code", result_code);
            parameter_map.put("msg_digest", msg_digest);
            parameter_map.put("viewpdf_url", viewpdf_url);
            parameter_map.put("download_url", download_url);
            parameter_map.put("result_desc", result_desc);

            parameter = fixedParameters(context, "CM006",
                    parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("authSuccess\t0.5.4.5签署法大大证书授权", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.4.6 签署法大大证书授权成功================================================end*/

	
	
	/*=======================0.5.2.1 新用户登录================================================start*/
	/**
	 * 0.5.2.1 新用户登录
	 */

    public static HashMap<String, String> newLogin(Context context, String ciNm,
                                                   String pwd) {
        // The parameter map is created before the try block. This changes nothing for the result,
        // because every failure path still sets return_map to null.
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            // The password is placed in the map as given and handed to fixedParameters with the
            // rest.
            parameter_map.put("pwd", pwd);
            parameter_map.put("ciNm", ciNm);

            parameter = fixedParameters(context, "LM006",
                    parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                // The raw login reply is logged before parsing, together with whatever the body
                // contains.
                HLog.d("0.5.2.1用户登录", result + "");
                try {


                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    // The body fields are merged only on success. A failed login returns just
                    // returnCode, returnMsg and time, so callers read returnMsg for the reason.
                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.2.1 新用户登录================================================end*/

	/*=======================0.5.2.2 获取登录用户信息================================================start*/
	/**
	 * 0.5.2.2 获取登录用户信息
	 */

    public static HashMap<String, String> newUserInfo(Context context) {
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();

        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            // CI_NO must already hold the logged-in member, because this request sends nothing
            // else to identify the user.
            parameter_map.put("ciNo", UskyApplication.CI_NO);

            parameter = fixedParameters(context, "LM007",
                    parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("0.5.2.2获取登录用户信息", result + "");

                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.2.2 获取登录用户信息================================================end*/

	/*=======================0.5.3.1 我的合拍================================================start*/
	/**
	 * 0.5.3.1 我的合拍
	 */

    public static HashMap<String, String> newMyHp(Context context) {
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();

        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            // Only ciNo is sent. The same reply handling applies.
            parameter_map.put("ciNo", UskyApplication.CI_NO);

            parameter = fixedParameters(context, "UM067",
                    parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("0.5.3.1我的合拍", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context,
                                jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        return return_map;
    }

	/*=======================0.5.3.1 我的合拍================================================end*/

	/**
	 * 获取提现次数
	 */

    public static HashMap<String, String> newTakeWithdrw(Context context, String levelNo) {


        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        try {
            // Like MembershipGrade, this uses strtlrid and requestWS. levelNo is forwarded
            // unchanged, with null allowed.
            parameter_map.put("strtlrid", UskyApplication.CI_NO);
            parameter_map.put("levelNo", levelNo);
            parameter = fixedParameters(context,"UM056", parameter_map);
            // This uses requestWS, not requestWS_NEW, and the same null-on-failure rules apply.
            result = DataInterface.requestWS(context, parameter);
            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("00.5.3.1获取提现次数", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));

                    if (returnCode.equals("1")) {
                        // The body is merged on "1" exactly as in the other String-map methods.
                        return_map.putAll(AnalyticalBody1(context,jObject.getString("body")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return_map = null;
                }
            } else {
                return_map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return_map = null;
        }
        // The result is null on any failure. Otherwise the map always holds returnCode, returnMsg
        // and time, plus body fields only when returnCode is "1".
        return return_map;
    }
}
