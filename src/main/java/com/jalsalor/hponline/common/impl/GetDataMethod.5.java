package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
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

public class GetDataMethod {

    /**
     * 查询投保记录
     */
    public static HashMap<String, Object> getBidRecord(Context context, String curTime, String strtlrid, String lnno, String pageno, String pagesize) {
        // On success the result carries returnCode, returnMsg, time and signInfo, and "listData"
        // is present only when returnCode is "1". Null means there was no reply, the reply could
        // not be parsed, or a package lookup failed.
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        HashMap<String, String> mapList;
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(context.getPackageName(), 0);
            String appv = info.versionName; // 版本名

            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("lnno", lnno);
            mapBody.put("pageno", pageno);
            mapBody.put("pagesize", pagesize);

            // fixedParameters wraps the body with the transaction code and other shared fields.
            // The code string picks the server operation, so it must match the body keys set
            // above.
            HashMap<String, Object> mapRequest = fixedParameters(context, "IM003", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            // A null or empty reply returns null, not an empty map. Callers must tell this apart
            // from a reply that carried a failure returnCode.
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            HLog.d("getBidRecord", "" + result);
            try {
                // Every getString below throws JSONException when its key is missing, and the
                // catch then turns the whole call into null. A reply missing "time" or a single
                // row field therefore discards everything already read.
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                // Only a returnCode of "1" has its body parsed. Any other code still returns
                // returnCode, returnMsg and time, but no "listData" key, so callers must check
                // returnCode before reading the list.
                if (returnCode.equals("1")) {
                    JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                    if (jArray == null) {
                        return mapResult;
                    }
                    // The order of rows follows the server's array, and no de-duplication is done.
                    for (int i = 0; i < jArray.length(); i++) {
                        mapList = new HashMap<String, String>();
                        // Each element must be a JSON object. Any other element throws
                        // ClassCastException, which is not caught here, unlike JSONException.
                        JSONObject jo = (JSONObject) jArray.opt(i);
                        mapList.put("PET_NM", jo.getString("PET_NM"));//投保人姓名
                        mapList.put("BID_STS", jo.getString("BID_STS"));//保单状态
                        mapList.put("BID_TYP", jo.getString("BID_TYP"));//保单类型
                        mapList.put("BID_DT", jo.getString("BID_DT"));//购买时间
                        mapList.put("EFF_BID_AMT", jo.getString("EFF_BID_AMT"));//总保费
                        mapList.put("BID_AMT", jo.getString("BID_AMT"));//保额
                        listData.add(mapList);
                    }
                    mapResult.put("listData", listData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }

    /**
     * Same flow as getBidRecord, but it uses transaction code "BM006", sends the page size as
     * "recnum", and reads the amount from BID_TOT_AMT.
     */
    public static HashMap<String, Object> getBidRecord_ZZ(Context context, String curTime, String strtlrid, String lnno, String pageno, String pagesize) {
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        HashMap<String, String> mapList;
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(context.getPackageName(), 0);
            String appv = info.versionName; // 版本名

            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("lnno", lnno);
            mapBody.put("pageno", pageno);
            // This request names the page size "recnum", while getBidRecord sends it as
            // "pagesize". The caller's pagesize value goes out under this key.
            mapBody.put("recnum", pagesize);

            HashMap<String, Object> mapRequest = fixedParameters(context, "BM006", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            HLog.d("getBidRecord_ZZ", "" + result);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                // Paging here follows the other method's rule: "listData" exists only when
                // returnCode is "1", and an empty body array gives an empty list rather than a
                // missing key.
                if (returnCode.equals("1")) {
                    JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                    if (jArray == null) {
                        return mapResult;
                    }
                    for (int i = 0; i < jArray.length(); i++) {
                        mapList = new HashMap<String, String>();
                        // Each element must be a JSON object. Any other element throws
                        // ClassCastException, which is not caught here.
                        JSONObject jo = (JSONObject) jArray.opt(i);
                        mapList.put("PET_NM", jo.getString("PET_NM"));//投保人姓名
                        mapList.put("BID_STS", jo.getString("BID_STS"));//保单状态
                        mapList.put("BID_TYP", jo.getString("BID_TYP"));//保单类型
                        mapList.put("BID_DT", jo.getString("BID_DT"));//购买时间
                        mapList.put("EFF_BID_AMT", jo.getString("EFF_BID_AMT"));//总保费
                        // The reply field BID_TOT_AMT is stored under the key "BID_AMT". Rows from
                        // this method and from getBidRecord can then be read with the same keys.
                        mapList.put("BID_AMT", jo.getString("BID_TOT_AMT"));//保额
                        listData.add(mapList);
                    }
                    mapResult.put("listData", listData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }

    /**
     * 查询资产概要
     */
    public static HashMap<String, Object> getAssertSum(Context context,
                                                       String curTime, String strtlrid) {
        // The result holds the status fields, plus the four balance keys when returnCode is "1"
        // and the body is not empty.
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            // The customer id is sent under "ci_no" here, not "strtlrid" as in the other calls.
            mapBody.put("ci_no", strtlrid);

            HashMap<String, Object> mapRequest = fixedParameters(context, "NUM031", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            HLog.d("getAssertSum", "" + result);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                if (returnCode.equals("1")) {
                    JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                    // An empty array returns early, so the four balance keys are absent rather
                    // than empty. Callers must handle missing keys when returnCode is "1".
                    if (jArray == null || jArray.length() == 0) {
                        return mapResult;
                    }
                    // Only the first element is read, and any further elements are ignored.
                    JSONObject jO = (JSONObject) jArray.opt(0);
                    mapResult.put("daisze", jO.getString("SRP_PRN_AMT"));//待收总金额
                    mapResult.put("zicze", jO.getString("HP_AC_BAL"));//互联宝资产总额
                    mapResult.put("keyye", jO.getString("VAL_BAL"));//可用余额
                    mapResult.put("dongjje", jO.getString("FRZ_AMT"));//冻结总金额
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }

    /**
     * 添加或者修改工作信息
     *
     * @param curTime         交易时间
     * @param cname           单位名称
     * @param cadd            单位地址
     * @param cstreet         单位邮编
     * @param cphone          单位电话
     * @param cyear           从业年限
     * @param cmonthlypay     月收入
     */
    public static HashMap<String, String> saveWorkInfos(Context context,
                                                       String curTime, String strtlrid, String cname, String cadd, String cstreet, String cphone,
                                                       String cduty, String cyear, String cmonthlypay, String cnature, String cclassify, String csize,
                                                       String cshengcode, String cshicode, String cxiancode, String cnaturecode, String cclassifycode, String csizecode) {
        // The result is String-valued because no list is ever added to it.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("cname", cname);
            mapBody.put("cadd", cadd);
            mapBody.put("cshengcode", cshengcode);
            mapBody.put("cshicode", cshicode);
            mapBody.put("cxiancode", cxiancode);
            mapBody.put("cstreet", cstreet);
            mapBody.put("cphone", cphone);
            mapBody.put("cduty", cduty);
            mapBody.put("cyear", cyear);
            mapBody.put("cmonthlypay", cmonthlypay);
            mapBody.put("cnature", cnature);
            mapBody.put("cnaturecode", cnaturecode);
            mapBody.put("cclassify", cclassify);
            mapBody.put("cclassifycode", cclassifycode);
            mapBody.put("csize", csize);
            mapBody.put("csizecode", csizecode);

            // The body keys must match what the server expects for "UM030". Callers get back only
            // returnCode, returnMsg and time; nothing from a body is read.
            HashMap<String, Object> mapRequest = fixedParameters(context, "UM030", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            HLog.d("saveWorkInfos", "" + result);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                if (returnCode.equals("1")) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }

    /**
     * 添加或者修改联系信息
     *
     * @param curTime         交易时间
     * @param add             联系地址
     * @param street          邮编
     * @param mobile          移动电话
     * @param email           电子邮箱
     * @param shengcode    省名称代码
     * @param shicode      市名称代码
     * @param xiancode     县名称代码
     */
    public static HashMap<String, String> saveContactInfos(Context context,
                                                           String curTime, String strtlrid, String add, String street, String mobile,
                                                           String email, String shengcode, String shicode, String xiancode) {
        HashMap<String, String> mapResult = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            // Unlike the other save calls, this one also carries the version code, the version
            // name and MTYPE "1" inside the body itself.
            mapBody.put("MVER", PublicUtil.getversionCode(context));
            mapBody.put("MTYPE", "1");
            mapBody.put("APPVER", PublicUtil.getversionName(context));
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("add", add);
            mapBody.put("shengcode", shengcode);
            mapBody.put("shicode", shicode);
            mapBody.put("xiancode", xiancode);
            mapBody.put("street", street);
            mapBody.put("mobile", mobile);
            mapBody.put("email", email);

            HashMap<String, Object> mapRequest = fixedParameters(context, "UM029", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            HLog.d("saveContactInfos", "" + result);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                if (returnCode.equals("1")) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }

    /**
     * 修改基础信息
     */
    public static HashMap<String, String> saveBasicInfos(Context context,
                                                        String CiNo, String CiRelNm, String Sex,
                                                        String PHOTO, String Birthday,
                                                        String Email, String EduFlg,
                                                        String PetNM, String Occ,
                                                        String PrvCd, String CtyCd,
                                                        String ZoneCd, String Addr) {
        HashMap<String, String> mapResult = new HashMap<String, String>();
        try {

            HashMap<String, String> mapBody = new HashMap<String, String>();
            // The caller's CiNo goes out under the key "strtlrid", which is the same key the other
            // calls use for the customer id.
            mapBody.put("strtlrid", CiNo);
            mapBody.put("CiRelNm", CiRelNm);
            mapBody.put("Sex", Sex);
            mapBody.put("PHOTO", PHOTO);
            mapBody.put("Birthday", Birthday);
            mapBody.put("Email", Email);
            mapBody.put("EduFlg", EduFlg);
            mapBody.put("PetNM", PetNM);
            mapBody.put("Occ", Occ);
            mapBody.put("PrvCd", PrvCd);
            mapBody.put("CtyCd", CtyCd);
            mapBody.put("ZoneCd", ZoneCd);
            mapBody.put("Addr", Addr);

            HashMap<String, Object> mapRequest = fixedParameters(context, "UM010", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            HLog.d("saveBasicInfos", "" + result);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                if (returnCode.equals("1")) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }

    /**
     * 重设密码
     *
     * @param curTime      交易时间
     * @param pwd       环联宝密码
     * @param moblie       手机号
     * @param crd_no    身份证号
     * @param txn_cd    交易码
     */
    public static HashMap<String, String> resetPass(Context context,
                                                    String curTime, String strtlrid, String pwd, String moblie, String crd_no,
                                                    String txn_cd, String name) {
        HashMap<String, String> mapResult = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("pwd", pwd);
            mapBody.put("mobile", moblie);
            mapBody.put("crd_no", crd_no);
            mapBody.put("txn_cd", txn_cd);
            mapBody.put("name", name);

            // The password and identity fields go into the body as given, and this method applies
            // no checks or changes to them.
            HashMap<String, Object> mapRequest = fixedParameters(context, "UM002", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            // The full reply text is written to the debug log.
            HLog.d("resetPass", "" + result);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                if (returnCode.equals("1")) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }


    /**
     * 获取推荐注册者列表
     */
    public static HashMap<String, Object> getRecommandRegistList(Context context, String strtlrid, String pageno, String status) {
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        HashMap<String, String> mapList;
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        try {

            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("pageno", pageno);
            mapBody.put("status", status);
            // The page size is fixed at 10, so callers page only by pageno.
            mapBody.put("pagesize", "10");

            HashMap<String, Object> mapRequest = fixedParameters(context, "UM054", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            HLog.d("getRecommandRegistList", "" + result);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                if (returnCode.equals("1")) {
                    JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                    if (jArray == null) {
                        return mapResult;
                    }
                    // Rows are copied field by field. A row missing any of the ten keys aborts the
                    // call with null.
                    for (int i = 0; i < jArray.length(); i++) {
                        mapList = new HashMap<String, String>();
                        JSONObject jo = (JSONObject) jArray.opt(i);
                        mapList.put("ID", jo.getString("ID"));//数据id
                        mapList.put("CI_REL_NM", jo.getString("CI_REL_NM"));//推荐人姓名
                        mapList.put("RECOM_CI", jo.getString("RECOM_CI"));//被推荐人编号
                        mapList.put("RECOM_STS", jo.getString("RECOM_STS"));//推荐状态
                        mapList.put("PRS_CD", jo.getString("PRS_CD"));//促成码
                        mapList.put("RECOM_CD", jo.getString("RECOM_CD"));//推荐码
                        mapList.put("MB_PHN", jo.getString("MB_PHN"));//推荐人手机号
                        mapList.put("REG_TM", jo.getString("REG_TM"));//注册时间
                        mapList.put("SIGN_TM", jo.getString("SIGN_TM"));//签单时间
                        mapList.put("SEND_TM", jo.getString("SEND_TM"));//发送奖励时间
                        listData.add(mapList);
                    }
                    mapResult.put("listData", listData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }

    /**
     * 添加或者推荐好友
     */
    public static HashMap<String, Object> addRecommandFriend(Context context, String act, String ID,
                                                             String CI_REL_NM, String strtlrid, String RECOM_CD,
                                                             String MB_PHN) {
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        try {

            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("act", act);
            mapBody.put("ID", ID);
            mapBody.put("CI_REL_NM", CI_REL_NM);
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("RECOM_CD", RECOM_CD);
            mapBody.put("MB_PHN", MB_PHN);

            HashMap<String, Object> mapRequest = fixedParameters(context, "UM055", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            // Here the reply is logged before the empty check, so a null reply is logged as the
            // text "null".
            HLog.d("addRecommandFriend", "" + result);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            // This method reads only the status fields, and any body in the reply is ignored.
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return mapResult;
    }
}
