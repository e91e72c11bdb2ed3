package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.ThreeDes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataMethod {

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
	        JYdata.put("sign", MD5.digest(MD5.digest(imei+id+sdf.format(curDate),"utf-8").toUpperCase()+ "SIGN_SALT_PLACEHOLDER","utf-8").toUpperCase());																    
		}catch (Exception e) {
		}
		return JYdata;
	}
	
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
}
