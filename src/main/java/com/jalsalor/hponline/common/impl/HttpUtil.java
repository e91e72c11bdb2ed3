package com.jalsalor.hponline.common.impl;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * HTTP请求工具
 */
public class HttpUtil {

	/** 连接与读取超时（毫秒） */
	private static final int TIMEOUT = 40000;

	private static final CloseableHttpClient httpClient = HttpClients.createDefault();

	/**
	 * 创建POST请求
	 */
	public static HttpPost getHttpPost(String url) {
		HttpPost httpPost = new HttpPost(url);
		httpPost.setConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT).build());
		return httpPost;
	}

	/**
	 * 执行请求，返回应答；应答体已读入内存，连接随即归还连接池
	 */
	public static HttpResponse getHttpResponse(HttpPost httpPost) throws IOException {
		CloseableHttpResponse response = httpClient.execute(httpPost);
		try {
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
		} finally {
			response.close();
		}
		return response;
	}
}
