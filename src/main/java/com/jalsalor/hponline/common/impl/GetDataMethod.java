package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        HashMap<String, Object> mapRequest = new HashMap<String, Object>();

        // 系统时间
        String curTime = Constants.getCurTime();
        mapRequest.put("time", curTime);
        // 手机唯一标示
        String imei = PublicUtil.getIMEI(context);
        mapRequest.put("imei", imei);
        // 调用的方法名
        mapRequest.put("MethodCode", MethodCode);
        // 业务请求信息
        mapRequest.put("body", mapBody);
        // 流水号
        String id = PublicUtil.SerialNumber();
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

        HLog.d("GLO", MethodCode + " [body] : " + mapRequest.get("body"));
        return mapRequest;
    }

    /***
     * 字段名数组 字段值数组 1  解析服务器返回的body 生成map列表
     ***/
    private static List<HashMap<String, String>> AnalyticalBody(Context context, String body)
            throws JSONException {
        if (TextUtils.isEmpty(body) || body == null)
            return null;
        if (!body.startsWith("["))
            return null;

        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        JSONArray jArray = NBSJSONArrayInstrumentation.init(body);
        if (jArray != null) {
            for (int i = 0; i < jArray.length(); i++) {
                HashMap<String, String> itemmap = new HashMap<String, String>();
                JSONObject objitem = jArray.getJSONObject(i);
                String keystr;
                String LN_STS_DESC, LN_TERM_UNIT_DESC;
                Iterator<String> keys = objitem.keys();
                while (keys.hasNext()) {
                    keystr = keys.next();
                    itemmap.put(keystr, objitem.getString(keystr));
                }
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
                list.add(itemmap);
            }
        } else
            list = null;
        return list;
    }

    /*** 字段名数组 字段值数组 2 ***/
    private static HashMap<String, String> AnalyticalBody1(Context context, String body)
            throws JSONException {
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

        return itemmap;
    }

    /***
     * 领取红包接口
     ***/
    public static HashMap<String, Object> OpenHB(Context context,
                                                 String lnno) {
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
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("openhb", "领取红包" + result);
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map = new HashMap<String, Object>();
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    jA = jObject.getJSONArray("body");
                    if (jA != null && jA.length() > 0) {
                        jO = jA.getJSONObject(0);
                        map.put("HAS_RED_PACKET", jO.getString("HAS_RED_PACKET"));
                        if (jO.has("OPEN_PACKET_AMT"))
                            map.put("OPEN_PACKET_AMT", jO.getString("OPEN_PACKET_AMT"));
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

}
