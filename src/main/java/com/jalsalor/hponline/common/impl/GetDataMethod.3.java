package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.HLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that send one request per server code (BM005, BM007, BM009, IM005, BM001, UM034,
 * UM027) through DataInterface.requestWS and flatten the JSON reply into string maps for the
 * caller.
 */
public class GetDataMethod {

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
        // Returns null when the reply is null or empty, when any expected JSON key is missing or
        // unparsable, or when fixedParameters throws NameNotFoundException. Otherwise it returns
        // only the header fields, because the body element is read but never copied into the map.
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
            // fixedParameters wraps the body with the fixed request fields and the server code. It
            // is the only call here that throws NameNotFoundException, which is why the outer try
            // exists.
            HashMap<String, Object> mapRequest = GetDataMethod.fixedParameters(context, "BM005",
                    mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            // The empty check comes first so that a blank reply yields null instead of a
            // JSONException from the parser.
            if (result != null && !TextUtils.isEmpty(result)) {
                HLog.d("applyRepay", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    // getString throws JSONException when the key is absent. A reply missing
                    // returnCode, returnMsg or time therefore makes the whole result null, not a
                    // partial map.
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    // signInfo holds a copy of returnCode, not a separate field from the reply, so
                    // callers reading it see the same value as returnCode.
                    map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                    // Only the exact string "1" counts as success. For any other code, the map
                    // keeps just the four header entries.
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
        // On success, returns the header plus the fee and amount fields of the first body element.
        // Any missing field key makes the whole result null.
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
                            // Only element 0 of the body array is used; further elements are
                            // ignored. If the array is empty, opt(0) returns null and the next
                            // line cannot read from it.
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            map.put("INTEROFFICEFEE", jO.getString("INTEROFFICEFEE")); // 上期费
                            map.put("MUSTINTEREST", jO.getString("MUSTINTEREST")); // 应缴利息
                            // getString either returns a value or throws. PROJECTCHARGE is
                            // therefore required in the same way as every other field here.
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
        // Sends server code BM009. The application date is taken from the device clock at call
        // time, not from the caller.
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
        // On success with a body, the result holds "listData", a list with one string map per
        // transfer record. When returnCode is not "1", the listData key is absent.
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
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            // This reply nests its data one level deeper: the body is an array
                            // whose first element is itself the array of records. A non-array
                            // first element fails this cast, and neither catch handles that
                            // failure.
                            JSONArray jA = (JSONArray) jArray.opt(0);
                            if (jA != null) {
                                // Each record is read again with opt(i) for every field. A single
                                // record missing any of the twelve keys makes the whole result
                                // null.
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
                                // listData is added only after every record has parsed, so callers
                                // never see a partly filled list.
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
        // Unlike the other methods, a single try covers both parsing and fixedParameters. A
        // JSONException yields null, but a NameNotFoundException returns the map as it stands,
        // which is empty at that point.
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
                // This parse is not wrapped in its own try. Any JSONException jumps to the outer
                // handler and discards header fields already added.
                JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                String returnCode = jObject.getString("returnCode");
                map.put("returnCode", returnCode);
                map.put("returnMsg", jObject.getString("returnMsg"));
                map.put("time", jObject.getString("time"));
                map.put("signInfo", jObject.getString("returnCode")); // signInfo为预留字段
                if (returnCode.equals("1")) {
                    // The body here is a flat array of loan records, with no inner wrapper as in
                    // getMyAssiList.
                    JSONArray jA = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                    if (jA != null) {
                        // An empty body array still puts an empty listData list into the map.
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
        // When returnCode is "1", the list comes from AnalyticalBody, so this method does not
        // depend on the record layout itself.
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
                        // Any JSONException raised while reading the body key is caught below and
                        // turns the result into null.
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
        // On success, returns the header, the two totals CTX_AMT and DTX_AMT, and "listData" built
        // from the nested "List" array of the first body element.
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
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            // Only element 0 of the body is read. It must contain the totals and a
                            // "List" field that is a JSON array encoded as a string, which is
                            // parsed again on the next lines.
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            map.put("CTX_AMT", jO.getString("CTX_AMT")); // 入账汇总
                            map.put("DTX_AMT", jO.getString("DTX_AMT")); // 出账汇总
                            // The record list is parsed from the string value of "List". An absent
                            // or non-array value throws JSONException, and the whole result
                            // becomes null.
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
                                // When "List" is an empty array, listData is still added as an
                                // empty list, while the totals remain set.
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
