/*
 * Sends URL-encoded form POSTs over one lazily built, shared Apache HttpClient and returns the
 * response body as a string; it also builds the profile URL and turns a string into a URI. A
 * caller typically builds a URL with getProfileUrl, converts it with toUri, then passes it with a
 * parameter map to postForm. getHttpClient creates the pooled client under the class lock and
 * caches it in the static client field, so later posts reuse its connection manager and timeouts.
 * Failures are logged and show up as a null return rather than an exception.
 */
package cn.lorreren.android.util;

import cn.lorreren.android.FMAgent;

import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.HttpInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 网络操作帮助类
 * */
@Instrumented
public final class HttpHelper {
	/**
	 * Shared by all posts and assigned only inside the synchronized getHttpClient.
	 */
	private static HttpClient client = null;
	/**
	 * 通过表单发送post请求，获取服务器数据
	 * */
	public static final String postForm(URI uri, Map params){
		try{
			HttpPost httpPost = new HttpPost(uri);
            // Create a new list for the parameters
            List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
            // Keys and values are cast to String, so a map holding other types throws
            // ClassCastException, which the outer catch turns into a null return.
            for(String key : (Set<String>)params.keySet()) {
            	formparams.add(new BasicNameValuePair(key, (String)params.get(key)));
            }
            // Parameters are encoded as UTF-8 form data; for example, {a: "x y"} becomes the body
            // a=x+y.
            httpPost.setEntity(new UrlEncodedFormEntity(formparams,"UTF-8"));
            HttpClient httpClient = getHttpClient();
			// i stays 1 whenever getHttpClient returns a non-null client, which sends the request
			// through HttpInstrumentation.execute in the else branch.
			int i = 1;         
			if(!(httpClient instanceof HttpClient))
				i=0;
			HttpResponse response;
			if(i == 0)
			{
				if(!(httpClient instanceof HttpClient)) {
					response = httpClient.execute(httpPost);
				} else {
					response = NBSInstrumentation.execute((HttpClient)httpClient, httpPost);
				}
			}else{  
				response = HttpInstrumentation.execute((HttpClient)httpClient, httpPost);  
			}  
            InputStream is = null;
            InputStreamReader reader = null;
            try {
                // Any status other than 200 aborts the request and returns null without reading
                // the body.
                if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                	httpPost.abort();
                	return null;
                }
                
                is = response.getEntity().getContent();

                reader = new InputStreamReader(is);
                StringBuilder sb = new StringBuilder();
                // The body is read 64 chars at a time using InputStreamReader's default charset,
                // not any charset the server declares.
                char[] buffer = new char[64];
                int count = 0;
                while((count = reader.read(buffer)) != -1){
                	sb.append(buffer, 0, count);
                }
                return sb.toString();
            } catch(Exception e) {
                httpPost.abort();
                Logger2.logDebug("HttpHelper", "网络连接失败！");
                if(Logger2.errorEnabled) {
                    e.printStackTrace();
                }
            } finally {
                // This finally block runs on every path, including the returns above. It closes
                // the stream and consumes the entity so the pooled connection can be reused.
                if (is != null) {
                    is.close();
                }
                if(reader != null) {
                    reader.close();
                }
                response.getEntity().consumeContent();
            }
		} catch(Exception e) {
        	Logger2.logDebug("HttpHelper", "post请求执行失败！");
        	if(Logger2.errorEnabled) {
            	e.printStackTrace();
        	}
		}
		return null;
	}
    /**
     * 获取profile请求的url
     * @return 地址
     * */
	public static String getProfileUrl(boolean isOnline) {
		// isOnline picks the production host and false picks the test host. Both URLs carry the
		// same partner, bundle and version query values from FMAgent.
		if(isOnline) {
			return "https://fp.service.example/android/profile.json?partner="+FMAgent.partnerCode+"&bundle="+FMAgent.bundleName+"&version="+FMAgent.getVersion();
		} else {
			return "https://fptest.service.example/android/profile.json?partner="+FMAgent.partnerCode+"&bundle="+FMAgent.bundleName+"&version="+FMAgent.getVersion();
		}
	}
	/**
	 * 转化为URI请求
	 * */
	public static URI toUri(String url) {
		// Parsing through URL first rejects strings without a known protocol. Either failure is
		// logged, and null is returned.
		URI uri = null;
		try {
			uri = new URL(url).toURI();
		} catch (MalformedURLException e) {
			Logger2.logDebug("HttpHelper", "URL转化失败1！");
			if(Logger2.errorEnabled) {
				e.printStackTrace();
			}
		} catch (URISyntaxException e) {
			Logger2.logDebug("HttpHelper", "URL转化失败2！");
			if(Logger2.errorEnabled) {
				e.printStackTrace();
			}
		}
		return uri;
	}
	
	private static synchronized HttpClient getHttpClient() {
		// Built with HTTP/1.1, UTF-8 content, a pool of at most 100 connections, and 5000 ms each
		// for pool wait, connect and socket read.
		if(client == null) {
			try {
	            HttpParams httpParams = new BasicHttpParams();
	            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
	            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
	            HttpProtocolParams.setUseExpectContinue(httpParams, true);
	            ConnManagerParams.setMaxTotalConnections(httpParams, 100);
	            ConnManagerParams.setTimeout(httpParams, 5000);
	            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);   
	            HttpConnectionParams.setSoTimeout(httpParams, 5000); 
	            SchemeRegistry schemeRegistry = new SchemeRegistry();
	            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	            ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
	            client = new DefaultHttpClient(clientConnectionManager, httpParams);
	            // The default proxy is set to ConnRouteParams.NO_HOST, the library's marker for no
	            // proxy, so requests go direct.
	            HttpHost proxy = new HttpHost(ConnRouteParams.NO_HOST);
	            client.getParams().setParameter(ConnRouteParams.DEFAULT_PROXY, proxy);
			} catch (Exception e) {
				Logger2.logDebug("HttpHelper", "ttpClient配置异常！");
	            if(Logger2.errorEnabled) {
	                e.printStackTrace();
	            }
	            // This call gets a default-configured client. If setup failed before client was
	            // assigned, the next call tries the full setup again.
	            return new DefaultHttpClient();
			}
		}
		return client;
	}
}
