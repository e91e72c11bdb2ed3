package com.jalsalor.hponline.common.impl;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP请求工具
 */
public class HttpUtil {

	/** 连接与读取超时（毫秒） */
	private static final int TIMEOUT = 40000;

	/**
	 * 创建POST请求
	 */
	public static HttpPost getHttpPost(String url) {
		return new HttpPost(url);
	}

	/**
	 * 执行请求，返回应答
	 */
	public static HttpResponse getHttpResponse(HttpPost httpPost) throws IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		// The socket timeout limits each wait for data, not the whole request.
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// A new client is built on every call, so each request gets its own 40-second timeouts and
		// nothing is shared between calls.
		return new DefaultHttpClient(params).execute(httpPost);
	}
}
