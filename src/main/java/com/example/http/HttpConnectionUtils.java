/*
 * Describes one HTTP request, queues it on ConnectionManager and, when run, performs it and
 * reports through a Handler. A create overload, reached via get, post, put, delete or bitmap,
 * fills the request fields and pushes this object. run then posts DID_START and executes the
 * request with a new client. It posts DID_ERROR with the status code text or the exception, or
 * DID_SUCCEED with the body as a String, tagged with APIID first when apiId is positive, and
 * finishes by reporting completion to ConnectionManager. The fields hold a single request, so
 * calling create again before run replaces the queued request's data.
 */
package com.example.http;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: http下载工具类
 */
@Instrumented
public class HttpConnectionUtils implements Runnable
{
	/** 请求开始 */
	public static final int DID_START = 0;
	/** 请求失败 */
	public static final int DID_ERROR = 1;
	/** 请求结束 */
	public static final int DID_SUCCEED = 2;
	/** 请求类型--get */
	private static final int GET = 0;
	/** 请求类型--post/post_api(方法2个执行请求，接口区分做不同处理) */
	private static final int POST = 1;
	/** 请求类型--put */
	private static final int PUT = 2;
	/** 请求类型--delete */
	private static final int DELETE = 3;
	/** 请求类型--bitmap */
	private static final int BITMAP = 4;

	private static final String TAG = HttpConnectionUtils.class.getSimpleName();

	/**
	 * Target of all result messages; each is delivered on the thread of this Handler's Looper.
	 */
	private Handler handler;
	private DefaultHttpClient httpClient;
	private String url;
	private int method;
	/**
	 * Form fields; null for GET, DELETE and string-body POST, which is how run chooses a string
	 * entity for POST.
	 */
	private List<NameValuePair> data;
	/**
	 * -1 unless set through post(url, data, apiID); only values above 0 make run tag the JSON
	 * reply, so 0 behaves as untagged.
	 */
	private int apiId;
	private String strData;

	public HttpConnectionUtils()
	{
		// new Handler() binds to the calling thread's Looper and throws if that thread has none.
		this(new Handler());
	}

	/**
	 * @param _handler
	 *            Handler 通过Hanlder传递数据
	 */
	public HttpConnectionUtils(Handler _handler)
	{
		super();
		handler = _handler;
	}

	public void create(int method, String url, List<NameValuePair> data)
	{
		Log.e(TAG, "method:" + method + " ,url:" + url);
		this.method = method;
		this.url = url;
		this.data = data;
		// Resetting apiId and strData keeps values from an earlier create out of this request;
		// pushing to ConnectionManager is what later runs it.
		this.apiId = -1;
		strData = null;
		ConnectionManager.getInstance().push(this);
	}

	public void create(int method, String url, List<NameValuePair> data, int apiId)
	{
		Log.e(TAG, "method:" + method + " ,url:" + url);
		this.method = method;
		this.url = url;
		this.data = data;
		this.apiId = apiId;
		strData = null;
		ConnectionManager.getInstance().push(this);
	}

	public void create(int method, String url, List<NameValuePair> data, String stringData)
	{
		Log.e(TAG, "method:" + method + " ,url:" + url);
		this.method = method;
		this.url = url;
		this.data = data;
		this.apiId = -1;
		// Only a POST with null data sends this string, as a UTF-8 body.
		this.strData = stringData;
		ConnectionManager.getInstance().push(this);
	}

	/**
	 * @param url
	 *            url get方法 传递参数使用&拼接url
	 */
	public void get(String url)
	{
		create(GET, url, null);
	}

	/**
	 * @param url
	 *            url
	 * @param data
	 *            List<NameValuePair> post请求，通过NameValuePair传递参数
	 */
	public void post(String url, List<NameValuePair> data)
	{
		create(POST, url, data);
	}

	/**
	 * @param url
	 *            url
	 * @param data
	 *            List<NameValuePair> post请求，通过NameValuePair传递参数
	 * @param apiID
	 *            int api id--方便handler同时拦截多个请求时区别应答
	 */
	public void post(String url, List<NameValuePair> data, int apiID)
	{
		create(POST, url, data, apiID);
	}

	public void post(String url, String data)
	{
		create(POST, url, null, data);
	}

	/**
	 * @param url
	 *            url
	 * @param data
	 *            List<NameValuePair> put请求，通过NameValuePair传递参数
	 */
	public void put(String url, List<NameValuePair> data)
	{
		create(PUT, url, data);
	}

	/**
	 * @param url
	 *            url delete请求,通过url拼接参数
	 */
	public void delete(String url)
	{
		create(DELETE, url, null);
	}

	/**
	 * @param url
	 *            url 请求图片
	 */
	public void bitmap(String url)
	{
		create(BITMAP, url, null);
	}

	@Override
	public void run()
	{
		// Posted before the client exists, so start() fires even when the request later fails.
		handler.sendMessage(Message.obtain(handler, DID_START));
		httpClient = new DefaultHttpClient();
		// 设置超时时间
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 9000);
		// Both socket reads and connecting time out after 9000 ms.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 9000);
		HttpConnectionParams.setTcpNoDelay(httpClient.getParams(), true);
		HttpResponse response = null;
		try
		{
			switch (method)
			{
				case GET:
					HttpGet mGet = new HttpGet(url);
					// Fixed Basic credentials, Base64-encoded with NO_WRAP so the header value
					// holds no line break.
					mGet.addHeader("Authorization", "Basic " + Base64.encodeToString("user:password".getBytes(), Base64.NO_WRAP));
					// DefaultHttpClient is always an HttpClient, so the first instrumented execute
					// is the branch taken; the same holds for the other methods.
					response = httpClient instanceof HttpClient ? HttpInstrumentation.execute((HttpClient) httpClient,mGet) : httpClient instanceof HttpClient ? NBSInstrumentation.execute((HttpClient) httpClient,mGet) : httpClient.execute(mGet);
					break;
				case POST:
					HttpPost httpPost = new HttpPost(url);
					// POST body: with no form list the raw strData goes out as UTF-8 text;
					// otherwise the pairs are URL-encoded, e.g. apiKey "a b" is sent as
					// apiKey=a+b.
					if (data == null)
					{
						HttpEntity mEntity = new StringEntity(strData, HTTP.UTF_8);
						httpPost.setEntity(mEntity);
					} else
					{
						UrlEncodedFormEntity uEntity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
						httpPost.setEntity(uEntity);
					}
					response = httpClient instanceof HttpClient ? HttpInstrumentation.execute((HttpClient) httpClient,httpPost) :httpClient instanceof HttpClient ? NBSInstrumentation.execute((HttpClient) httpClient,httpPost) : httpClient.execute(httpPost);
					break;
				case PUT:
					HttpPut httpPut = new HttpPut(url);
					UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
					httpPut.setEntity(urlEntity);
					response =httpClient instanceof HttpClient ? HttpInstrumentation.execute((HttpClient) httpClient,httpPut) : httpClient instanceof HttpClient ? NBSInstrumentation.execute((HttpClient) httpClient,httpPut) : httpClient.execute(httpPut);
					break;
				case DELETE:
					DefaultHttpClient httpClient1 = httpClient;
					HttpDelete delete = new HttpDelete(url);
					response = httpClient1 instanceof HttpClient ? HttpInstrumentation.execute((HttpClient) httpClient1,delete) :httpClient1 instanceof HttpClient ? NBSInstrumentation.execute((HttpClient) httpClient1,delete) : httpClient1.execute(delete);
					break;	
				default:
					break;
			}
			// Any status other than 200, including other 2xx codes, is an error whose obj is the
			// code as a String, e.g. "404".
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			{
				handler.sendMessage(Message.obtain(handler, DID_ERROR,
						response.getStatusLine().getStatusCode() + ""));
			} else
			{
				switch (method)
				{
					case GET:
					case POST:
					case PUT:
					case DELETE:
						// Only a positive apiId routes the body through JSON tagging; the default
						// -1 sends it unchanged.
						if (apiId > 0)
						{
							processEntityWithApi(response.getEntity());
							break;
						}
						processEntity(response.getEntity());
						break;			
					default:
						break;
				}
			}
		} catch (Exception e)
		{
			// Connect, timeout, I/O and entity failures arrive here, so a DID_ERROR obj is either
			// a status String or an Exception.
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}

		// Reached after success, a status error or a caught exception, letting ConnectionManager
		// move on.
		ConnectionManager.getInstance().didComplete(this);
	}

	/**
	 * 将流结果转换为字符串返回
	 * 
	 * @param entity
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void processEntity(HttpEntity entity) throws IllegalStateException,
			IOException
	{
		// Lines are joined with no separator, so a body with lines "a" and "b" yields "ab"; the
		// bytes are decoded as UTF-8 whatever charset the response declares.
		BufferedReader br = new BufferedReader(new InputStreamReader(
				entity.getContent(), "utf-8"));
		String line = null;
		String result = "";
		while ((line = br.readLine()) != null)
		{
			result += line;
		}
		Message msg = Message.obtain(handler, DID_SUCCEED, result);
		handler.sendMessage(msg);
	}

	/**
	 * @description：接口id相同的时候handler无法区分请求结果，因此在json中增加字段标识接口类型如APIID
	 *                                         主要是用于区分接口类型
	 * @param entity
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private void processEntityWithApi(HttpEntity entity)
			throws IllegalStateException, IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(
				entity.getContent(), "utf-8"));
		String line = null;
		String result = "";
		while ((line = br.readLine()) != null)
		{
			result += line;
		}

		try
		{
			// 添加区分标识
			JSONObject decode = NBSJSONObjectInstrumentation.init(result);
			// The body must be a JSON object: with apiId 3, an object holding a:1 gains APIID:3,
			// while arrays or invalid text raise JSONException and go to DID_ERROR.
			decode.put("APIID", apiId);

			// The instanceof test always holds, so the instrumented toString produces the String
			// sent with DID_SUCCEED.
			Message msg = Message.obtain(handler, DID_SUCCEED,decode instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(decode) : decode.toString());
			handler.sendMessage(msg);
		} catch (JSONException e)
		{
			e.printStackTrace();
			// json转换异常
			handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
		}

	}

	// 转成bitmap
	private void processBitmapEntity(HttpEntity entity) throws IOException
	{

		// Buffers the whole entity before decoding, and sends the decoded Bitmap, not a String, as
		// the DID_SUCCEED obj.
		BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity);
		Bitmap bm = NBSBitmapFactoryInstrumentation.decodeStream(httpEntity.getContent());
		handler.sendMessage(Message.obtain(handler, DID_SUCCEED, bm));
	}

	/***
	 * android40_httpPost 设置StrictMode线程与VM策略
	 * 
	 * */
	@SuppressLint("NewApi")
	private static void android40_httpPost() {
		// From API 14 the thread policy logs every detected violation, while the VM policy logs
		// leaked SQLite or closeable objects and then kills the process.
		if (Build.VERSION.SDK_INT >= 14) {// Build.VERSION_CODES.ICE_CREAM_SANDWICH=14
			Log.e("android版本", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT
					+ "==ICE_CREAM_SANDWICH=14");
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectAll()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().penaltyDeath().build());
		}

	}
}
