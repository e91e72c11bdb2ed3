/*
 * Sends a map of request arguments to a remote service and returns the decoded reply as a string.
 * Both entry points turn the map into JSON with Gson, pass it through ThreeDes.encode, send it,
 * and pass the reply through ThreeDes.decode. requestWS uses a SOAP call and requestWS_NEW a plain
 * HTTP POST. With no network detected, both return a locally built JSON error with returnCode 2
 * instead of calling out. Only the SOAP path checks the reply for a forced-logout code, which
 * clears the shared login state in UskyApplication.
 */
package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalsalor.hponline.R;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.entity.UserInfo;

import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.kdom.Element;

public class DataInterface {

	//平台接口地址
	private static final String DATA_URL = "http://www.service.example:8099/services/impl?wsdl";
	
	/**
	 * 平台接口调用
	 */
	public static String requestWS(Context context,HashMap<String, Object> args) {
		String result = "";
		
		// If building the offline JSON throws, control falls through and the remote call is still
		// attempted.
		if(!NetUtil.isNetworkConnected(context)){
			JSONObject OBJ=new JSONObject();
			try {
				OBJ.put("returnCode", "2");
				OBJ.put("returnMsg", context.getResources().getString(R.string.network_error));
				OBJ.put("time", Constants.getCurTime());
				OBJ.put("signInfo", "");
				OBJ.put("id", "android");
				return OBJ.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String MethodName = "requestWS";
		String NameSpace = "http://internal.server.jalsalor.com/";
		String SOAP_ACTION = NameSpace + MethodName;

		try {
			Gson gson = new Gson();
			String param = gson.toJson(args).toString();
			
			param = ThreeDes.encode(param);
			
			SoapObject rpc = new SoapObject(NameSpace, MethodName);
			rpc.addProperty("args", param);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = rpc;
			Element[] element = new Element[1];
			// The header carries one element named after the method, in the same namespace as the
			// body.
			element[0] = new Element().createElement(NameSpace, MethodName);
			envelope.headerOut = element;

			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(DATA_URL,40000);
			
			HLog.d("DATA_URL", DATA_URL);
			
			// Any transport or parse failure lands in the catch below and the method returns the
			// empty string, so callers must treat "" as no reply.
			ht.call(null, envelope);
			if (envelope.getResponse() != null) {
				
				SoapObject so = (SoapObject) envelope.bodyIn;
				result = so.getProperty(0).toString();
				
				result = ThreeDes.decode(result);
				
				// The return value is ignored; the call runs only for its side effects.
				judgeIsLogined(result);//判断是否被强制退出
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 若后台返回被踢出信息，清除用户信息并通知回到主页
	 * @param result		后台返回的json值
	 * @return			解析成功时返回null，解析失败时返回原值
	 */
	private static String judgeIsLogined(String result) {
		try {
			JSONObject jObject = new JSONObject(result);
			String returnCode = jObject.getString("returnCode");
			String returnMsg = jObject.getString("returnMsg");
			
			// Code 999, or code 2 with a message containing the given text, means forced logout.
			// The broadcast is sent first, then the user fields are reset and all preferences are
			// cleared.
			if(returnCode.equals("999")||(returnCode.equals("2")&&returnMsg.contains("重新登录"))){
				Intent intent = new Intent("com.jalsalor.hponline.jump.to.main");
				UskyApplication.instance.sendBroadcast(intent);
				//******清除用户信息**********//
				UskyApplication.CI_NO = null;
				UskyApplication.CI_NM = null;
				UskyApplication.USERINFO = null;
				UskyApplication.USERINFO = new UserInfo();
				UskyApplication.preferences.edit().clear().commit();
			}
			// Reached only when both keys parse, so a well-formed reply yields null whether or not
			// it meant logout. A missing key or non-JSON text returns the input unchanged.
			result = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	//云服务接口调用
	public static String requestWS_NEW(Context context,HashMap<String, Object> args) {
		String result = "";
		
		if(!NetUtil.isNetworkConnected(context)){
			JSONObject OBJ=new JSONObject();
			try {
				OBJ.put("returnCode", "2");
				OBJ.put("returnMsg", context.getResources().getString(R.string.network_error));
				OBJ.put("time", Constants.getCurTime());
				OBJ.put("signInfo", "");
				OBJ.put("id", "android");
				return OBJ.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		try {
			Gson gson = new Gson();
			String param = gson.toJson(args).toString();
			
			param = ThreeDes.encode(param);
			
			HttpPost httpPost = HttpUtil.getHttpPost("http://www.service.example:8100/api/call.do");
			StringEntity entity = new StringEntity(param,"UTF-8");
			httpPost.setEntity(entity);
			
			HttpResponse httpResponse =  HttpUtil.getHttpResponse(httpPost);
			// Any status other than 200 leaves result as the empty string.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				
				result = EntityUtils.toString(httpResponse.getEntity());
					
				result = ThreeDes.decode(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
