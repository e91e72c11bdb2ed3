/*
 * Builds signed request envelopes for many backend service codes, sends them through DataInterface
 * and turns each JSON reply into a HashMap for the calling screen. Most public methods follow one
 * path: fill a body map with the call's fields, wrap it with fixedParameters (time, device id,
 * serial id, app and device data, signature, channel), send it with requestWS or requestWS_NEW,
 * log the raw reply, then copy returnCode, returnMsg and usually time into the result. Most parse
 * body only when returnCode is "1", through AnalyticalBody (array to list of maps),
 * AnalyticalBody1 (one flat map) or by reading named fields. A null result usually means an empty
 * reply or a parse or package lookup failure. Several methods read shared statics such as
 * UskyApplication.CI_NO, UskyApplication.USERINFO, the CI_NO preference, Constants.ch_id and
 * BufferActivity.black_box, so those must be set before the calls; SyncDatas instead writes pages
 * of base data into a local SQLite table.
 */
package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.data.db.DBService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request maps for several backend calls, sends them and parses the
 * replies into maps.
 */


/**
 * Request helpers that send a call to the server, read the returned JSON and
 * fill a result map.
 */

/**
 * 数据来源实现类
 *
 */

/**
 * Static methods that send requests to the server, read the JSON replies and build maps of the results.
 */


/**
 * 接口请求及响应解析
 */

// Request methods that build a parameter map, call the web service, log the raw reply, and parse
// the return code and body into a result map. A null result means the request or parsing failed.

/*
 * Static methods that build a request body, call the web service, and parse the
 * returned JSON into maps.
 */
public class GetDataMethod {

    /**
     * 组装默认的servlet参数
     *
     * @param MethodCode 调用的方法名
     * @param mapBody    body
     * @throws PackageManager.NameNotFoundException
     */
    private static HashMap<String, Object> fixedParameters(Context context,
                                                           String MethodCode, HashMap<String, String> mapBody)
            throws PackageManager.NameNotFoundException {
        // Every public method that talks to the server builds its outer request here. The caller's
        // body map is stored under "body" as the same object, not a copy, and the fixed keys
        // around it name the device, app version, service code and channel. Because the method
        // declares PackageManager.NameNotFoundException, each caller wraps it in a try block and
        // turns that failure into a null result, a logged one, or in a few methods a partly filled
        // map.
        HashMap<String, Object> mapRequest = new HashMap<String, Object>();

        // 系统时间
        String curTime = Constants.getCurTime();
        // The current time is read once into a local and reused: the same text goes out as "time"
        // and is hashed into signInfo a few lines below, so reading the clock twice could make the
        // two values disagree and the signature no longer cover the sent time.
        mapRequest.put("time", curTime);
        // 手机唯一标示
        String imei = PublicUtil.getIMEI(context);
        // The device id is kept in a local for the same reason as the time: it is sent as "imei"
        // and is also the first part of the hashed text that makes up signInfo.
        mapRequest.put("imei", imei);
        // 调用的方法名
        mapRequest.put("MethodCode", MethodCode);
        // 业务请求信息
        mapRequest.put("body", mapBody);
        // 流水号
        String id = PublicUtil.SerialNumber();
        // The serial number is the third hashed part. signInfo, set below, is the MD5 digest of
        // (the upper-cased MD5 of imei + id + curTime) followed by a fixed suffix string,
        // upper-cased again; with imei "A", id "7" and time "T" the inner hash covers "A7T". MVER,
        // MTYPE "1", APPVER, APPID, black_box and the model, brand and OS version fields are
        // copied from PublicUtil and shared statics without change.
        mapRequest.put("id", id);
        // APPID
        mapRequest.put("APPID", UskyApplication.appId);
        // MVER
        mapRequest.put("MVER", PublicUtil.getversionCode(context));
        // MTYPE--1
        mapRequest.put("MTYPE", "1");
        // APPVER--
        mapRequest.put("APPVER", PublicUtil.getversionName(context));
        // 移动端签名信息--
        mapRequest.put("signInfo", MD5.digest(MD5.digest(imei + id + curTime, "utf-8").toUpperCase()+
                "SIGN_SECRET_PLACEHOLDER", "utf-8").toUpperCase());
        //添加黑盒
        mapRequest.put("black_box", BufferActivity.black_box);
        // The channel id falls back to "hpzx" when Constants.ch_id is null or empty as judged by
        // TextUtil.isEmptyRoNull; otherwise the stored id is sent. Each branch logs which value
        // went out, so a log line reading "CH_ID : DEF_CH_ID" marks the fallback case.
        if (TextUtil.isEmptyRoNull(Constants.ch_id)) {
            mapRequest.put("chid", "hpzx");
            HLog.d("GLO", "CH_ID : DEF_CH_ID");
        } else {
            mapRequest.put("chid", Constants.ch_id);
            HLog.d("GLO", "CH_ID : " + Constants.ch_id);
        }

        // 手机型号
        mapRequest.put("PMODEL", PublicUtil.getModel(context));
        // 手机厂商
        mapRequest.put("PBRAND", PublicUtil.getBrand(context));
        // 操作系统版本
        mapRequest.put("PVERSION", PublicUtil.getPVersion(context));

        // Only the body part is logged, prefixed with the service code, so the signature, device
        // id and time stay out of this log line. The map is handed back for the caller to send;
        // register is the one caller in this class that edits it afterwards, replacing MVER.
        HLog.d("GLO", MethodCode + " [body] : " + mapRequest.get("body"));
        return mapRequest;
    }

    /***
     * 字段名数组 字段值数组 1  解析服务器返回的body 生成map列表
     ***/
    private static List<HashMap<String, String>> AnalyticalBody(Context context, String body)
            throws JSONException {
        // Returns null for an empty body and for any text whose first character is not "[", so a
        // listData key filled from this method can hold null. The test is on the raw text, so a
        // body with spaces before "[" also yields null. Bodies that are a single JSON object go
        // through AnalyticalBody1 instead.
        if (TextUtils.isEmpty(body) || body == null)
            return null;
        if (!body.startsWith("["))
            return null;

        // Each array element becomes its own map and keeps its position, so element 0 of the reply
        // is index 0 of the returned list; a body of "[]" yields an empty list rather than null.
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        JSONArray jArray = NBSJSONArrayInstrumentation.init(body);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                HashMap<String, String> itemmap = new HashMap<String, String>();
                JSONObject objitem = jArray.getJSONObject(i);
                String keystr;
                String LN_STS_DESC, LN_TERM_UNIT_DESC;
                // Every key of the element is copied with getString, which turns numbers,
                // booleans, JSON null and nested arrays or objects into text: {"LN_AMT":5000}
                // gives "5000", and a nested array comes back as its JSON text, which is why
                // callers can later pass such a value into AnalyticalBody again, as OpenHB does
                // with PACKETDTL.
                Iterator<String> keys = objitem.keys();
                while (keys.hasNext()) {
                    keystr = keys.next();
                    itemmap.put(keystr, objitem.getString(keystr));
                }
                // The loan status description is rewritten only when both LN_STS and LN_STS_DESC
                // keys exist. A JSON null reads back as the text "null", so both "" and "null"
                // count as missing, and DataUtil.LN_STS derives the text from the status code,
                // replacing the raw copy made in the key loop above.
                if (objitem.has("LN_STS") && objitem.has("LN_STS_DESC")) {
                    LN_STS_DESC = objitem.getString("LN_STS_DESC");
                    if (TextUtils.isEmpty(LN_STS_DESC) || "null".equalsIgnoreCase(LN_STS_DESC))
                        LN_STS_DESC = DataUtil.LN_STS(context, objitem.getString("LN_STS"));
                    //状态码
                    itemmap.put("LN_STS_DESC", LN_STS_DESC);
                }
                // The same repair for the term unit: an empty or "null" LN_TERM_UNIT_DESC is
                // replaced by DataUtil.DATA_QXDW applied to LN_TERM_UNIT. Without both keys
                // present the element is left exactly as copied.
                if (objitem.has("LN_TERM_UNIT") && objitem.has("LN_TERM_UNIT_DESC")) {
                    LN_TERM_UNIT_DESC = objitem.getString("LN_TERM_UNIT_DESC");
                    if (TextUtils.isEmpty(LN_TERM_UNIT_DESC) || "null".equalsIgnoreCase(LN_TERM_UNIT_DESC))
                        LN_TERM_UNIT_DESC = DataUtil.DATA_QXDW(context, objitem.getString("LN_TERM_UNIT"));
                    itemmap.put("LN_TERM_UNIT_DESC", LN_TERM_UNIT_DESC);
                }
                list.add(itemmap);
            }
        } else
            list = null;
        // Null comes back only from the two early checks or when the parser hands back no array;
        // otherwise the caller gets a list, possibly empty, with one map per element.
        return list;
    }

    /*** 字段名数组 字段值数组 2 ***/
    private static HashMap<String, String> AnalyticalBody1(Context context, String body)
            throws JSONException {
        // Flattens a body into one map instead of a list. An array body pours the keys of all its
        // elements into the same map, so later elements overwrite earlier ones:
        // [{"a":"1"},{"a":"2","b":"3"}] yields a="2" and b="3". Any body not starting with "[" is
        // parsed as one object; text that is neither form throws JSONException, and the caller's
        // catch then turns the whole result into null.
        JSONObject obj;
        JSONArray jArray;
        HashMap<String, String> itemmap = new HashMap<String, String>();
        String keystr;
        String LN_STS_DESC, LN_TERM_UNIT_DESC;
        if (body.startsWith("[")) {
            jArray = NBSJSONArrayInstrumentation.init(body);
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject objitem = jArray.getJSONObject(i);
                    Iterator<String> keys = objitem.keys();
                    while (keys.hasNext()) {
                        keystr = keys.next();
                        itemmap.put(keystr, objitem.getString(keystr));
                    }

                    // Status and term-unit descriptions are repaired per element exactly as in
                    // AnalyticalBody, but into the one shared map, so the last element carrying
                    // those keys decides the final LN_STS_DESC and LN_TERM_UNIT_DESC.
                    if (objitem.has("LN_STS") && objitem.has("LN_STS_DESC")) {
                        LN_STS_DESC = objitem.getString("LN_STS_DESC");
                        if (TextUtils.isEmpty(LN_STS_DESC) || "null".equalsIgnoreCase(LN_STS_DESC))
                            LN_STS_DESC = DataUtil.LN_STS(context, objitem.getString("LN_STS"));
                        //状态码
                        itemmap.put("LN_STS_DESC", LN_STS_DESC);
                    }
                    if (objitem.has("LN_TERM_UNIT") && objitem.has("LN_TERM_UNIT_DESC")) {
                        LN_TERM_UNIT_DESC = objitem.getString("LN_TERM_UNIT_DESC");
                        if (TextUtils.isEmpty(LN_TERM_UNIT_DESC) || "null".equalsIgnoreCase(LN_TERM_UNIT_DESC))
                            LN_TERM_UNIT_DESC = DataUtil.DATA_QXDW(context, objitem.getString("LN_TERM_UNIT"));
                        itemmap.put("LN_TERM_UNIT_DESC", LN_TERM_UNIT_DESC);
                    }
                }
            }
        } else {
            // Object branch: keys are copied the same way, and getString hands nested values back
            // as JSON text, so callers can parse sections such as p_list, projectDtl or assuDtl a
            // second time.
            obj = NBSJSONObjectInstrumentation.init(body);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                keystr = keys.next();
                itemmap.put(keystr, obj.getString(keystr));
            }
            if (obj.has("LN_STS") && obj.has("LN_STS_DESC")) {
                LN_STS_DESC = obj.getString("LN_STS_DESC");
                if (TextUtils.isEmpty(LN_STS_DESC) || "null".equalsIgnoreCase(LN_STS_DESC))
                    LN_STS_DESC = DataUtil.LN_STS(context, obj.getString("LN_STS"));
                //状态码
                itemmap.put("LN_STS_DESC", LN_STS_DESC);
            }
            if (obj.has("LN_TERM_UNIT") && obj.has("LN_TERM_UNIT_DESC")) {
                LN_TERM_UNIT_DESC = obj.getString("LN_TERM_UNIT_DESC");
                if (TextUtils.isEmpty(LN_TERM_UNIT_DESC) || "null".equalsIgnoreCase(LN_TERM_UNIT_DESC))
                    LN_TERM_UNIT_DESC = DataUtil.DATA_QXDW(context, obj.getString("LN_TERM_UNIT"));
                itemmap.put("LN_TERM_UNIT_DESC", LN_TERM_UNIT_DESC);
            }
        }

        // The map returned here is never null. Callers mostly merge it with putAll after storing
        // the envelope, and because putAll replaces existing keys, a body key named returnCode,
        // returnMsg or time would overwrite the value the caller stored first.
        return itemmap;
    }

    /***
     * 领取红包接口
     ***/
    public static HashMap<String, Object> OpenHB(Context context,
                                                 String lnno) {
        // Red packet call, service RM001. The result stays null until a reply parses, so an empty
        // reply, a NameNotFoundException or any JSON error all give null. The body takes the loan
        // number plus ci_no and ci_nm of UskyApplication.USERINFO, so the signed-in user's record
        // must be loaded before this is called.
        HashMap<String, Object> map = null;
        try {
            JSONArray jA;
            JSONObject jO;
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("lnno", lnno);
            mapBody.put("strtlrid", UskyApplication.USERINFO.getCi_no());
            mapBody.put("cinm", UskyApplication.USERINFO.getCi_nm());
            HashMap<String, Object> mapRequest = fixedParameters(context,
                    "RM001", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            // A null or empty reply skips parsing entirely and the method returns the still-null
            // map.
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("openhb", "领取红包" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, Object>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    // Here body is read with getJSONArray, so the reply must carry body as a real
                    // JSON array, not as a string holding one; a missing or differently typed body
                    // throws and the catch returns null.
                    jA = jObject.getJSONArray("body");
                    // Only the first element is read. HAS_RED_PACKET must exist, since getString
                    // throws otherwise, while OPEN_PACKET_AMT is copied only when present. With an
                    // empty body array the map holds just returnCode and returnMsg.
                    if (jA != null && jA.length() > 0) {
                        jO = jA.getJSONObject(0);
                        map.put("HAS_RED_PACKET", jO.getString("HAS_RED_PACKET"));
                        if (jO.has("OPEN_PACKET_AMT"))
                            map.put("OPEN_PACKET_AMT", jO.getString("OPEN_PACKET_AMT"));
                        // On code "1" the element's PACKETDTL text is parsed as a list into
                        // listData and PACKETINFO flattened into its own map; the early return
                        // gives the same map the final return would, so other codes simply skip
                        // these two keys.
                        if (returnCode.equals("1")) {
                            map.put("listData", AnalyticalBody(context, jO.getString("PACKETDTL")));
                            map.put("PACKETINFO", AnalyticalBody1(context, jO.getString("PACKETINFO")));
                            return map;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /***
     * 用户领取合拍币
     ***/
    public static HashMap<String, String> ReceiveHPBMore(Context context,
                                                         String strtlrid, String sysIPNo) {
        // Coin claim call, service HPB03: sysIPNo goes out under the key plnos next to strtlrid.
        // Only the envelope (returnCode, returnMsg, time) is kept and the body is never read, so
        // the caller judges the claim from returnCode alone; null means an empty reply or a parse
        // or package lookup failure.
        HashMap<String, String> map = null;
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("plnos", sysIPNo);
            mapBody.put("strtlrid", strtlrid);
            HashMap<String, Object> mapRequest = fixedParameters(context,
                    "HPB03", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("ReceiveHPB" + "\t" + "用户领取合拍币", "" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, String>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /***
     * 投资券列表接口
     ***/
    public static HashMap<String, Object> InvestmentSecurities(
            Context context, String strtlrid, String status, String pageno) {
        // Coupon list, service UM052, with a fixed page size of "10". Parsing depends on status as
        // well as returnCode: status "0" builds rows field by field with a filter, any other
        // status lets AnalyticalBody copy every field of every element.
        HashMap<String, Object> map = null;
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("status", status);
            mapBody.put("pageno", pageno);
            mapBody.put("pagesize", "10");
            HashMap<String, Object> mapRequest = fixedParameters(context,
                    "UM052", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("InvestmentSecurities" + " " + "投资券列表接口", "" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, Object>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    if (returnCode.equals("1")) {
                        // For status "0", body must be a real JSON array. Each kept row holds
                        // exactly thirteen named fields, and a missing one throws and makes the
                        // whole call return null. Skipping hpbSts "8" shortens the page: ten
                        // coupons with two marked "8" give eight rows, so a short page here does
                        // not mean the last page.
                        if ("0".equalsIgnoreCase(status)) {
                            JSONArray jArray = jObject.getJSONArray("body");
                            ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
                            if (jArray != null) {
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jO = (JSONObject) jArray.opt(i);
                                    // 状态为8的券不列出
                                    if ("8".equalsIgnoreCase(jO.getString("hpbSts")))
                                        continue;
                                    HashMap<String, String> itemmap = new HashMap<String, String>();
                                    itemmap.put("ciHpbNo", jO.getString("ciHpbNo"));
                                    itemmap.put("valBal", jO.getString("valBal"));
                                    itemmap.put("hpbValidays", jO.getString("hpbValidays"));
                                    itemmap.put("useRuleDec", jO.getString("useRuleDec"));
                                    itemmap.put("source", jO.getString("source"));
                                    itemmap.put("begTs", jO.getString("begTs"));
                                    itemmap.put("useTs", jO.getString("useTs"));
                                    itemmap.put("useAmt", jO.getString("useAmt"));
                                    itemmap.put("lnNm", jO.getString("lnNm"));
                                    itemmap.put("useSts", jO.getString("useSts"));
                                    itemmap.put("hpbSts", jO.getString("hpbSts"));
                                    itemmap.put("limitBegin", jO.getString("limitBegin"));
                                    itemmap.put("limitEnd", jO.getString("limitEnd"));
                                    listdata.add(itemmap);
                                }
                                // listData is stored only after the loop; if getJSONArray succeeds
                                // it is never null, so for status "0" a successful reply always
                                // gets a list, possibly empty.
                                map.put("listData", listdata);
                            }
                        } else
                            map.put("listData", AnalyticalBody(context, jObject.getString("body")));
                    } else
                        return map;

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /*** 可投资卷列表接口 ***/
    public static HashMap<String, Object> CanInvestmentSecurities(
            Context context, String strtlrid, String lnno) {
        // Usable coupons for one loan, service UM053. On code "1" listData comes from
        // AnalyticalBody and can be null when body is not array text; other codes return the
        // envelope alone. Null overall means an empty reply or a parse or lookup failure.
        HashMap<String, Object> map = null;
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("lnno", lnno);
            HashMap<String, Object> mapRequest = fixedParameters(context,
                    "UM053", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("CanInvestmentSecurities" + "\t" + "可投资卷列表接口", "" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, Object>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    if (returnCode.equals("1"))
                        map.put("listData", AnalyticalBody(context, jObject.getString("body")));
                    else
                        return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /*** 记录接口 ***/
    public static HashMap<String, String> RecordInterface(Context context,
                                                          String strtlrid, String acno, String money, String type) {
        // Record call, service UM051, with account number, money and type. The result is a flat
        // string map: the envelope first, then on code "1" every body key merged in by
        // AnalyticalBody1, so body fields sit at the top level next to returnCode.
        HashMap<String, String> map = null;
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("acno", acno);
            mapBody.put("money", money);
            mapBody.put("type", type);
            HashMap<String, Object> mapRequest = fixedParameters(context,
                    "UM051", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("getmynews", "" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, String>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    // signInfo is filled from the reply's returnCode, not from any signature
                    // field; the same pattern repeats in most methods below, so a caller reading
                    // signInfo gets the return code again.
                    map.put("signInfo", jObject.getString("returnCode"));
                    if (returnCode.equals("1"))
                        map.putAll(AnalyticalBody1(context, jObject.getString("body")));
                    else
                        return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /*** 身份判断接口 ***/
    public static HashMap<String, String> IentityJudge(Context context,
                                                       String strtlrid) {
        // Identity check, service UM050, for one user id; same shape as RecordInterface, so on
        // returnCode "1" the caller finds the body fields directly in the returned map.
        HashMap<String, String> map = null;
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            HashMap<String, Object> mapRequest = fixedParameters(context,
                    "UM050", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("IentityJudge", "" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, String>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));
                    if (returnCode.equals("1"))
                        map.putAll(AnalyticalBody1(context, jObject.getString("body")));
                    else
                        return map;

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /*** 债转标投资 ***/
    public static HashMap<String, Object> debteQuityInvestment(
            Context context, String strtlrid, String lnno, String bid_amt,
            String pwd) {
        // Investment in a transferred loan, service IM012, with loan number and bid amount. The
        // password is placed in the body only as the upper-cased output of MD5.crypt, never as
        // typed. On code "1" the body is merged flat into the result.
        HashMap<String, Object> map = null;
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("lnno", lnno);
            mapBody.put("bid_amt", bid_amt);
            mapBody.put("pwd", MD5.crypt(pwd).toUpperCase());
            HashMap<String, Object> mapRequest = fixedParameters(context,
                    "IM012", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("债转标投资 debteQuityInvestment", "" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, Object>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));
                    if (returnCode.equals("1"))
                        map.putAll(AnalyticalBody1(context, jObject.getString("body")));
                    else
                        return map;

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /*** 消息详情接口 ***/
    public static HashMap<String, String> getmynewsDitail(Context context,
                                                          String strtlrid, String msg_no, String msg_read_sts) {
        // Message detail, service UM012: msg_read_sts is passed through as given, and on code "1"
        // the message fields are merged flat by AnalyticalBody1. The log tag is the same one
        // getmynews and RecordInterface use, so log lines alone do not tell these calls apart.
        HashMap<String, String> map = null;
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("msg_no", msg_no);
            mapBody.put("msg_read_sts", msg_read_sts);
            HashMap<String, Object> mapRequest = fixedParameters(context,
                    "UM012", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("getmynews", "" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, String>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));
                    if (returnCode.equals("1"))
                        map.putAll(AnalyticalBody1(context, jObject.getString("body")));
                    else
                        return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

	/**
	 * Message list, service UM011. Unlike the methods above, the map is created first and each
	 * failure returns null directly, so a non-null result always holds returnCode, returnMsg, time
	 * and signInfo, with listData added only on code "1".
	 */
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
	/**
	 * Investment detail, service UM036. The result carries returnCode and returnMsg but no time or
	 * signInfo, plus the body fields merged flat on code "1"; null marks an empty reply or a
	 * failure.
	 */
	public static HashMap<String, String> InvestmentDetails(Context context,
			String strtlrid, String tx_no, String ln_no, String z_ln_no) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("tx_no", tx_no);
			mapBody.put("ln_no", ln_no);
			// z_ln_no falls back to ln_no when null or empty, so a caller with no separate number
			// can pass "" and the server still gets a loan number in both keys.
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
	/**
	 * Recharge and withdrawal records, service UM048, paged with pagno and recnum and filtered by
	 * txtype, a date type and a start and end time; htxtyp goes out empty.
	 */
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
						// Body is array text whose first object carries two totals and a nested
						// List: CZAMT is stored as CTX_AMT and TXAMT as DTX_AMT, the same result
						// keys getFundFlow uses, and the List array text becomes listData through
						// AnalyticalBody.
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
		// Password check, service UM049: the password goes out as upper-cased MD5.crypt output,
		// and only returnCode, returnMsg and time come back, so the caller decides success from
		// returnCode.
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
	/**
	 * Loan application, service BM002: the user id and fifteen application fields go into the body
	 * unchanged in one call. On code "1" body[0] must supply IS_CK_ID and USR_ID.
	 */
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
						// Both IS_CK_ID and USR_ID must exist in the first body element, or
						// getString throws and the method returns null; checkCaptcha reads the
						// same two keys from its reply.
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
	/**
	 * Bank card check, service UM035, with account and amount (rmamt). The reply body is not read;
	 * only returnCode, returnMsg and time return, and null marks an empty reply or a failure.
	 */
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
	/**
	 * Referral code check, service UM045: the body holds only rcmcode, and the envelope fields are
	 * the whole result.
	 */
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
	/**
	 * Referrer lookup by mobile, service UM044. Body is array text whose first object holds an
	 * Item field with its own array text; each Item entry becomes a map of PRS_CD, CI_NM, REG_TM
	 * and CI_REL_NM, stored under datalist, not listData.
	 */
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
						// Item is parsed from text a second time because getString hands nested
						// arrays back as JSON text; two referrers in Item give a datalist of two
						// maps, and an Item that parses to no array returns the envelope alone.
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

	/**
	 * Feedback call, service "201": loginid, the app id from UskyApplication.appId and the text go
	 * in the body, the app id also being in the envelope as APPID. Only the envelope returns.
	 */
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
		// SMS code request, service UM041, with type fixed to "1". On code "1" the result gains
		// TXN_CD from the first body element; phoneVerificationSure sends a txncd next to the
		// typed code, so a caller can hand this value back there.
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
		// SMS code confirmation, service UM042: app id, code, mobile and txncd go in the body, and
		// only the envelope returns, so success is read from returnCode.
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
	/**
	 * Loan repayment detail, service BM008. Unlike most methods, signInfo here is the reply's own
	 * signInfo field, so a reply without that key throws and the method returns null.
	 */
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
				// On code "1" twelve amount and term fields are copied from the first body element
				// under their server names; each must exist, or the whole result becomes null.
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

    /**
     * 还款申请 BM005
     * 
     * @param context
     * @param curTime
     * @param strtlrid
     * @param trm
     * @param lnno
     * @param payamt
     * @param rtnsts
     * @return
     */
    public static HashMap<String, String> applyRepay(Context context, String curTime,
            String strtlrid, String trm, String lnno, String payamt, String rtnsts)
    {
        // Repayment request, service BM005. The map is created first and set to null on an empty
        // reply, a JSON error or a package lookup failure; on success only the envelope comes
        // back, since no body field is copied into the result.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            // 序列编号
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("trm", trm);
            // 业务号
            mapBody.put("lnno", lnno);
            mapBody.put("payamt", payamt);
            // 交易渠道
            mapBody.put("rtnsts", rtnsts);
            HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(context, "BM005",
                    mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("applyRepay", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                    if (returnCode.equals("1")) {
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            JSONObject object = (JSONObject) jArray.opt(0);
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
     * 提前结清预算 BM007
     * 
     * @param context
     * @param curTime
     * @param strtlrid
     * @param lnno
     * @param rtnsts
     * @return
     */
    public static HashMap<String, String> earlyRepayBudget(Context context, String curTime,
            String strtlrid, String lnno, String rtnsts)
    {
        // Early settlement estimate, service BM007. On code "1" the first body element supplies
        // eleven fee and amount fields copied under their server names, PAYAMT being the total to
        // repay; a missing required field turns the whole result into null.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            // 序列编号
            mapBody.put("strtlrid", strtlrid);
            // 业务号
            mapBody.put("lnno", lnno);
            // 交易渠道
            mapBody.put("rtnsts", rtnsts);
            HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(context, "BM007",
                    mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("earlyRepayBudget", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                    if (returnCode.equals("1")) {
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            map.put("INTEROFFICEFEE", jO.getString("INTEROFFICEFEE")); // 上期费
                            map.put("MUSTINTEREST", jO.getString("MUSTINTEREST")); // 应缴利息
                            if (jO.getString("PROJECTCHARGE") != null) {
                                map.put("PROJECTCHARGE", jO.getString("PROJECTCHARGE")); // 项目附加费
                            }
                            map.put("SCHEMEDESIGN", jO.getString("SCHEMEDESIGN")); // 方案设计费
                            map.put("LENDINGFEES", jO.getString("LENDINGFEES")); // 放款手续费
                            map.put("GUARANTEEFEE", jO.getString("GUARANTEEFEE")); // 担保手续费（账户管理费）
                            map.put("MUSTPRINCIPAL", jO.getString("MUSTPRINCIPAL")); // 应归本金
                            map.put("LATEFEES", jO.getString("LATEFEES")); // 逾期手续费（逾期利息）
                            map.put("INT_AMT", jO.getString("INT_AMT")); // 应缴利息（另存）
                            map.put("BREACHOFCONTRACT", jO.getString("BREACHOFCONTRACT")); // 违约金
                            map.put("PAYAMT", jO.getString("PAYAMT")); // 还款总金额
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
     * 结束借款
     * 
     * @param context
     * @param curTime
     * @param strtlrid
     * @param lnno
     * @param jiekje
     * @param jiekqx
     * @param jiekll
     * @param jiekqxdw
     * @return
     */
    public static HashMap<String, String> endMyLoan(Context context, String curTime,
            String strtlrid, String lnno, String jiekje, String jiekqx, String jiekll,
            String jiekqxdw)
    {
        // Ends a loan, service BM009. Besides the caller's amount, term, rate and term unit, the
        // body gets jieksqsj, today's date on the device from DateUtils in yyyy-MM-dd form. Only
        // the envelope comes back.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("lnno", lnno);
            mapBody.put("jiekje", jiekje);
            mapBody.put("jiekqx", jiekqx);
            mapBody.put("jiekll", jiekll);
            // 借款期限单位
            mapBody.put("jiekqxdw", jiekqxdw);
            // 申请日期
            mapBody.put("jieksqsj", DateUtils.getCurrentDate("yyyy-MM-dd"));
            HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(context, "BM009",
                    mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("endMyLoan", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                    if (returnCode.equals("1")) {
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            JSONObject object = (JSONObject) jArray.opt(0);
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
     * 债权转让列表
     * 
     * @param context
     * @param curTime
     * @param strtlrid
     * @param pageno
     * @param pagesize
     * @param bid_dt
     * @param cred_ln_sts
     * @return
     */
    public static HashMap<String, Object> getMyAssiList(Context context, String curTime,
            String strtlrid, String pageno, String pagesize, String bid_dt, String cred_ln_sts)
    {
        // Transferred-claim list, service IM005, with paging, an investment period and a claim
        // status filter.
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, String> mapData = new HashMap<String, String>();
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            // 序列编号
            mapBody.put("strtlrid", strtlrid);
            // 页码
            mapBody.put("pageno", pageno);
            // 页大小
            mapBody.put("pagesize", pagesize);
            // 投资期限
            mapBody.put("bid_dt", bid_dt);
            // 债权状态
            mapBody.put("cred_ln_sts", cred_ln_sts);
            HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(context, "IM005",
                    mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("getMyAssiList", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                    if (returnCode.equals("1")) {
                        // Body is an array whose first item is itself the row array, so rows are
                        // read from body[0]: [[{row},{row}]] gives two rows. Each row copies
                        // eleven fields under their server names, and listData is stored only when
                        // body[0] is present.
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            JSONArray jA = (JSONArray) jArray.opt(0);
                            if (jA != null) {
                                for (int i = 0; i < jA.length(); i++) {
                                    JSONObject object = (JSONObject) jA.opt(i);
                                    HashMap<String, String> mapList = new HashMap<String, String>();
                                    mapList.put("LN_TERM",
                                            ((JSONObject) jA.opt(i)).getString("LN_TERM")); // 投资天数
                                    mapList.put("CRED_CRE_DT",
                                            ((JSONObject) jA.opt(i)).getString("CRED_CRE_DT"));
                                    mapList.put("CRED_LN_STS_DESC",
                                            ((JSONObject) jA.opt(i)).getString("CRED_LN_STS_DESC")); // 债权状态
                                    mapList.put("LN_RATE",
                                            ((JSONObject) jA.opt(i)).getString("LN_RATE")); // 投资利率
                                    mapList.put("OUT_TRF_AMT",
                                            ((JSONObject) jA.opt(i)).getString("OUT_TRF_AMT"));
                                    mapList.put("CRED_LN_STS",
                                            ((JSONObject) jA.opt(i)).getString("CRED_LN_STS")); // 代码状态
                                    mapList.put("LN_NO", ((JSONObject) jA.opt(i)).getString("LN_NO")); // 借款序号
                                    mapList.put("LN_NM", ((JSONObject) jA.opt(i)).getString("LN_NM"));
                                    mapList.put("PAY_METH_DESC",
                                            ((JSONObject) jA.opt(i)).getString("PAY_METH_DESC")); // 还款方式
                                    mapList.put("BID_SCHD",
                                            ((JSONObject) jA.opt(i)).getString("BID_SCHD"));
                                    mapList.put("TRF_AMT",
                                            ((JSONObject) jA.opt(i)).getString("TRF_AMT")); // 转让金额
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

    /**
     * 借款列表
     * 
     * @param context
     * @return
     */
    public static HashMap<String, Object> getLoanList(Context context, String curTime,
            String strtlrid, String apldt, String getsystemtime, String lnsts, String startdate,
            String enddate, String pageno, String pagesize)
    {
        // Loan list, service BM001. All JSON parsing sits directly in the outer try, so a
        // JSONException anywhere sets the result to null, as does an empty reply.
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, String> mapData = new HashMap<String, String>();
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> mapBody = new HashMap<String, String>();
        try {
            mapBody.put("strtlrid", strtlrid);
            // 申请日期
            mapBody.put("apldt", apldt);
            // 页码
            mapBody.put("pageno", pageno);
            // 页大小
            mapBody.put("pagesize", pagesize);
            // 时间标识
            mapBody.put("getsystemtime", getsystemtime);
            // 借款状态
            mapBody.put("lnsts", lnsts);
            // 开始日期
            mapBody.put("startdate", startdate);
            // 结束日期
            mapBody.put("enddate", enddate);
            HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(context, "BM001",
                    mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("getLoanList", result + "");
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                map.put("returnCode", returnCode);
                map.put("returnMsg", jObject.getString("returnMsg"));
                map.put("time", jObject.getString("time"));
                map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                // On code "1" each body element becomes a row of seventeen fields covering term
                // units, status, repayment method, application date, amount, rate and term,
                // balance and period counts; listData is stored only when body parses as an array.
                if (returnCode.equals("1")) {
                    JSONArray jA = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                    if (jA != null) {
                        for (int i = 0; i < jA.length(); i++) {
                            JSONObject object = (JSONObject) jA.opt(i);
                            HashMap<String, String> mapList = new HashMap<String, String>();
                            mapList.put("CLNTERMUNIT",
                                    ((JSONObject) jA.opt(i)).getString("CLNTERMUNIT")); // 借款期限单位
                            mapList.put("CLnSts", ((JSONObject) jA.opt(i)).getString("CLnSts")); // 借款状态
                            mapList.put("CPayMeth",
                                    ((JSONObject) jA.opt(i)).getString("CPayMeth")); // 还款方式
                            mapList.put("LNTERMUNIT",
                                    ((JSONObject) jA.opt(i)).getString("LNTERMUNIT")); // 期限单位
                            mapList.put("aplDt", ((JSONObject) jA.opt(i)).getString("aplDt")); // 申请日期
                            mapList.put("aplLnAmt",
                                    ((JSONObject) jA.opt(i)).getString("aplLnAmt")); // 申请金额
                            mapList.put("aplLnRrate",
                                    ((JSONObject) jA.opt(i)).getString("aplLnRrate")); // 申请年利率
                            mapList.put("aplLnTerm",
                                    ((JSONObject) jA.opt(i)).getString("aplLnTerm")); // 申请期限
                            mapList.put("cfmFlg", ((JSONObject) jA.opt(i)).getString("cfmFlg"));
                            mapList.put("currCnt", ((JSONObject) jA.opt(i)).getString("currCnt")); // 还款期数
                            mapList.put("lnBal", ((JSONObject) jA.opt(i)).getString("lnBal"));
                            mapList.put("lnNm", ((JSONObject) jA.opt(i)).getString("lnNm")); // 借款标题
                            mapList.put("lnNo", ((JSONObject) jA.opt(i)).getString("lnNo")); // 借款编号
                            mapList.put("lnPrcSTs", ((JSONObject) jA.opt(i)).getString("lnPrcSTs")); // 过程状态描述
                            mapList.put("lnSts", ((JSONObject) jA.opt(i)).getString("lnSts")); // 借款状态
                            mapList.put("payMeth", ((JSONObject) jA.opt(i)).getString("payMeth"));
                            mapList.put("ttlCnt", ((JSONObject) jA.opt(i)).getString("ttlCnt")); // 总期数
                            listData.add(mapList);
                        }
                        map.put("listData", listData);
                    }
                }
            } else {
                map = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 投资列表
     * 
     * @param context
     * @param curTime
     * @param strtlrid
     * @param ln_sts
     * @param ct_tm_s
     * @param ct_tm_e
     * @param pageno
     * @param pagesize
     * @param bid_dt
     * @return
     */
    public static HashMap<String, Object> getInvestList(Context context, String curTime,
            String strtlrid, String ln_sts, String ct_tm_s, String ct_tm_e, String pageno,
            String pagesize, String bid_dt)
    {
        // Investment list for one user, service UM034, filtered by loan status, a creation-time
        // window and an investment period; on code "1" listData comes straight from
        // AnalyticalBody. An IM001 overload of the same name appears further down, so callers pick
        // by argument list.
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, String> mapData = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            // 用户序列号
            mapBody.put("strtlrid", strtlrid);
            // 页面大小
            mapBody.put("pagesize", pagesize);
            // 页码
            mapBody.put("pageno", pageno);
            // 结束时间
            mapBody.put("ct_tm_e", ct_tm_e);
            // 开始时间
            mapBody.put("ct_tm_s", ct_tm_s);
            // 借款状态
            mapBody.put("ln_sts", ln_sts);
            // 投资期限
            mapBody.put("bid_dt", bid_dt);
            HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(context, "UM034",
                    mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("getInvestList", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                    if (returnCode.equals("1")) {
                        List<HashMap<String, String>> listData = AnalyticalBody(context, jObject.getString("body"));

                        map.put("listData", listData);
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
     * 资金流水
     * 
     * @param context
     * @param curTime
     * @param strtlrid
     * @param pageno
     * @param datetype
     * @param timestart
     * @param timeend
     * @param recnum
     * @param ip_flg
     * @return
     */
    public static HashMap<String, Object> getFundFlow(Context context, String curTime,
            String strtlrid, String pageno, String datetype, String timestart, String timeend,
            String recnum, String ip_flg)
    {
        // Fund flow, service UM027: the method's pageno goes out as pagno and the page size as
        // recnum, while htxtyp and txtype are sent empty.
        HashMap<String, Object> map = new HashMap<String, Object>();
        HashMap<String, String> mapData = new HashMap<String, String>();
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            // 菜单类型
            mapBody.put("htxtyp", "");
            // 交易类型
            mapBody.put("txtype", "");
            // 客戶号
            mapBody.put("strtlrid", strtlrid);
            // 页码
            mapBody.put("pagno", pageno);
            // 时间类型
            mapBody.put("datetype", datetype);
            // 开始时间
            mapBody.put("timestart", timestart);
            // 结束时间
            mapBody.put("timeend", timeend);
            // 页面大小
            mapBody.put("recnum", recnum);
            // 入帐时间标识
            mapBody.put("ip_flg", ip_flg);
            HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(context, "UM027",
                    mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("getFundFlow", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                    if (returnCode.equals("1")) {
                        // Body[0] carries the totals CTX_AMT and DTX_AMT and a List field whose
                        // array text is parsed again; each entry becomes a map of ten fields:
                        // balance, debit-credit flag, serial, remark, amount, date, status, time,
                        // type and type description.
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            map.put("CTX_AMT", jO.getString("CTX_AMT")); // 入账汇总
                            map.put("DTX_AMT", jO.getString("DTX_AMT")); // 出账汇总
                            JSONArray ja = NBSJSONArrayInstrumentation.init(jO.getString("List"));
                            if (ja != null) {
                                for (int i = 0; i < ja.length(); i++) {
                                    HashMap<String, String> mapList = new HashMap<String, String>();
                                    mapList.put("AC_BAL", ((JSONObject) ja.opt(i)).getString("AC_BAL")); // 账户余额
                                    mapList.put("DC_FLG", ((JSONObject) ja.opt(i)).getString("DC_FLG")); // 借贷标志
                                    mapList.put("FN_TX_NO", ((JSONObject) ja.opt(i)).getString("FN_TX_NO")); // 交易序列号
                                    mapList.put("RMK", ((JSONObject) ja.opt(i)).getString("RMK")); // 摘要
                                    mapList.put("TX_AMT", ((JSONObject) ja.opt(i)).getString("TX_AMT")); // 交易金额
                                    mapList.put("TX_DT", ((JSONObject) ja.opt(i)).getString("TX_DT")); // 交易日期
                                    mapList.put("TX_STS", ((JSONObject) ja.opt(i)).getString("TX_STS")); // 交易状态
                                    mapList.put("TX_TM", ((JSONObject) ja.opt(i)).getString("TX_TM")); // 交易时间
                                    mapList.put("TX_TYP", ((JSONObject) ja.opt(i)).getString("TX_TYP")); // 交易类型
                                    mapList.put("TX_TYPD", ((JSONObject) ja.opt(i)).getString("TX_TYPD")); // 交易类型描述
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
		
	
		// Withdrawal request, service UM026: amount, fee, card and branch details, phone, isFree
		// and payIntegral are sent as given. Only the envelope is returned, since no body field is
		// copied; null marks an empty reply or a failure.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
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

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM026", mapBody);

			// 步骤二：请求web服务
			String result = DataInterface.requestWS(context, mapRequest);
			// 步骤三：解析数据
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("applyWithDraw",""+result);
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
		
		// Unbinds a card by account number, service UM028. Only the envelope comes back, and null
		// marks an empty reply or a parse or lookup failure.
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
		
		// Binds a card, service UM023, with branch number and name, account, holder, region codes,
		// stsb, phone and card number; the result has the same shape as disBandCards.
		HashMap<String, String> map = new HashMap<String, String>();

		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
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
		
		// Notice list, service NM001, paged by pageno and pagesize with no user id in the body. On
		// code "1" each body element gives a row of ID, TITLE, CONTENT, LVERIFYTIME and COMEFROM,
		// all required.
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
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						for (int i = 0; i < jArray.length(); i++) {
							detailsMap = new HashMap<String, String>();
							detailsMap.put("ID",((JSONObject) jArray.opt(i)).getString("ID"));
							detailsMap.put("TITLE",((JSONObject) jArray.opt(i)).getString("TITLE"));
							detailsMap.put("CONTENT",((JSONObject) jArray.opt(i)).getString("CONTENT"));
							detailsMap.put("LVERIFYTIME",((JSONObject) jArray.opt(i)).getString("LVERIFYTIME"));
							detailsMap.put("COMEFROM",((JSONObject) jArray.opt(i)).getString("COMEFROM"));
							listmap.add(detailsMap);
						}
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
		
		// About page, service NM002: the body holds only the device IMEI. The content sits two
		// arrays deep, at body[0][0], and its fields are stored under lower-case keys: id,
		// content, createtime, linkcontent, sumtrading and sumincome.
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> detailsMap = new HashMap<String, String>();
		List<HashMap<String, String>> listmap = new ArrayList<HashMap<String, String>>();

		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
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
	 * Version check, service "105": the body repeats IMEI, MVER and MTYPE "1" that the envelope
	 * also carries. A NameNotFoundException falls out of the try and reaches the final return
	 * null.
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
					// On code "1" DOWNURL, MVER, MTIME and UPTYPE come from body[0]; VERMSG is
					// first stored raw and then replaced by the text built below.
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jO =(JSONObject)jArray.opt(0);
						map.put("DOWNURL", jO.getString("DOWNURL"));
						map.put("VERMSG", jO.getString("VERMSG"));
						map.put("MVER", jO.getString("MVER"));
						map.put("MTIME", jO.getString("MTIME"));
						map.put("UPTYPE", jO.getString("UPTYPE"));
						
						// VERMSG is rebuilt as VERNAME, a features heading, one "SORT.MSG" line
						// per entry, then the package size in MB. With VERNAME "V2", entries {SORT
						// 1, MSG "A"} and {SORT 2, MSG "B"} and VERSIZE "12" the text becomes
						// "V2新特性:\n1.A\n2.B\n安装包大小:12MB". VERMSG must be a real JSON array for
						// getJSONArray.
						String VERMSG = "";
	                    JSONArray msgarray = jO.getJSONArray("VERMSG");
	                    if (msgarray != null) {
	                        VERMSG += jO.getString("VERNAME");
	                        VERMSG += "新特性:\n";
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
		return null;
	}
	
	/**
	 * 
	 * <p>功能描述：实名认证</p>
	 * @return
	 */
	public static HashMap<String, String> verifyRealName(Context context,String curTime,
			String strtlrid, String cirelnm, String idtype, String idno, String prvcd, String ctycd, String zonecd, String addr) {
		
		// Real-name check, service UM022, with name, id type and number, region codes and address.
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
				// Unlike most methods, body is read for returnCode "0" as well as "1", so a
				// refused check still brings isact and actmsg for the screen to show.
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

		// Phone check, service UM021, with type, code and key. Only the envelope is returned, and
		// a lookup failure reaches the final return null.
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
		
		// Code request, service "104", carrying user id, account number and amount next to mobile
		// and smstype; getCaptcha sends the same service code without ac_no and get_amt. On code
		// "1" TXN_CD comes from body[0].
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// 步骤一：组织参数
			HashMap<String, String> mapBody = new HashMap<String, String>();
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

    /**
     * 查询投保记录
     */
    public static HashMap<String, Object> getBidRecord(Context context, String curTime, String strtlrid, String lnno, String pageno, String pagesize) {
        // Bid records for one loan, service IM003, paged by pageno and pagesize.
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        HashMap<String, String> mapList;
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        try {
            // The package lookup runs before any request, so missing package info ends in the
            // NameNotFoundException catch and null with nothing sent.
            PackageManager manager = context.getPackageManager();
            PackageInfo info;
            info = manager.getPackageInfo(context.getPackageName(), 0);
            String appv = info.versionName; // 版本名

            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("lnno", lnno);
            mapBody.put("pageno", pageno);
            mapBody.put("pagesize", pagesize);

            HashMap<String, Object> mapRequest = fixedParameters(context, "IM003", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
            HLog.d("getBidRecord", "" + result);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                mapResult.put("returnCode", returnCode);
                mapResult.put("returnMsg", jObject.getString("returnMsg"));
                mapResult.put("time", jObject.getString("time"));
                mapResult.put("signInfo", jObject.getString("returnCode"));
                if (returnCode.equals("1")) {
                    // Each element gives a row of six fields; BID_AMT is read from BID_AMT here,
                    // while getBidRecord_ZZ fills the same key from BID_TOT_AMT so screens can
                    // share one row layout.
                    JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                    if (jArray == null) {
                        return mapResult;
                    }
                    for (int i = 0; i < jArray.length(); i++) {
                        mapList = new HashMap<String, String>();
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
     * Variant of getBidRecord on service BM006: the page size goes out as recnum instead of
     * pagesize, and each row's BID_AMT is taken from BID_TOT_AMT; otherwise the flow, the failure
     * handling and the result keys match.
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
                if (returnCode.equals("1")) {
                    JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                    if (jArray == null) {
                        return mapResult;
                    }
                    for (int i = 0; i < jArray.length(); i++) {
                        mapList = new HashMap<String, String>();
                        JSONObject jo = (JSONObject) jArray.opt(i);
                        mapList.put("PET_NM", jo.getString("PET_NM"));//投保人姓名
                        mapList.put("BID_STS", jo.getString("BID_STS"));//保单状态
                        mapList.put("BID_TYP", jo.getString("BID_TYP"));//保单类型
                        mapList.put("BID_DT", jo.getString("BID_DT"));//购买时间
                        mapList.put("EFF_BID_AMT", jo.getString("EFF_BID_AMT"));//总保费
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
        // Asset summary, service NUM031, with the user id sent as ci_no. An empty body array
        // leaves only the envelope; otherwise body[0]'s four amounts are stored under the keys the
        // screens read: daisze, zicze, keyye and dongjje.
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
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
                    // The length test catches "[]" before opt(0), which would otherwise hand back
                    // null for the field reads below.
                    if (jArray == null || jArray.length() == 0) {
                        return mapResult;
                    }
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
        // Saves work details, service UM030: the user id and sixteen work fields, names plus
        // region, nature, classification and size codes, go in the body unchanged. On success
        // nothing beyond the envelope is read.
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
        // Saves contact details, service UM029. This body also repeats MVER, MTYPE "1" and APPVER,
        // which fixedParameters already puts in the envelope. Only the envelope comes back.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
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
        // Base profile update, service UM010: CiNo is sent under the key strtlrid, and the other
        // twelve fields keep their parameter names as keys.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        try {

            HashMap<String, String> mapBody = new HashMap<String, String>();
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
        // Password reset, service UM002: the parameter moblie goes out under the key mobile, along
        // with the user id, password, card number, transaction code and name; only the envelope
        // returns.
        HashMap<String, String> mapResult = new HashMap<String, String>();
        try {
            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("pwd", pwd);
            mapBody.put("mobile", moblie);
            mapBody.put("crd_no", crd_no);
            mapBody.put("txn_cd", txn_cd);
            mapBody.put("name", name);

            HashMap<String, Object> mapRequest = fixedParameters(context, "UM002", mapBody);
            // 请求WebService数据
            String result = DataInterface.requestWS(context, mapRequest);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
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
        // Referral list, service UM054, with a fixed page size of "10" and a status filter. Each
        // body element becomes a row of ten fields covering ids, names, codes, phone and the
        // registration, signing and reward times.
        HashMap<String, Object> mapResult = new HashMap<String, Object>();
        HashMap<String, String> mapList;
        List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
        try {

            HashMap<String, String> mapBody = new HashMap<String, String>();
            mapBody.put("strtlrid", strtlrid);
            mapBody.put("pageno", pageno);
            mapBody.put("status", status);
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
        // Adds or edits a referred friend, service UM055, with act, ID, name, user id, referral
        // code and phone passed through. The raw reply is logged before the empty check, so an
        // empty result still leaves a log line.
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
            HLog.d("addRecommandFriend", "" + result);
            if (result == null || TextUtils.isEmpty(result)) {
                return null;
            }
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

	/**
	 * 推荐有奖
	 *
	 * @param context
	 * @param curTime
	 * @return HashMap<String, Object>
	 */
	public static HashMap<String, Object> getRecommandFriends(Context context,
			String curTime, String strtlrid, String pageno) {
		// Referral reward list, service UM014, paged by pageno only. Non-"1" codes and a body that
		// parses to no array return the envelope early; otherwise each element gives nickname,
		// createtime, isvip and three bid fields.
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
			HLog.d("getRecommandFriends", result + "");
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}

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
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> mapList = new HashMap<String, String>();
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
		// QR link call, service UM013, with the user id and a code; on code "1" the url field of
		// body[0] is added. An empty reply returns null after the raw reply has been logged.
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
		// Log-off call, service UM004, with src fixed to "0". Only the envelope returns; this
		// method clears no local state, so any session clean-up is up to the caller.
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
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
		// Registration, service UM001, with src "0" and empty actcode and requrl next to the
		// caller's login id, password, code, key, mobile, referral code and type.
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
			mapBody.put("src", "0");
			mapBody.put("actcode", "");
			mapBody.put("requrl", "");

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM001", mapBody);
			// Overwrites the envelope's MVER, set from the app version code in fixedParameters,
			// with the OS release string from Build.VERSION.RELEASE for this call only;
			// bindRegister, the other UM001 sender, keeps the app version.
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
						// On code "1" body[0] supplies thirty-two profile and account fields
						// copied under their server names; any missing one throws and the method
						// returns null.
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
						// ishpb repeats taccounttype. Any value other than "0" (compared ignoring
						// case) parses the hpbs text into listData with AnalyticalBody; "0" stores
						// listData as null, so callers see the key either way.
						map.put("ishpb", ishpb);
						if (!"0".equalsIgnoreCase(ishpb)) {
							// 解析数据
							String hpb = ((JSONObject)jArray.opt(0)).getString("hpbs");
							List<HashMap<String, String>> listData = AnalyticalBody(
									context, hpb);
							map.put("listData", listData);
						} else {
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

	/**
	 * Bound-card list, service UM024. Each element gives fifteen fields; the server's bchNo is
	 * stored as BCH_NO, while the other keys keep their server spelling.
	 */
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
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jo = (JSONObject) jArray.opt(i);
					HashMap<String, String> mapList = new HashMap<String, String>();

					mapList.put("BCH_IMG", jo.getString("BCH_IMG"));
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

	/**
	 * Card check, service UM039. The user id comes from the CI_NO preference decoded by ThreeDes,
	 * not from a parameter. Any exception other than NameNotFoundException and the JSON failure
	 * returns the map built so far, possibly empty, instead of null.
	 */
	public static HashMap<String, String> getCardVerify(Context context,
														String acno) {
		HashMap<String, String> hashMap = new HashMap<String, String>();

		try {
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

	/**
	 * Card limit check, service UM047, with account and money, user id from the decoded CI_NO
	 * preference. The body is merged with AnalyticalBody1 whatever returnCode is, so a reply whose
	 * body is not JSON array or object text ends in the JSON catch and null.
	 */
	public static HashMap<String, String> getCardVerifyLine(Context context,
													  String curTime,String acno,String money) {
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
		// Login password change, service UM006: old and new passwords are sent as given, and only
		// the envelope returns.
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();

			HashMap<String, String> mapBody = new HashMap<String, String>();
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
		// Trade password change, service UM007; same shape as modifyLoginPass, only the service
		// code differs.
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
	 * UM043
	 * 设置交易密码
	 */
	public static HashMap<String, String> SetTransaPass(Context context, String curTime, String strtlrid, String newpwd, String mobile, String crdNo, String txnCd , String name) {
		// Sets the trade password, service UM043, with phone, card number, transaction code and
		// name. Null marks an empty reply or a failure; otherwise the envelope alone returns.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("newpwd", newpwd);
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("mobile", mobile);
			mapBody.put("crd_no", crdNo);
			mapBody.put("txn_cd", txnCd);
			mapBody.put("name", name);
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM043", mapBody);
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
	 * UM033
	 * 验证设置交易密码
	 */
	public static HashMap<String, String> TransaPassVerification(Context context, String curTime, String userid, String mobile, String crd_no, String idno, String txn_cd , String strtlrid) {
		// Check before setting the trade password, service UM033. checkCaptcha sends the same code
		// and also reads IS_CK_ID and USR_ID from the body, while this method returns only the
		// envelope.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("userid", userid);
			mapBody.put("crd_no", crd_no);
			mapBody.put("mobile", mobile);
			mapBody.put("idno", idno);
			mapBody.put("txn_cd", txn_cd);
			mapBody.put("strtlrid", strtlrid);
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
		// Nickname change, service UM005; only the envelope returns.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("nickname", newNickName);
			mapBody.put("strtlrid", strtlrid);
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
		// Member info, service UM009: on code "1" the body fields are merged flat into the result
		// next to the envelope.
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
	 * UL001 获取会员等级基础数据
	 */
	public static HashMap<String, String> getVipLevBaseInfo(Context context, String strtlrid) {
		// Level basics, service UL001: body[0]'s levelNo, levelName, levelInteral and payInteral
		// are renamed to LEVEL_NO, LEVEL_NAME, LEVEL_INTERAL and PAY_INTERAL. MembershipGrade
		// sends the same code but merges the raw body keys instead.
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
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray != null) {
							JSONObject jsonObj = (JSONObject) jArray.opt(0);
							if (jsonObj != null) {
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
		// Level details, service UL002: level number and integral go out as lvlNo and lvlIntegral.
		// Each optional body key is replaced by "" when missing, so LEVEL_RIGHTS,
		// LEVEL_NEXT_RIGHTS and LEVEL_NEXT_INTEGRAL are always present whenever body[0] exists.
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
		// Project basics, service IM017: on code "1" the body fields are merged flat into the
		// result.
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
		// Project detail, service IM002, in three sections taken from body[0]: BORROWINFO and
		// INFOBYPAYER are object text parsed again into mapBorrowInfo and mapInfoByPayer, and
		// LNTPAYPLAN array text becomes listData. body must be a real JSON array.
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
						JSONArray arryArray = jObject.getJSONArray("body");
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
							// LN_STS_DESC was stored raw a few lines up; here it is read again
							// and, when empty or "null", derived from LN_STS with DataUtil.LN_STS,
							// and the put below replaces the raw value.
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
							// FEE_RATE and SIGN_VENDOR are copied only when present, so readers
							// must allow for missing keys; the red packet fields below default to
							// "" instead.
							if (jBorrowInfo.has("FEE_RATE")) {
								mapBorrowInfo.put("FEE_RATE", jBorrowInfo.getString("FEE_RATE"));
							}
							if (jBorrowInfo.has("SIGN_VENDOR")) {
								mapBorrowInfo.put("SIGN_VENDOR", jBorrowInfo.getString("SIGN_VENDOR"));
							}
							mapBorrowInfo.put("LN_TERM_UNIT", jBorrowInfo.getString("LN_TERM_UNIT")); 
							String LN_TERM_UNIT_DESC = jBorrowInfo.getString("LN_TERM_UNIT_DESC");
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
							// Each repayment plan entry keeps TRM, MSTRTNDT and three amounts;
							// listData is stored only when the plan text parses to an array.
							JSONArray ja = NBSJSONArrayInstrumentation.init(jobj.getString("LNTPAYPLAN"));
							List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
							HashMap<String, String> mapList = new HashMap<String, String>();
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = (JSONObject) ja.opt(i);
									mapList = new HashMap<String, String>();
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

		/**
		 * 获取借款标项目详情
		 * 
		 * @param context
		 *            上下文
		 * @param mid
		 *            投资人id
		 * @param lnno
		 *            借款标编号
		 * @param pno
		 *            项目序号
		 * @return 基础数据
		 */
		public static HashMap<String, Object> getprojectDetails(Context context,
				String mid, String lnno, String pno) {
			// Project detail, service IM013. The result map is created inside the try and replaced
			// by null on an empty reply or any failure. body must be a real JSON array; from
			// body[0], projectDtl and payerTxnDtl are flattened with AnalyticalBody1 and qualList
			// listed with AnalyticalBody, each only when its key exists.
			HashMap<String, Object> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, Object>();
				mapBody = new HashMap<String, String>();
				mapBody.put("strtlrid", mid);
				mapBody.put("lnno", lnno);
				mapBody.put("payercino", pno);
				HashMap<String, Object> mapRequest = fixedParameters(context, "IM013",
						mapBody);

				String result = DataInterface.requestWS(context, mapRequest);
				
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getprojectDetails  借款标项目详情", "" + result);

					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);
						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo", o.getString("returnCode"));
						if (returnCode.equals("1")) {
							JSONArray jsonbody = o.getJSONArray("body");
							if (jsonbody != null && jsonbody.length() > 0) {
								JSONObject jobj = jsonbody.getJSONObject(0);
								if (jobj.has("projectDtl"))
								{
									map.put("projectDtl",
											AnalyticalBody1(context, jobj.getString("projectDtl")));
								}
								if (jobj.has("payerTxnDtl"))
								{
									map.put("payerTxnDtl",AnalyticalBody1(context, jobj.getString("payerTxnDtl")));
								}

								if (jobj.has("qualList"))
								{
									map.put("qualList", AnalyticalBody(context, jobj.getString("qualList")));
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
		 * IM014 获取借款标担保信息及产品介绍
		 * 
		 * @param context
		 *            上下文
		 * @return 结果
		 */
		public static HashMap<String, String> getGuaranteeInfo(Context context,
				String lnno) {
			// Guarantee info for one loan, service IM014: on code "1" the body is merged flat into
			// the result.
			HashMap<String, String> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, String>();
				mapBody = new HashMap<String, String>();
				mapBody.put("lnno", lnno);
				HashMap<String, Object> mapRequest = fixedParameters(context, "IM014",
						mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getGuaranteeInfo  借款标担保信息", "" + result);

					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);

						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo", o.getString("returnCode"));
						if (returnCode.equals("1")) {
							map.putAll(AnalyticalBody1(context,
									o.getString("body")));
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
		 * IM015 获取借款标担保详情
		 * 
		 * @param context
		 *            上下文
		 * @param lnno
		 *            借款标id
		 * @param orgno
		 *            担保机构id
		 * @return 结果
		 */
		public static HashMap<String, Object> getGuaranteeDetails(Context context,
				String lnno, String orgno) {
			// Guarantee detail by loan and guarantor, service IM015. From body[0], assuDtl is
			// flattened into a nested map and assuQualList parsed as a list, each only when
			// present.
			HashMap<String, Object> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, Object>();
				mapBody = new HashMap<String, String>();
				mapBody.put("lnno", lnno);
				mapBody.put("orgno", orgno);
				HashMap<String, Object> mapRequest = fixedParameters(context, "IM015",
						mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getGuaranteeInfo  借款标担保信息", "" + result);

					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);

						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo",o.getString("returnCode"));
						if (returnCode.equals("1")) {
							if (returnCode.equals("1")) {
								JSONArray jsonbody = o.getJSONArray("body");
								if (jsonbody != null && jsonbody.length() > 0) {
									JSONObject jobj = jsonbody.getJSONObject(0);
									if (jobj.has("assuDtl"))
									{
										map.put("assuDtl",
												AnalyticalBody1(context, jobj.getString("assuDtl")));
									}

									if (jobj.has("assuQualList"))
									{
										map.put("assuQualList", AnalyticalBody(context, jobj.getString("assuQualList")));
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
		 * IM016获取借款标还款计划
		 * 
		 * @param context
		 *            上下文
		 * @param mid
		 *            管理人代码
		 * @param lnno
		 *            借款标代码
		 * @param pno
		 *            项目代码
		 * @return 结果
		 */
		public static HashMap<String, Object> getRepaymentPlan(Context context,
				String mid, String lnno, String pno) {
			// Repayment plan, service IM016: mid goes out as strtlrid and pno as payercino, and on
			// code "1" the body becomes listData through AnalyticalBody.
			HashMap<String, Object> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, Object>();
				mapBody = new HashMap<String, String>();
				mapBody.put("lnno", lnno);
				mapBody.put("payercino", pno);
				mapBody.put("strtlrid", mid);
				HashMap<String, Object> mapRequest = fixedParameters(context, "IM016",
						mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getRepaymentPlan  借款标还款计划", "" + result);

					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);

						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo", o.getString("returnCode"));
						if (returnCode.equals("1")) {
							map.put("listData",
									AnalyticalBody(context, o.getString("body")));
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
		 * IM001获取借款标投资列表
		 * 
		 * @param context
		 *            上下文
		 * @param pageno
		 *            页码
		 * @param trstlrid
		 *            投资人代码
		 * @param type
		 *            列表类型
		 * @return 结果
		 */
		public static HashMap<String, Object> getInvestList(Context context,
				String time, String pageno, String trstlrid, String type) {
			// IM001 overload of getInvestList, paged by pageno with a fixed size of "10" and a
			// list type; on code "1" listData comes from AnalyticalBody.
			HashMap<String, Object> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, Object>();
				mapBody = new HashMap<String, String>();

				mapBody.put("pageno", pageno);
				mapBody.put("pagesize", "10");
				mapBody.put("strtlrid", trstlrid);
				mapBody.put("type", type);

				HashMap<String, Object> mapRequest = fixedParameters(context, "IM001",
						mapBody);
				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getInvestList", "" + result);
					JSONObject o;
					try {
						o = NBSJSONObjectInstrumentation.init(result);
						String returnCode = o.getString("returnCode");
						map.put("returnCode", returnCode);
						map.put("returnMsg", o.getString("returnMsg"));
						map.put("time", o.getString("time"));
						map.put("signInfo", o.getString("returnCode"));
						if (returnCode.equals("1")) {
							map.put("listData",
									AnalyticalBody(context, o.getString("body")));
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
		 * 获取应用 appid
		 * 
		 * @param context
		 *            上下文
		 * @param time
		 *            request time
		 * @param phoneno
		 *            手机号码
		 * @return 结果
		 */
		public static HashMap<String, String> getAppId(Context context, String time,
				String phoneno) {
			// App registration, service "101": the body carries IMEI, the version fields and
			// Constants.ch_id as stored, without the "hpzx" fallback the envelope applies. Unlike
			// other methods it also keeps the reply's id and its own signInfo, and reads body
			// whatever returnCode is.
			HashMap<String, String> map = null;
			HashMap<String, String> mapBody;
			try {
				map = new HashMap<String, String>();
				mapBody = new HashMap<String, String>();
				String IMEI = PublicUtil.getIMEI(context);
				mapBody.put("IMEI", IMEI);
				mapBody.put("MVER", PublicUtil.getversionCode(context));
				mapBody.put("MTYPE", "1");
				mapBody.put("APPVER", PublicUtil.getversionName(context));
				mapBody.put("ch_id", Constants.ch_id);

				HashMap<String, Object> mapRequest = fixedParameters(context, "101",
						mapBody);

				String result = DataInterface.requestWS(context, mapRequest);
				if (result != null && !TextUtils.isEmpty(result)) {
					HLog.d("getAppId", "getAppId : " + result);
					try {
						JSONObject jo = NBSJSONObjectInstrumentation.init(result);
						map.put("id", jo.getString("id"));
						map.put("returnCode", jo.getString("returnCode"));
						map.put("returnMsg", jo.getString("returnMsg"));
						map.put("time", jo.getString("time"));
						map.put("signInfo", jo.getString("signInfo"));
						JSONArray ja = NBSJSONArrayInstrumentation.init(jo.getString("body"));
						System.out.println("ja = ----------------" + ja.length());
						// appid is taken from the first body element only when the array is
						// non-empty; otherwise the map lacks the appid key, so callers need to
						// check for it.
						if (ja != null && ja.length() > 0) {
							map.put("appid", ((JSONObject) ja.opt(0))
									.getString("appid"));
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
		 * 分页同步基础数据到本地数据库，每处理完一页通过 handler 通知进度
		 */
		public static void SyncDatas(Context context, String time, String appid,
				int ps, int pn, Handler handler)
		{
			// Pulls base data page by page with service "103" and mirrors it into the local
			// TBL_APP_BASEDATA table. The database handle is opened once here and closed before
			// the method returns; progress goes to the caller's handler after each written page.
			SQLiteDatabase dbs = null;
			DBService db = new DBService(context);
			dbs = db.openDatabase();

			long time0, time1;
			time0 = System.currentTimeMillis();
			String lastTime = "2000-01-01 00:00:00";
			// The newest flasttime already stored becomes LASTTIME, so only rows changed since the
			// last sync are requested; an empty table or a null max falls back to a fixed early
			// timestamp, which asks for everything.
			String sql1 = "select max(flasttime) as lasttime from TBL_APP_BASEDATA";// 取得最新的同步时间
			List<HashMap<String, String>> maps = db.query(sql1, dbs);
			if (maps != null && maps.size() > 0) {
				lastTime = maps.get(0).get("lasttime");
				if (TextUtils.isEmpty(lastTime)) {
					lastTime = "2000-01-01 00:00:00";
				}
			}
			System.out.println("lastTime = " + lastTime);

			boolean b = true;
			// Loops while the last page was full. With ps 100 and pn 1: a full page of 100 rows
			// keeps b true and moves pn to 2; a second page of 40 rows sets b false, those 40 are
			// still written, and the loop ends. LASTTIME stays the same for every page of one run.
			while (b) {
				HashMap<String, String> mapBody = null;
				try {
					mapBody = new HashMap<String, String>();

					mapBody.put("APPID", appid);
					mapBody.put("pagesize", ps + "");
					mapBody.put("pageno", pn + "");
					mapBody.put("LASTTIME", lastTime);
					mapBody.put("DATATYPE", "");

					System.out.println("lastTime------ = " + lastTime);
					HashMap<String, Object> mapRequest = fixedParameters(context, "103",
							mapBody);

					String result = DataInterface.requestWS(context, mapRequest);
					HLog.d("SyncDatas", "  result  =" + result);

					// An empty reply ends the sync at once: the database is closed and no progress
					// message is sent for that page.
					if (!TextUtils.isEmpty(result)) {
						JSONObject jo;
						try {
							jo = NBSJSONObjectInstrumentation.init(result);
							String code = jo.getString("returnCode");

							JSONArray jsonArray;
							jsonArray = jo.getJSONArray("body");
							// The loop continues only on returnCode "1" with a page at least ps
							// long. pn is incremented before the rows are written, so the progress
							// message below carries the next page number.
							if ("1".equals(code) && jsonArray.length() >= ps) {
								b = true;
							} else {
								b = false;
							}
							pn++;

							if (jsonArray != null) {
								JSONObject jsonObject2;
								long time21, time22;
								time21 = System.currentTimeMillis();
								List<String> sqls = new ArrayList<String>();
								for (int i = 0; i < jsonArray.length(); i++) {
									jsonObject2 = (JSONObject) jsonArray.opt(i);
									// 单引号转义后再拼入 SQL
									String DATATYPE = jsonObject2
											.getString("DATATYPE").replace("'", "''");
									String PARCODE = jsonObject2
											.getString("PARCODE").replace("'", "''");
									String DESC = jsonObject2.getString("DESC").replace("'", "''");
									String DATANAME = jsonObject2
											.getString("DATANAME").replace("'", "''");
									String DATASTATE = jsonObject2
											.getString("DATASTATE").replace("'", "''");
									String DATACODE = jsonObject2
											.getString("DATACODE").replace("'", "''");
									String DATAID = jsonObject2
											.getString("DATAID").replace("'", "''");
									String LVL = jsonObject2.getString("LVL").replace("'", "''");
									String DEFAULT = jsonObject2.getString("DEFAULT").replace("'", "''");
									String LASTTIME = jsonObject2
											.getString("LASTTIME".toUpperCase()).replace("'", "''");
									String BANKTYPE = jsonObject2
											.getString("BANKTYPE").replace("'", "''");
									String ADDBANK = jsonObject2
											.getString("ADDBANK").replace("'", "''");
									String sql;
									// DATASTATE "2" deletes the row by fdataid. Any other state is
									// an upsert decided by a lookup per row: insert when no row
									// has that fdataid, otherwise update every column of the
									// existing row.
									if ("2".equals(DATASTATE)) {
										sql = "delete from TBL_APP_BASEDATA where fdataid = '"
												+ DATAID + "'";
									} else {
										List<HashMap<String, String>> l = db
												.query("select * from TBL_APP_BASEDATA where fdataid = '"
														+ DATAID + "'", dbs);
										if (l == null || l.size() == 0) {
											// insert
											sql = "insert into TBL_APP_BASEDATA(fdatatype,fparcode,fdesc,fdataname,fdatastate,fdatacode,fdataid,flasttime,farea_lvl,fdefault,faddbank,fbanktype) values('"
													+ DATATYPE
													+ "','"
													+ PARCODE
													+ "','"
													+ DESC
													+ "','"
													+ DATANAME
													+ "','"
													+ DATASTATE
													+ "','"
													+ DATACODE
													+ "','"
													+ DATAID
													+ "','"
													+ LASTTIME
													+ "','"
													+ LVL
													+ "','"
													+ DEFAULT
													+ "','"
													+ ADDBANK
													+ "','"
													+ BANKTYPE + "')";
										} else {
											// update
											sql = "update TBL_APP_BASEDATA set "
													+ "fdatatype ='"
													+ DATATYPE
													+ "',"
													+ "fparcode = '"
													+ PARCODE
													+ "',"
													+ "fdesc = '"
													+ DESC
													+ "',"
													+ "fdataname = '"
													+ DATANAME
													+ "',"
													+ "fdatastate = '"
													+ DATASTATE
													+ "',"
													+ "fdatacode = '"
													+ DATACODE
													+ "',"
													+ "flasttime = '"
													+ LASTTIME
													+ "',"
													+ "farea_lvl = '"
													+ LVL
													+ "',"
													+ "fdefault = '"
													+ DEFAULT
													+ "'," 
													+ "faddbank = '"
													+ ADDBANK
													+ "',"
													+ "fbanktype = '"
													+ BANKTYPE
													+ "'"
													+ " where fdataid = '"
													+ DATAID + "'";
										}

									}
									// Statements are collected first and handed to db.update as
									// one batch per page, so a page is written only after all its
									// rows are read; a JSONException on any row drops that whole
									// page and stops the loop.
									sqls.add(sql);
								}
								time22 = System.currentTimeMillis();

								HLog.d("time", (time22 - time21) / 1000
										+ "内存处理完成时间");
								db.update(sqls, dbs);

								// Progress message: what 100, arg1 the next page number pn, arg2
								// 100. The handler passed in must be non-null, since sendMessage
								// is called on it for every written page.
								Message msg = new Message();
								msg.what = 100;
								msg.arg1 = pn;
								msg.arg2 = 100;
								handler.sendMessage(msg);
								// After the last page the handle is closed here; the loop then
								// exits and reaches the close that follows it.
								if (!b && dbs != null)
									dbs.close();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							b = false;
						}
					} else {
						if (dbs != null)
							dbs.close();
						return;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					b = false;
				}
				time1 = System.currentTimeMillis();
				HLog.d("time", (time1 - time0) / 1000 + "接口完成时间");
			}
			if (dbs != null)
				dbs.close();
		}

	/**
	 * 首页列表请求 方法名称：mainlist 返回值：返回码信息和列表数据
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> mainlist(Context context,
			String curTime, String pageno, String pagesize) {
		// Home list, service IM010. The user id is decoded from the CI_NO preference; if decoding
		// throws, strtlrid stays "" and the request still goes out.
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
						// body must be a real JSON array. Only element 0 becomes a row, since the
						// loop stops at i < 1, so listData holds one row whenever body has any
						// element and is absent for an empty array.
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
								// BD_PRC depends on ISNEW: for "1" it comes from BID_SCHD when
								// present, else BD_PRC; any other value reads BD_PRC and also
								// ALLOWANCE_RATE and MEM_MAX_AMT, which then must exist.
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

								// LN_STS_DESC starts empty when the key is absent, so the
								// DataUtil.LN_STS fallback runs both for a missing key and for an
								// empty or "null" value, unlike AnalyticalBody, which needs the
								// key present.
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

								// The term unit description is always derived from LN_TERM_UNIT by
								// DataUtil.DATA_QXDW here; any LN_TERM_UNIT_DESC the server sends
								// is not used.
								String LN_TERM_UNIT_DESC = DataUtil
										.DATA_QXDW(context, jO
												.getString("LN_TERM_UNIT"));
								mapList.put("LN_TERM_UNIT_DESC",
										LN_TERM_UNIT_DESC);
								// 是否有红包
								if (jO.has("HAS_RED_PACKET")) {
									// Missing HAS_RED_PACKET and RED_PACKET_CD default to "", so
									// the row always holds both keys and screens can compare them
									// without a null check.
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
									// TRF_AMT marks a transfer listing: when it exists, seven more
									// transfer amounts are required. OUT_TRF_AMT2,
									// OUT_TRF_PRN_AMT2 and IS_NEW_PRO_DTL are each copied only
									// when present.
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
					// A JSON error nulls obj, and the map = obj assignment then returns null;
					// success returns the filled map.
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
			// Due reminders between starttime and endtime, service UM015, user id decoded from the
			// CI_NO preference. Each body element gives seven fields. A JSON error returns null,
			// while any other exception during parsing returns the map filled so far.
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
							// Unlike mainlist, every element becomes a row here, so listData has
							// one map per body entry.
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
			// Transfer detail for one loan, service IM008: app id, loan number and user id go in
			// the body. An empty reply sets map to null and the method ends at the final return
			// null; otherwise the filled map, or null after a JSON error, is returned.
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
						// body must be a real JSON array and only element 0 is read. Most fields
						// are required; LN_STS_DESC is repaired from LN_STS when empty or "null",
						// and LN_TERM_UNIT defaults to "0" when missing.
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
								// OVER_LN_RATE, SIGN_VENDOR, HAS_RED_PACKET, RED_PACKET_CD,
								// SRP_AMT, PRD_TYP and SRC_LN_NM are optional and left out of the
								// map when absent, whereas the five transfer amounts below are
								// required.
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
			// Bid request, service IM004: the loan password goes out as upper-cased MD5.crypt
			// output, useamt and cihpbno carry coupon use, and has_red_packet flags red packet
			// use. JSON and lookup failures both return null.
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
			// ALLOWANCE_RATE is sent as "" when the argument is null or the text "null" in any
			// letter case: "NULL" becomes "", while "1.5" stays "1.5".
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
				// Parsing sits in the outer try here, so a JSON error reaches the outer catch and
				// the method returns null rather than a partial map.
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

	/**
	 * Code request on service "104" without account or amount fields. On code "1" TXN_CD comes
	 * from body[0]; null marks an empty reply or a failure.
	 */
	public static  HashMap<String, String> getCaptcha(Context mContext,String curTime,String mobile,String smstype,String userid,String strtlrid,String type){
		HashMap<String, String> map = new HashMap<String, String>();
		try{
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("mobile", mobile);
			mapBody.put("smstype", smstype);
			mapBody.put("userid", userid);
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("type", type);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "104", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("getCaptcha", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						JSONArray jA = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if(jA!=null){
							map.put("TXN_CD", ((JSONObject) jA.opt(0)).getString("TXN_CD"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
			   		map = null;			
				}
		   	}else{
		   		map = null;	
		   	}	
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Lookup of an account bound to an external user id and type, service UM020. On code "1"
	 * body[0]'s type picks the extra keys: "1" adds newuserid, "2" adds userid and strtlrid, any
	 * other type adds nothing.
	 */
	public static HashMap<String, String> getBingAccount(Context mContext,String curTime,String tuserid,String tusertype){
		HashMap<String, String> map = new HashMap<String, String>();
		try{
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("tuserid", tuserid);
			mapBody.put("tusertype", tusertype);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "UM020", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("getBingAccount", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						JSONArray jA = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if(jA!=null){
							JSONObject jO = (JSONObject) jA.opt(0);
							map.put("type", jO.getString("type"));
							if(map.get("type").equals("1")){
								map.put("newuserid", jO.getString("newuserid"));
							}else if(map.get("type").equals("2")){
								map.put("userid", jO.getString("userid"));
								map.put("strtlrid", jO.getString("strtlrid"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
			   		map = null;			
				}
		   	}else{
		   		map = null;	
		   	}	
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Registration that also binds an external user, service UM001. Unlike register it leaves the
	 * envelope MVER as the app version and reads only ciNo from body[0]. The external id is logged
	 * on entry.
	 */
	public static HashMap<String, String> bindRegister(Context mContext,String curTime,String userName,String password,String recomCode,String type,String code,String key,String phoneno,String tuserid,String tusertype){
		HLog.d("tuserid", tuserid);
		HashMap<String, String> map = new HashMap<String, String>();
		try{
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("loginid", userName);
			mapBody.put("pwd", password);
			mapBody.put("code", code);
			mapBody.put("key", key);
			mapBody.put("mobile", phoneno);
			mapBody.put("rcode", recomCode);
			mapBody.put("type", type);
			mapBody.put("src", "0");
			mapBody.put("tuserid", tuserid);
			mapBody.put("tusertype", tusertype);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "UM001", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("bindRegister", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						JSONArray jA = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if(jA!=null){
							map.put("ciNo", ((JSONObject) jA.opt(0)).getString("ciNo"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
			   		map = null;			
				}
		   	}else{
		   		map = null;	
		   	}	
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Check on service UM033 that returns IS_CK_ID and USR_ID from body[0] on code "1". One catch
	 * of Exception covers lookup, JSON and any other failure, turning each into null.
	 */
	public static HashMap<String, String> checkCaptcha(Context mContext,String curTime,String userid,String strtlrid,String mobile,String crd_no,String idno,String txn_cd){
		HashMap<String, String> map = new HashMap<String, String>();
		try{
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("userid", userid);
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("mobile", mobile);
			mapBody.put("crd_no", crd_no);
			mapBody.put("idno", idno);
			mapBody.put("txn_cd", txn_cd);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "UM033", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("checkCaptcha", ""+result);
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode=jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if(jArray!=null){
						map.put("IS_CK_ID",((JSONObject) jArray.opt(0)).getString("IS_CK_ID"));
						map.put("USR_ID",((JSONObject) jArray.opt(0)).getString("USR_ID"));
					}
				}
		   	}else{
		   		map = null;	
		   	}	
		}catch(Exception e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Type data, service IM018, sent with an empty body; on code "1" the body fields are merged
	 * flat. The cast to HashMap only restates AnalyticalBody1's return type.
	 */
	public static HashMap<String, String> gettypeData(Context mContext){
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		HashMap<String, Object> mapRequest = null;
		try {
			mapRequest = GetDataMethod.fixedParameters(mContext, "IM018", mapBody);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		String result = DataInterface.requestWS(mContext, mapRequest);
		if(result!=null&&!TextUtils.isEmpty(result)){
			HLog.d("gettypeData", ""+result);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode=jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					map.putAll((HashMap<String, String>) GetDataMethod.AnalyticalBody1(mContext, jObject.getString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
		   		map = null;			
			}
	   	}else{
	   		map = null;	
	   	}	
		return map;
	}
	
	/**
	 * Event report on service "199": code, key and the user id, sent as strtlrId, go out, the
	 * reply is only logged, and every exception is swallowed so callers never see a failure.
	 */
	public static void behaviorTrack(Context mContext,String code,String key,String strtlrId){
		try{
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("code", code);
			mapBody.put("key", key);
			mapBody.put("strtlrId", strtlrId);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "199", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			HLog.d("behaviorTrack", result);
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a local map without sending anything: loan number, amount, the user id and name
	 * decoded from the CI_NO and CI_NM preferences, and a sign. Exceptions are swallowed, so the
	 * map may hold only the keys filled before the failure; a failed name decode leaves ln_no and
	 * user_id only.
	 */
	public static HashMap<String,String> JYdata(Context mcontext,String ln_no,String ln_amt){
		HashMap<String,String> JYdata=new HashMap<String, String>();
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate = new Date(System.currentTimeMillis());
			JYdata.put("ln_no", ln_no);
			JYdata.put("user_id", ThreeDes.decode(UskyApplication.preferences.getString("CI_NO", null)));
			JYdata.put("user_name", ThreeDes.decode(UskyApplication.preferences.getString("CI_NM", null)));
			JYdata.put("ln_amt", ln_amt);
			String imei=PublicUtil.getIMEI(mcontext);
			String id=PublicUtil.SerialNumber();
	        // The sign follows the fixedParameters scheme with a different fixed suffix and a
	        // yyyyMMddHHmmss time: MD5 of (upper-cased MD5 of imei + serial + time) plus the
	        // suffix, upper-cased. The imei, serial and time themselves are not put in the map.
	        JYdata.put("sign", MD5.digest(MD5.digest(imei+id+sdf.format(curDate),"utf-8").toUpperCase()+ "SIGN_SALT_PLACEHOLDER","utf-8").toUpperCase());																    
		}catch (Exception e) {
		}
		return JYdata;
	}
	
	/**
	 * Verification result list, service RZ001, for a time and state; on code "1" listData comes
	 * from AnalyticalBody.
	 */
	public static HashMap<String, Object> faceResult(Context mContext,String strtlrid,String time,String state){
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		List<HashMap<String, String>> mapList = new ArrayList<HashMap<String,String>>();
		try{
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("time", time);
			mapBody.put("state", state);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "RZ001", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("faceResult", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						map.put("listData", (List<HashMap<String, String>>) GetDataMethod.AnalyticalBody(mContext, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
			   		map = null;			
				}
		   	}else{
		   		map = null;	
		   	}	
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Verification detail for one ver_no, service RZ002; on code "1" the body fields are merged
	 * flat.
	 */
	public static HashMap<String, String> faceResultDetail(Context mContext,String strtlrid,String ver_no){
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		try{
			mapBody.put("strtlrid", strtlrid);
			mapBody.put("ver_no", ver_no);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "RZ002", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("faceResultDetail", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						map.putAll((HashMap<String, String>) GetDataMethod.AnalyticalBody1(mContext, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
			   		map = null;			
				}
		   	}else{
		   		map = null;	
		   	}	
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Code request, service RZ003, with the user id taken from UskyApplication.CI_NO. The result
	 * carries returnCode and returnMsg but no time, plus the merged body fields on code "1".
	 */
	public static HashMap<String, String> getCaptchaR(Context mContext,String mobile,String dis_no){
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		try{
			mapBody.put("mobile", mobile);
			mapBody.put("dis_no", dis_no);
			mapBody.put("strtlrid", UskyApplication.CI_NO);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "RZ003", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("getCaptchaR", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					if (returnCode.equals("1")) {
						map.putAll((HashMap<String, String>) GetDataMethod.AnalyticalBody1(mContext, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
			   		map = null;			
				}
		   	}else{
		   		map = null;	
		   	}
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Code confirmation, service RZ004, with txncd, smscode and dis_no; the result has the same
	 * shape as getCaptchaR.
	 */
	public static HashMap<String, String> getCaptchaVer(Context mContext,String mobile,String txncd,String smscode,String dis_no){
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		try{
			mapBody.put("mobile", mobile);
			mapBody.put("txncd", txncd);
			mapBody.put("smscode", smscode);
			mapBody.put("dis_no", dis_no);
			mapBody.put("strtlrid", UskyApplication.CI_NO);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "RZ004", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("getCaptchaVer", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					if (returnCode.equals("1")) {
						map.putAll((HashMap<String, String>) GetDataMethod.AnalyticalBody1(mContext, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
			   		map = null;			
				}
		   	}else{
		   		map = null;	
		   	}
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Sends identity card fields on service RZ005 together with Constants.ver_no and
	 * Constants.DATAID, which must be set before the call. Failures other than an empty reply or a
	 * JSON error are caught as Exception and also give null.
	 */
	public static HashMap<String, String> getCarInf(Context mContext,String xm,String xb,String sfz,String fzjg,String yxq,String csny,String xxdz){
		HashMap<String, String> maps = new HashMap<String, String>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		try{
			mapBody.put("ver_no", Constants.ver_no);
			mapBody.put("strtlrid", UskyApplication.CI_NO);
			mapBody.put("xm", xm);
			mapBody.put("xb", xb);
			mapBody.put("sfz", sfz);
			mapBody.put("fzjg", fzjg);
			mapBody.put("yxq", yxq);
			mapBody.put("csny", csny);
			mapBody.put("xxdz", xxdz);
			mapBody.put("dataid", Constants.DATAID);
		    HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "RZ005", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("getCaptchaVer", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					maps.put("returnCode", returnCode);
					maps.put("returnMsg", jObject.getString("returnMsg"));
					if ("1".equals(returnCode)) {
						maps.putAll((HashMap<String, String>) GetDataMethod.AnalyticalBody1(mContext, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println(e.getMessage());
			   		maps = null;			
				}
		   	}else{
		   		maps = null;	
		   	}
		}catch(Exception e){
			Log.e("Exception",e.getMessage());
			e.printStackTrace();
			maps = null;
		}
		return maps;
	}
	
	/**
	 * Saves ret for the current ver_no, service RZ006; only returnCode and returnMsg are returned.
	 */
	public static HashMap<String, String> getSaveVer(Context mContext,String ret){
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		try{
			mapBody.put("ver_no", Constants.ver_no);
			mapBody.put("strtlrid", UskyApplication.CI_NO);
			mapBody.put("ret", ret);
			HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "RZ006", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("getCaptchaVer", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
			   		map = null;			
				}
		   	}else{
		   		map = null;	
		   	}
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Bank card edit for the current ver_no, service RZ008: on code "1" the body is merged flat,
	 * and any exception gives null.
	 */
	public static HashMap<String, String> getBankEdit(Context mContext,String xm,String yhkh,String khh,String fzhcs,String fzhmc){
		HashMap<String, String> maps = new HashMap<String, String>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		try{
			mapBody.put("ver_no", Constants.ver_no);
			mapBody.put("strtlrid", UskyApplication.CI_NO);
			mapBody.put("xm", xm);
			mapBody.put("yhkh", yhkh);
			mapBody.put("khh", khh);
			mapBody.put("fzhcs", fzhcs);
			mapBody.put("fzhmc", fzhmc);
		    HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(mContext, "RZ008", mapBody);
		    String result = DataInterface.requestWS(mContext, mapRequest);
			if(result!=null&&!TextUtils.isEmpty(result)){
				HLog.d("getCaptchaVer", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode=jObject.getString("returnCode");
					maps.put("returnCode", returnCode);
					maps.put("returnMsg", jObject.getString("returnMsg"));
					if ("1".equals(returnCode)) {
						maps.putAll((HashMap<String, String>) GetDataMethod.AnalyticalBody1(mContext, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println(e.getMessage());
			   		maps = null;			
				}
		   	}else{
		   		maps = null;	
		   	}
		}catch(Exception e){
			Log.e("Exception",e.getMessage());
			e.printStackTrace();
			maps = null;
		}
		return maps;
	}

	/*=======================0.3.2.5条件查询================================================start*/
	/**
	 * 认证类型列表
	 */

    public static HashMap<String, Object> authenticationType(Context context) {


        // Verification type list, service RZ007, with DIS_NO sent empty; on code "1" listData
        // comes from AnalyticalBody. No signInfo key is added here.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, Object> return_map = new HashMap<String, Object>();
        try {
            HashMap<String, String> return_body = new HashMap<String, String>();
            return_body.put("DIS_NO", "");
            parameter = fixedParameters(context,
                    "RZ007", return_body);
            result = DataInterface.requestWS(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("认证类型列表", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);

                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));
                    if (returnCode.equals("1")) {
                        return_map.put("listData", AnalyticalBody(context,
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

	/*=======================0.3.2.5条件查询================================================end*/

	/*=======================0.5.1.1查询会员等级================================================start*/
	/**
	 * 查询会员等级
	 */

    public static HashMap<String, String> MembershipGrade(Context context) {


        // Sends UL001 again with the user id from UskyApplication.CI_NO; unlike getVipLevBaseInfo,
        // the body keys are merged under the names the server uses.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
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

	/**
	 * 查询通讯录认证状态（authStatus：1 已认证，0 未认证，-1 无需认证）
	 */
    public static HashMap<String, String> CertificationStatus(Context context) {
        // Status query, service CAM001, through requestWS_NEW with ciNo as the only body field; on
        // code "1" the body is merged flat into the result.
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            HashMap<String, Object> parameter = fixedParameters(context, "CAM001", parameter_map);
            String result = DataInterface.requestWS_NEW(context, parameter);
            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("CertificationStatus\t通讯录认证状态", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    return_map.put("returnCode", returnCode);
                    return_map.put("returnMsg", jObject.getString("returnMsg"));
                    return_map.put("time", jObject.getString("time"));
                    if (returnCode.equals("1")) {
                        return_map.putAll(AnalyticalBody1(context, jObject.getString("body")));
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

	/*=======================0.5.1.2获取短信验证码================================================start*/
	/**
	 * 0.5.1.2获取短信验证码
	 */

    public static HashMap<String, String> VerificationCode(Context context) {


        // Code request, service CAM002, to the phone number held in UskyApplication.USERINFO,
        // which must be loaded first; on code "1" the body is merged flat.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();

        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            parameter_map.put("mbPhn", UskyApplication.USERINFO.getMb_phn());

            parameter = fixedParameters(context,
                    "CAM002", parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {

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


        // Code check, service CAM003: the caller's ciKey and smsCode go out with the stored phone
        // and user id.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();

        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciKey", ciKey);
            parameter_map.put("smsCode", smsCode);
            parameter_map.put("mbPhn", UskyApplication.USERINFO.getMb_phn());
            parameter_map.put("ciNo", UskyApplication.CI_NO);

            parameter = fixedParameters(context,
                    "CAM003", parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {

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

	/*=======================0.5.1.3验证短信验证码================================================end*/

	/*=======================0.5.1.4手机短信验证码确认================================================start*/
	/**
	 * 0.5.1.4手机短信验证码确认
	 */

    public static HashMap<String, String> PhoneAuthentication(Context context,
                                                              String contacts) {


        // Service CAM004 submits contacts as one string along with the stored user id, name and
        // phone; on code "1" the body is merged flat.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            parameter_map.put("ciNm", UskyApplication.CI_NM);
            parameter_map.put("mbPhn", UskyApplication.USERINFO.getMb_phn());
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
        // Status query, service CM001, by ciNo through requestWS_NEW; on code "1" the body is
        // merged flat.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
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
        // Certificate request, service CM003: id number, real name, email and phone all come from
        // UskyApplication.USERINFO, so that record must be loaded before the call; only smscode
        // comes from the caller.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            parameter_map.put("idNo", UskyApplication.USERINFO.getIdno());
            parameter_map.put("ciRelNm",
                    UskyApplication.USERINFO.getCi_rel_nm());// 真实姓名
            parameter_map.put("email", UskyApplication.USERINFO.getEmail());
            parameter_map.put("mbPhn", UskyApplication.USERINFO.getMb_phn());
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
        // Check by ciNo, service CM004; the result has the same shape as getCheckFDD.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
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
        // Service CM005 with lnNo sent empty and the caller's cnFlNo and returnUrl; on code "1"
        // the body is merged flat.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
            parameter_map.put("lnNo", "");// 合同号, 不需要判断
            parameter_map.put("cnFlNo", cnFlNo);// 合同号, 不需要判断
            parameter_map.put("returnUrl", returnUrl);

            parameter = fixedParameters(context,
                    "CM005", parameter_map);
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
        // Service CM006 forwards seven result fields unchanged with ciNo: transaction id,
        // timestamp, result code, digest, view and download links, and description.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
            parameter_map.put("ciNo", UskyApplication.CI_NO);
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
        // Login, service LM006, with ciNm and pwd as given, through requestWS_NEW; on code "1" the
        // user fields in body are merged flat into the result.
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        try {
            parameter_map.put("pwd", pwd);
            parameter_map.put("ciNm", ciNm);

            parameter = fixedParameters(context, "LM006",
                    parameter_map);
            result = DataInterface.requestWS_NEW(context, parameter);

            if (result != null && (!TextUtils.isEmpty(result))) {
                HLog.d("0.5.2.1用户登录", result + "");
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

	/*=======================0.5.2.1 新用户登录================================================end*/

	/*=======================0.5.2.2 获取登录用户信息================================================start*/
	/**
	 * 0.5.2.2 获取登录用户信息
	 */

    public static HashMap<String, String> newUserInfo(Context context) {
        // Profile fetch, service LM007, by the stored ciNo; on code "1" the body is merged flat.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();

        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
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
        // Summary call, service UM067, by ciNo through requestWS_NEW; on code "1" the body is
        // merged flat.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();

        try {
            HashMap<String, String> parameter_map = new HashMap<String, String>();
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


        // Withdrawal count for a level, service UM056, sent through requestWS rather than
        // requestWS_NEW; on code "1" the body is merged flat.
        HashMap<String, Object> parameter = null;
        String result = "";
        HashMap<String, String> return_map = new HashMap<String, String>();
        HashMap<String, String> parameter_map = new HashMap<String, String>();
        try {
            parameter_map.put("strtlrid", UskyApplication.CI_NO);
            parameter_map.put("levelNo", levelNo);
            parameter = fixedParameters(context,"UM056", parameter_map);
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
        return return_map;
    }

	/**
	 *
	 * 方法名：getBanlan
	 * <br/>描述：查询当前用户余额
	 * <p>UM031</p>
	 */
	public static HashMap<String,String> getBanlan(Context ctxt) {

		// Balance query, service UM031, by the stored CI_NO; on code "1" the body is merged flat,
		// with signInfo repeating returnCode.
		HashMap<String, String> maplogin = new HashMap<String, String>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("strtlrid", UskyApplication.CI_NO);

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"UM031",mapBody);

			String info = DataInterface.requestWS(ctxt, parameters);
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("getAssertSum", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					maplogin.put("signInfo", jo.getString("returnCode"));

					if (ISSUCC.equals("1")) {

						maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}

	
//	稳利赢列表
//	<SERVICE_CODE>IM020</SERVICE_CODE>
//	<BODY>
//		<pageNo/>
//		<pageSize>10</pageSize>
//	</BODY>

	public static HashMap<String,Object> WLYlist(Context ctxt,String pageNo) {

		// Plan list, service IM020, with pageNo and a fixed pageSize of "10" through
		// requestWS_NEW; on code "1" listData comes from AnalyticalBody.
		HashMap<String, Object> maplogin = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "10");

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM020",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("稳利赢列表", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					
					if (ISSUCC.equals("1")) {

						maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));

					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
	
	
//	稳利赢项目详情
//	<SERVICE_CODE>IM021</SERVICE_CODE>
//	<BODY>
//		<plan_id/>
//	</BODY>

	public static HashMap<String,String> WLYDetails(Context ctxt,String Plan_id) {

		// Plan detail by plan_id, service IM021; on code "1" the body is merged flat.
		HashMap<String, String> maplogin = new HashMap<String, String>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", Plan_id);

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM021",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("0.5.4.3稳利赢项目详情WLYDetails", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					maplogin.put("signInfo", jo.getString("returnCode"));

					if (ISSUCC.equals("1")) {

						maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
	
	
	
//	稳利赢项目信息
    // <SERVICE_CODE>IM022</SERVICE_CODE>
//	<BODY>
//		<plan_id/>
//	</BODY>
	
	
	
	public static HashMap<String,String> WLYProjectDetails(Context ctxt,String Plan_id) {

		// Same request shape as WLYDetails on service IM022; on code "1" the body is merged flat.
		HashMap<String, String> maplogin = new HashMap<String, String>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", Plan_id);

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM022",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("0.5.4.3稳利赢项目详情WLYProjectDetails", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					maplogin.put("signInfo", jo.getString("returnCode"));

					if (ISSUCC.equals("1")) {

						maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
	
	
	
//	稳利赢计划项目
//	<SERVICE_CODE>IM023</SERVICE_CODE>
//	<BODY>
//		<plan_id/>
//		<pageNo/>
//		<pageSize>15</pageSize>
//	</BODY>
	

	public static HashMap<String,Object> WLYProjectplan(Context ctxt,String pageNo,String plan_id) {

		// Projects of one plan, service IM023, with the page size fixed at "15"; listData from
		// AnalyticalBody.
		HashMap<String, Object> maplogin = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", plan_id);
			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "15");

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM023",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("4稳利赢计划项目", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					
					if (ISSUCC.equals("1")) {

						maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));

					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}

	
//	稳利赢已投项目
//	<SERVICE_CODE>IM024</SERVICE_CODE>
//	<BODY>
//		<plan_id/>
//		<pageNo/>
//		<pageSize>15</pageSize>
//	</BODY>
	

	public static HashMap<String,Object> WLYProjectInvested(Context ctxt,String pageNo,String plan_id) {

		// Invested projects of one plan, service IM024, with the page size fixed at "15".
		HashMap<String, Object> maplogin = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", plan_id);
			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "15");

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM024",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("0.5.4.5稳利赢已投项目", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					
					if (ISSUCC.equals("1")) {
						
						// body holds the project count and the project list
						HashMap<String, String> tempmap = AnalyticalBody1(ctxt, jo.getString("body"));
						
						// The body is flattened first; its p_list value, array text kept by
						// getString, is parsed again into listData, and p_num is copied as is. A
						// body without p_list passes null to AnalyticalBody, which then gives null
						// listData.
						maplogin.put("listData",AnalyticalBody(ctxt,tempmap.get("p_list")));
						maplogin.put("p_num", tempmap.get("p_num"));
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
  
//	稳利赢投资记录
	//	<SERVICE_CODE>IM025</SERVICE_CODE>
	//	<BODY>
	//		<plan_id/>
	//		<pageNo/>
	//		<pageSize>15</pageSize>
	//	</BODY>
		

   public static HashMap<String,Object> WLYInvestedRecord(Context ctxt,String pageNo,String plan_id) {

		// Investment records of one plan, service IM025, page size "15"; the log tag is the same
		// one WLYProjectInvested uses.
		HashMap<String, Object> maplogin = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("plan_id", plan_id);
			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "15");

			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters = fixedParameters(ctxt,"IM025",mapBody);

			String info = DataInterface.requestWS_NEW(ctxt, parameters);
			
			if (null != info && !TextUtils.isEmpty(info)) {


				HLog.d("0.5.4.5稳利赢已投项目", info + "");

				try {

					JSONObject jo = NBSJSONObjectInstrumentation.init(info);

					String ISSUCC =  jo.getString("returnCode");
					maplogin.put("returnCode", ISSUCC);
					maplogin.put("returnMsg", jo.getString("returnMsg"));
					maplogin.put("time", jo.getString("time"));
					if (ISSUCC.equals("1")) {
						
						maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
					maplogin = null;
				}

			} else {
				maplogin = null;
			}


		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
			maplogin = null;
		}

		return maplogin;
	}
	
//	稳利赢投资申请
	//	<SERVICE_CODE>IM026</SERVICE_CODE>
	//	<BODY>
	//		<ci_no></ci_no>
	//		<plan_id></plan_id>
	//		<ln_amt></ln_amt>
	//		<pwd></pwd>
	//		<use_amt></use_amt>
	//		<cihpb_no></cihpb_no>
	//	</BODY>

   public static HashMap<String,Object> WLYapplyInvest(Context ctxt,String plan_id,String ln_amt,String lnpwd
		   ,String useamt,String cihpbno) {

	   // Plan investment, service IM026, by the stored CI_NO with amount, coupon amount and coupon
	   // number; on code "1" the body is merged flat.
	   HashMap<String, Object> maplogin = new HashMap<String, Object>();

	   try {
		   HashMap<String, String> mapBody = new HashMap<String, String>();

		   mapBody.put("ci_no", UskyApplication.CI_NO);
		   mapBody.put("plan_id", plan_id);
		   mapBody.put("ln_amt", ln_amt);
		   // 密码MD5加密后转为大写
		   mapBody.put("pwd", MD5.crypt(lnpwd).toUpperCase());
		   mapBody.put("use_amt", useamt);
		   mapBody.put("cihpb_no", cihpbno);

		   HashMap<String, Object> parameters = new HashMap<String, Object>();
		   parameters = fixedParameters(ctxt,"IM026",mapBody);

		   String info = DataInterface.requestWS_NEW(ctxt, parameters);

		   if (null != info && !TextUtils.isEmpty(info)) {


			   HLog.d("WLYapplyInvest", info + "");

			   try {

				   JSONObject jo = NBSJSONObjectInstrumentation.init(info);

				   String ISSUCC =  jo.getString("returnCode");
				   maplogin.put("returnCode", ISSUCC);
				   maplogin.put("returnMsg", jo.getString("returnMsg"));
				   maplogin.put("time", jo.getString("time"));
				   maplogin.put("signInfo", jo.getString("returnCode"));
				   
				   if (ISSUCC.equals("1")) {

						maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
						
					}

			   } catch (JSONException e) {
				   e.printStackTrace();
				   maplogin = null;
			   }

		   } else {
			   maplogin = null;
		   }


	   } catch (PackageManager.NameNotFoundException e) {

		   e.printStackTrace();
		   maplogin = null;
	   }

	   return maplogin;
   }
   
 // 资产统计
// <SERVICE_CODE>FM001</SERVICE_CODE>
//   <ciNo/>

   public static HashMap<String,Object> Assetsstatistics(Context ctxt) {

	   // Asset statistics, service FM001, by ciNo; on code "1" the body is merged flat.
	   HashMap<String, Object> maplogin = new HashMap<String, Object>();

	   try {
		   HashMap<String, String> mapBody = new HashMap<String, String>();

		   mapBody.put("ciNo", UskyApplication.CI_NO);

		   HashMap<String, Object> parameters = new HashMap<String, Object>();
		   parameters = fixedParameters(ctxt,"FM001",mapBody);

		   String info = DataInterface.requestWS_NEW(ctxt, parameters);
		   if (null != info && !TextUtils.isEmpty(info)) {


			   HLog.d("  资产统计  Assetsstatistics", info + "");

			   try {

				   JSONObject jo = NBSJSONObjectInstrumentation.init(info);

				   String ISSUCC =  jo.getString("returnCode");
				   maplogin.put("returnCode", ISSUCC);
				   maplogin.put("returnMsg", jo.getString("returnMsg"));
				   maplogin.put("time", jo.getString("time"));
				   maplogin.put("signInfo", jo.getString("returnCode"));

				   if (ISSUCC.equals("1")) {

					   maplogin.putAll(AnalyticalBody1(ctxt , jo.getString("body")));
				   }

			   } catch (JSONException e) {
				   e.printStackTrace();
				   maplogin = null;
			   }

		   } else {
			   maplogin = null;
		   }


	   } catch (PackageManager.NameNotFoundException e) {

		   e.printStackTrace();
		   maplogin = null;
	   }

	   return maplogin;
   }
   
// 定期计划 
//   	<SERVICE_CODE>UM068</SERVICE_CODE>
//	<BODY>
//		<ciNo/>
//		<planStatus/>//计划状态（0:全部1:开始认购 2:未开始认购 3：不接受认购）
//		<beginTm/>
//		<endTm/>
//		<pageNo/>
//		<pageSize>15</pageSize>
//	</BODY>

   public static HashMap<String,Object> WLYRegularplan(Context ctxt, String planStatus, String beginTm, String endTm, String pageNo) {

	   // Plans filtered by planStatus and a begin and end time, service UM068, with page size
	   // "15"; listData from AnalyticalBody.
	   HashMap<String, Object> maplogin = new HashMap<String, Object>();

	   try {
		   HashMap<String, String> mapBody = new HashMap<String, String>();

		   mapBody.put("ciNo", UskyApplication.CI_NO);
		   mapBody.put("planStatus", planStatus);
		   mapBody.put("beginTm", beginTm);
		   mapBody.put("endTm", endTm);
		   mapBody.put("pageNo", pageNo);
		   mapBody.put("pageSize", "15");

		   HashMap<String, Object> parameters = new HashMap<String, Object>();
		   parameters = fixedParameters(ctxt,"UM068",mapBody);

		   String info = DataInterface.requestWS_NEW(ctxt, parameters);
		   if (null != info && !TextUtils.isEmpty(info)) {


			   HLog.d("0.5.3.2.1定期计划", info + "");

			   try {

				   JSONObject jo = NBSJSONObjectInstrumentation.init(info);

				   String ISSUCC =  jo.getString("returnCode");
				   maplogin.put("returnCode", ISSUCC);
				   maplogin.put("returnMsg", jo.getString("returnMsg"));
				   maplogin.put("time", jo.getString("time"));

				   if (ISSUCC.equals("1")) {
					   
					   maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));

				   }

			   } catch (JSONException e) {
				   e.printStackTrace();
				   maplogin = null;
			   }

		   } else {
			   maplogin = null;
		   }


	   } catch (PackageManager.NameNotFoundException e) {

		   e.printStackTrace();
		   maplogin = null;
	   }

	   return maplogin;
   }
   
//   定期计划内的项目
//   	<SERVICE_CODE>UM069</SERVICE_CODE>
//   	<BODY>
//   		<ciNo/>
//   		<txNo/>//定期计划唯一编号
//   		<pageNo/>（页定位）
//   		<pageSize>15</pageSize>
//   	</BODY>

   public static HashMap<String,Object> WLYinvested(Context ctxt, String txNo,  String pageNo) {

	   // Projects inside one plan identified by txNo, service UM069, page size "15"; listData from
	   // AnalyticalBody.
	   HashMap<String, Object> maplogin = new HashMap<String, Object>();

	   try {
		   HashMap<String, String> mapBody = new HashMap<String, String>();

		   mapBody.put("ciNo", UskyApplication.CI_NO);
		   mapBody.put("txNo", txNo);
		   mapBody.put("pageNo", pageNo);
		   mapBody.put("pageSize", "15");

		   HashMap<String, Object> parameters = new HashMap<String, Object>();
		   parameters = fixedParameters(ctxt,"UM069",mapBody);

		   String info = DataInterface.requestWS_NEW(ctxt, parameters);
		   if (null != info && !TextUtils.isEmpty(info)) {

			   HLog.d("0.5.3.2.1定期计划", info + "");

			   try {

				   JSONObject jo = NBSJSONObjectInstrumentation.init(info);

				   String ISSUCC =  jo.getString("returnCode");
				   maplogin.put("returnCode", ISSUCC);
				   maplogin.put("returnMsg", jo.getString("returnMsg"));
				   maplogin.put("time", jo.getString("time"));
				   if (ISSUCC.equals("1")) {
					
					   maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));
					
				}

			   } catch (JSONException e) {
				   e.printStackTrace();
				   maplogin = null;
			   }

		   } else {
			   maplogin = null;
		   }


	   } catch (PackageManager.NameNotFoundException e) {

		   e.printStackTrace();
		   maplogin = null;
	   }

	   return maplogin;
   }
   
// 定期计划附件
   	// <SERVICE_CODE>IM027</SERVICE_CODE>
   	// <BODY>
   	// <ci_no></ci_no>
   	// <plan_id></plan_id>
   	// </BODY>
	   

   	   
      public static HashMap<String,Object> WLYAttachment(Context ctxt, String plan_id) {
   		
   		   // Attachments of one plan, service IM027, by stored ci_no and plan_id; listData from
   		   // AnalyticalBody.
   		   HashMap<String, Object> maplogin = new HashMap<String, Object>();   		
   		   try {
   			   HashMap<String, String> mapBody = new HashMap<String, String>();   		   
   			   mapBody.put("ci_no", UskyApplication.CI_NO);
   			   mapBody.put("plan_id", plan_id);
   			   
   			   HashMap<String, Object> parameters = new HashMap<String, Object>();
   			   parameters = fixedParameters(ctxt,"IM027",mapBody);
   			   
   			   String info = DataInterface.requestWS_NEW(ctxt, parameters);
   			   if (null != info && !TextUtils.isEmpty(info)) {   	   
   				   HLog.d("0.5.3.2.1定期计划附件", info + "");   				   
   				   try {
   					   
   					   JSONObject jo = NBSJSONObjectInstrumentation.init(info);   					   
   					   String ISSUCC =  jo.getString("returnCode");
   					   maplogin.put("returnCode", ISSUCC);
   					   maplogin.put("returnMsg", jo.getString("returnMsg"));
   					   maplogin.put("time", jo.getString("time"));
   					   if (ISSUCC.equals("1")) {
   						
   						maplogin.put("listData",AnalyticalBody(ctxt,jo.getString("body")));
   						
   					}   					   
   				   } catch (JSONException e) {
   					   e.printStackTrace();
   					   maplogin = null;
   				   }   				   
   			   } else {
   				   maplogin = null;
   			   }
   			   
   		   } catch (PackageManager.NameNotFoundException e) {   			   
   			   e.printStackTrace();
   			   maplogin = null;
   		   }
   		   
   		   return maplogin;
   	   }
      
//      AUM003 首页广告
      	// 参数名	变量名	必填
   		// 广告位编码	bustype	Y
   		// 广告位编码定义如下
   		// 类别	广告位含义	广告位编码
   		// 首页	首页mini广告 1
      public static HashMap<String,Object> mainAdvertisement(Context ctxt,String bustype) {
    		
 		   // Ads for one bustype, service AUM003. body must be a real JSON array; each ad keeps
 		   // title and url, renames linkType and linkUrl to lower case, and maps content to desc,
 		   // "" when missing. The list goes under listdata in lower case, not listData.
 		   HashMap<String, Object> maplogin = new HashMap<String, Object>();   		
 		   try {
 			   HashMap<String, String> mapBody = new HashMap<String, String>();   		   
 			   mapBody.put("bustype", bustype);
 			   
 			   HashMap<String, Object> parameters = new HashMap<String, Object>();
 			   parameters = fixedParameters(ctxt,"AUM003",mapBody);
 			   
 			   String info = DataInterface.requestWS_NEW(ctxt, parameters);
 			   if (null != info && !TextUtils.isEmpty(info)) {   	   
 				   HLog.d("mainAdvertisement", info + "");   				   
 				   try {
 					   
 					   JSONObject jo = NBSJSONObjectInstrumentation.init(info);   					   
 					   String ISSUCC =  jo.getString("returnCode");
 					   maplogin.put("returnCode", ISSUCC);
 					   maplogin.put("returnMsg", jo.getString("returnMsg"));
 					   maplogin.put("time", jo.getString("time"));
 					   if (ISSUCC.equals("1")) {
 						
 						JSONArray jArray = jo.getJSONArray("body");
 						ArrayList<HashMap<String, String>> listdata =new ArrayList<HashMap<String,String>>();
 						if(jArray!=null){
 							for (int i = 0; i < jArray.length(); i++) {
 								JSONObject jO = (JSONObject) jArray.opt(i);
 								HashMap<String, String> itemmap = new HashMap<String, String>();
 								itemmap.put("title", jO.getString("title"));
 								itemmap.put("url", jO.getString("url"));
 								itemmap.put("linktype", jO.getString("linkType"));
 								itemmap.put("linkurl", jO.getString("linkUrl"));
 								if(jO.has("content")){
 									itemmap.put("desc", jO.getString("content"));
 								}else{
 									itemmap.put("desc", "");
 								}
 								listdata.add(itemmap);
 							}
 							maplogin.put("listdata", listdata);
 						}
 						
 						
 					}   					   
 				   } catch (JSONException e) {
 					   e.printStackTrace();
 					   maplogin = null;
 				   }   				   
 			   } else {
 				   maplogin = null;
 			   }
 			   
 		   } catch (PackageManager.NameNotFoundException e) {   			   
 			   e.printStackTrace();
 			   maplogin = null;
 		   }
 		   
 		   return maplogin;
 	   }
      
      
//      忘记密码
// 		<SERVICE_CODE>LM009</SERVICE_CODE>
//      <ciNm/>
      
      public static HashMap<String,String> FrogetPass(Context ctxt, String ciNm) {
    		
  		   // Password recovery start, service LM009, by ciNm only; on code "1" the body is merged
  		   // flat into the result.
  		   HashMap<String, String> maplogin = new HashMap<String, String>();   		
  		   try {
  			   HashMap<String, String> mapBody = new HashMap<String, String>();   		   
  			   mapBody.put("ciNm", ciNm);
  			   
  			   
  			   HashMap<String, Object> parameters = new HashMap<String, Object>();
  			   parameters = fixedParameters(ctxt,"LM009",mapBody);
  			   
  			   String info = DataInterface.requestWS_NEW(ctxt, parameters);
  			   if (null != info && !TextUtils.isEmpty(info)) {
  				   HLog.d("0.5.4.3忘记密码", info + "");
  				   try {
  					   
  					   JSONObject jo = NBSJSONObjectInstrumentation.init(info);   					   
  					   String ISSUCC =  jo.getString("returnCode");
  					   maplogin.put("returnCode", ISSUCC);
  					   maplogin.put("returnMsg", jo.getString("returnMsg"));
  					   maplogin.put("time", jo.getString("time"));
  					   maplogin.put("signInfo", jo.getString("returnCode"));
  					   
  					   if (ISSUCC.equals("1")) {
  						   maplogin.putAll(AnalyticalBody1(ctxt,jo.getString("body")));
  					   }
  					   
  				   } catch (JSONException e) {
  					   e.printStackTrace();
  					   maplogin = null;
  				   }   				   
  			   } else {
  				   maplogin = null;
  			   }
  			   
  		   } catch (PackageManager.NameNotFoundException e) {   
  			   e.printStackTrace();
  			   maplogin = null;
  		   }
  		   
  		   return maplogin;
  	   }

}
