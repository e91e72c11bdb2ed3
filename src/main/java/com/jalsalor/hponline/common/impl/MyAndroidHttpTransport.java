package com.jalsalor.hponline.common.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP传输：把信封以HTTP POST发往接口地址，并把应答解析回信封
 */
public class MyAndroidHttpTransport {

	private final String url;
	/** 连接与读取超时（毫秒） */
	private final int timeout;

	public MyAndroidHttpTransport(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * 发送envelope.bodyOut/headerOut，应答写入envelope.bodyIn
	 * @param soapAction SOAPAction头，可为null
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope)
			throws IOException, XmlPullParserException {
		// The whole envelope is serialized into memory first, so its exact byte length is known
		// for fixed-length streaming below.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		KXmlSerializer xw = new KXmlSerializer();
		xw.setOutput(bos, "UTF-8");
		xw.startDocument("UTF-8", null);
		envelope.write(xw);
		xw.endDocument();
		byte[] request = bos.toByteArray();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			// The SOAPAction value is always quoted; a null action sends an empty quoted string.
			conn.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : "\"" + soapAction + "\"");
			// This must be set before getOutputStream, and the bytes written must match this
			// length exactly, or the write fails.
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream os = conn.getOutputStream();
			os.write(request);
			os.close();

			int code = conn.getResponseCode();
			// SOAP故障以500返回，其应答体同样是信封
			InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// getErrorStream can return null when the error response has no body; that case
			// becomes an IOException instead of a parse.
			if (is == null) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			try {
				XmlPullParser xp = new KXmlParser();
				xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				// A null encoding lets the parser take it from the XML declaration.
				xp.setInput(is, null);
				envelope.parse(xp);
			} finally {
				is.close();
			}
		} finally {
			// disconnect runs even when writing or parsing throws.
			conn.disconnect();
		}
	}
}
