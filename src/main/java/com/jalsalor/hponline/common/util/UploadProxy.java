package com.jalsalor.hponline.common.util;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 multipart/form-data 上传文件（身份证照片等）到上传服务器
 */
public class UploadProxy {
	/** 上传地址 */
	private static final String UPLOAD_URL = "http://www.upload-host.example:8099/upload";
	/**
	 * This text must not occur in any field value or in the file bytes, or the server splits the
	 * body there.
	 */
	private static final String BOUNDARY = "----HpUploadBoundary7d4a6d158c9";
	private static final String LINE_END = "\r\n";

	private onLoadFileLister onLoadFileLister;

	/** 上传进度回调 */
	public interface onLoadFileLister {
		/** 要上传的文件大小（字节） */
		void fileSizeLister(int fileSize);
	}

	public void setOnloadFileLister(onLoadFileLister lister) {
		this.onLoadFileLister = lister;
	}

	/**
	 * 上传一个文件，随文件提交客户号、数据id（Constants.DATAID）与各字段
	 * @param filePath 本地文件路径
	 * @param seq 文件序号
	 * @param fileType 文件类型
	 * @param fileName 文件名
	 * @param side 正反面标识
	 * @return 服务器返回 returnCode 为 "1" 时为 true
	 */
	public boolean uploadFile(String filePath, String seq, String fileType, String fileName,
			String side) {
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		}
		if (onLoadFileLister != null) {
			// Reported before connecting, so the callback fires even if the upload then fails.
			onLoadFileLister.fileSizeLister((int) file.length());
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			writeField(out, "strtlrid", UskyApplication.CI_NO);
			writeField(out, "dataId", Constants.DATAID);
			writeField(out, "seq", seq);
			writeField(out, "fileType", fileType);
			writeField(out, "fileName", fileName);
			writeField(out, "side", side);
			out.writeBytes("--" + BOUNDARY + LINE_END);
			// The file name is written as UTF-8 bytes because writeBytes keeps only the low byte
			// of each char and would mangle Chinese names.
			out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\""
					+ LINE_END).getBytes("UTF-8"));
			// The blank line ends the part headers, and the raw file bytes follow.
			out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The CRLF before the boundary belongs to the delimiter, not the file data; the
			// trailing "--" ends the body.
			out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
			out.flush();
			out.close();
			// Any status other than 200 counts as failure, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			JSONObject json = new JSONObject(bos.toString("UTF-8"));
			// optString gives an empty string when returnCode is missing, and that counts as
			// failure.
			return "1".equals(json.optString("returnCode"));
		} catch (Exception e) {
			// Any failure, including a response that is not JSON, shows up only as false.
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void writeField(DataOutputStream out, String name, String value) throws Exception {
		out.writeBytes("--" + BOUNDARY + LINE_END);
		out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
		out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
		// Null values are sent as empty fields; UTF-8 bytes are used for the same reason as with
		// the file name.
		out.write((value == null ? "" : value).getBytes("UTF-8"));
		out.writeBytes(LINE_END);
	}
}
