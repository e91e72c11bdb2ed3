/*
 * Authorizes an ID card OCR engine over HTTP and then runs recognition on card images, through one
 * shared instance created on first use. initOCR(Context) keeps the context, which must implement
 * SFZDateInterface, and posts a signed key request. The reply handler calls the private
 * initOCR(int), which builds the engine only for result code 0, stores the code in valid and
 * reports it through onInitFinish. Recognition proceeds only while valid is 0: one call opens the
 * RectPhoto camera screen, and the others read front-side fields with the head portrait, or
 * back-side issue and period, into a CardInfo.
 */
package com.example.aeyesdkcallerdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.example.entity.CardInfo;
import com.example.http.HttpConnectionUtils;
import com.example.http.HttpHandler;
import com.example.util.SFZDateInterface;
import com.idcard.Demo;
import com.idcard.GlobalData;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AeyeOcrUtil {
	private static AeyeOcrUtil mInstance = null;
    private static Demo engineDemo;	
	private Context ctx;
	/**
	 * Authorization state: -1 until a reply arrives and after any request failure, otherwise the
	 * server's resultCode; every recognition path requires 0.
	 */
	private int valid = -1;
	private static SFZDateInterface mDateInterface;
	public static AeyeOcrUtil getAeyeOcr(){
		if(mInstance==null){
			mInstance=new AeyeOcrUtil();
		}
		return mInstance;			
	}	
	
	//调用初始化方法
	public int initOCR(Context activity){
		ctx = activity;
		// The cast throws ClassCastException if the context does not implement SFZDateInterface,
		// and it does so before any request is built.
		mDateInterface = ((SFZDateInterface) ctx);

		try {
			startInitAuth(activity);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Always 0: the real outcome arrives later through onInitFinish, and an exception thrown
		// before the request is queued is only printed, so no callback follows it.
		return 0;
	}	

	

	//授权结果回调
	private void initOCR(int ret)
    {

		// Only code 0 creates the engine; for any other code engineDemo keeps its previous value
		// and only valid and the listener are updated.
		if(ret == 0){
			engineDemo= new Demo();
			engineDemo.initengine(ctx);
			// Enables head portrait output, which startRecog later reads through GetHeadImgBuf.
			Demo.SetParam(GlobalData.T_SET_HEADIMG, 1);
		}
		valid = ret;
		mDateInterface.onInitFinish(valid);
    }	
	
	public SFZDateInterface getDataInterface(){
		return mDateInterface;
	}
	
    public Demo getEngine(){
		return engineDemo;
	}
	
	public int startRecog(Context activity){
		switch (valid)
		{
		case 0:
				getFormatedDateTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
				// time() always returns 1, so once authorized this launches RectPhoto and returns
				// 0; any other valid gives -1.
				if(time() > 0){					
					Intent it = new Intent(activity, RectPhoto.class);
					it.putExtra("name", "hello");
					activity.startActivity(it);
					return 0;
				}
				break;
		default:

				return -1;
		}
		return -1;
	}	



	public long time(){
		return 1;
	}

	public CardInfo startRecog(Context activity , Bitmap img){
		if(time() <= 0){
			return null;	
		}

		switch (valid)
		{
		case 0:
			 CardInfo info = new CardInfo();
			  if(engineDemo.RunOCR(img) ==1) {
				  String sn=engineDemo.GetFieldString(GlobalData.NAME);
				  // An empty name counts as failed recognition, so the caller gets null rather
				  // than a card without a name.
				  if (sn.equals("")){
					  return null;
				  }

				  String sx=engineDemo.GetFieldString(GlobalData.SEX);
				  String mz=engineDemo.GetFieldString(GlobalData.FOLK);
				  String cs=engineDemo.GetFieldString(GlobalData.BIRTHDAY);
				  String dz=engineDemo.GetFieldString(GlobalData.ADDRESS);
				  String id=engineDemo.GetFieldString(GlobalData.NUM);
				  String yx=engineDemo.GetFieldString(GlobalData.issue);
				  String period=engineDemo.GetFieldString(GlobalData.period);

				  byte[] hdata = Demo.GetHeadImgBuf();
				  int hlen=Demo.GetHeadImgBufSize();

				  info.setName(sn);
				  info.setSex(sx);
				  info.setFolk(mz);
				  info.setAddress(dz);
				  info.setBirthDay(cs);
				  info.setCardNum(id);
				  info.setIssue(yx);
				  info.setPeriod(period);
				  // Decoding uses only the first hlen bytes of the buffer; without a usable
				  // portrait the head bitmap is left unset.
				  if(hlen>0 && hdata!=null && hdata.length>0){
					  Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(hdata,0,hlen);
					  info.setHeadBit(bitmap);
				  }
			  }else{
				  return null;
			  }
			 
			  return info;
		}
		return null;
	}
	
	/**
	 * Callers must tell three outcomes apart: null when not authorized, a CardInfo cleared with
	 * setNull when RunOCR does not return 1, and otherwise one holding only issue and period.
	 */
	public CardInfo startBackRecog(Context activity , Bitmap img){
		if(time()<=0){
			return null;
		}
		CardInfo mInfo = null;

		switch (valid)
		{
		case 0:
			 mInfo = new CardInfo();
			  if(engineDemo.RunOCR(img) ==1) {
				  String yx=engineDemo.GetFieldString(GlobalData.issue);
				  String period=engineDemo.GetFieldString(GlobalData.period);
				  mInfo.setIssue(yx);
				  mInfo.setPeriod(period);
				  return mInfo;
			  }else{
				  mInfo.setNull();
				  return mInfo;
			  }

		}
		return mInfo;
	}	

	/**
	 * engineDemo is assigned only after a successful authorization, so call this only after
	 * onInitFinish has reported 0.
	 */
	public void destoryOCR(){
		engineDemo.uinitengine();
	}

    
    public static String getFormatedDateTime(String pattern, long dateTime) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern);
        return sDateFormat.format(new Date(dateTime + 0));
    }	
    
    
    
    private void startInitAuth(Context activity) throws Exception{
		// Every reply path ends in initOCR(int) with resultCode or -1; the handler binds to the
		// calling thread's Looper and its callbacks run there.
		Handler mHttpHandler = new HttpHandler(activity) {
			@Override
			protected void succeed(String string) {
				JSONObject mJsonObject;
				try {
					mJsonObject = JSONObject.parseObject(string);
					mJsonObject.getJSONObject("data");
					int mResultCode = mJsonObject.getIntValue("resultCode");
					mJsonObject.getString("message");
					initOCR(mResultCode);

				} catch (JSONException e) {
					// Unparsable JSON is only printed, so valid stays -1 and onInitFinish never
					// fires.
					e.printStackTrace();
				}
			}

			protected void failed(JSONObject jObject) {
				initOCR(-1);
			}

			@Override
			protected void connectError(Message msg) {
				initOCR(-1);
			}
		};

		String url = "https://api.idcard-auth.example/Auth/authKey";
		String apiKey = "YOUR_API_KEY";
		String secretKey = "YOUR_SECRET_KEY";
		String apiSign = encodeInitAuthSHA();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apiKey", apiKey));
		params.add(new BasicNameValuePair("apiSign", apiSign));
		params.add(new BasicNameValuePair("secretKey",secretKey));

		new HttpConnectionUtils(mHttpHandler).post(url, params);

	}

	/**
	 * Builds "apiKey"+apiKey+"secretKey"+secretKey+secretKey from the keys in sorted order, hashes
	 * the default-charset bytes with SHA-1 (the JCA "SHA" alias), and returns 40 uppercase hex
	 * characters.
	 */
	public String encodeInitAuthSHA() throws Exception {
		String apiKey="YOUR_API_KEY";
		String secretKey ="YOUR_SECRET_KEY";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("apiKey", apiKey);
		paramMap.put("secretKey", secretKey);

		// 参数名ASCII码从小到大排序
		String[] keyArray = paramMap.keySet().toArray(new String[0]);
		Arrays.sort(keyArray);
		StringBuilder stringBuilder = new StringBuilder("");
		for (String key : keyArray) {
			stringBuilder.append(key).append(paramMap.get(key));
		}
		stringBuilder.append(secretKey);

		String codes = stringBuilder.toString();
		MessageDigest md = MessageDigest.getInstance("SHA");
		byte[] digest = md.digest(codes.getBytes());
		return bytesToHexString(digest).toUpperCase();
	}

	/**
	 * Returns null for null or empty input; otherwise two lowercase hex digits per byte, e.g. -1
	 * masks to 255 and gives "ff", while 10 gives "a", padded to "0a".
	 */
	private String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
}
