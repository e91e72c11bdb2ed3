/*
 * Face verification (视频认证) handlers of the backend stand-in: the verification types, the SMS
 * check that opens a verification (VER_NO), the ID card form, the saving of a verification once
 * its video is up, the result list and detail, and the upload of the pictures and the video
 * (POST /upload, multipart, on the SOAP port; UploadProxy names www.upload-host.example:8099).
 * A verification passes (yzzt 1) when it is saved with the card's front and back pictures and the
 * video uploaded under the data id its form was sent with.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Verify {

	private static final String ID_NO = "\\d{17}[\\dXx]";

	private final State st;
	private final Users users;

	Verify(State st, Users users) {
		this.st = st;
		this.users = users;
	}

	/** RZ007: the verification types (DIS_NO, DIS_NM, DIS_DESC). */
	JsonObject types(Dispatcher.Call c) {
		String no = c.get("DIS_NO");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject t : st.verifyTypes)
			if (no.isEmpty() || no.equals(J.str(t, "DIS_NO")))
				rows.add(t);
		return Dispatcher.ok("查询成功", J.array(rows));
	}

	/** RZ003: a code to the logged-in user's own phone, for a verification of type dis_no. */
	JsonObject sendSms(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		if (type(c.get("dis_no")) == null)
			return Dispatcher.fail("2", "认证类型不存在");
		if (!c.get("mobile").equals(J.str(u, "mbPhn")))
			return Dispatcher.fail("2", "请使用注册手机号进行认证");
		String txn = users.sms(c.get("mobile"), "RZ", J.str(u, "ciNo"));
		return Dispatcher.ok("验证码已发送", J.one(J.obj("TXN_CD", txn)));
	}

	/** RZ004: the code checks out: a verification of that type is opened (VER_NO). */
	JsonObject checkSms(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject type = type(c.get("dis_no"));
		if (type == null)
			return Dispatcher.fail("2", "认证类型不存在");
		if (!users.codeOk(c.get("txncd"), J.str(u, "mbPhn"), c.get("smscode")))
			return Dispatcher.fail("2", "验证码错误");
		st.txns.get(c.get("txncd")).addProperty("checked", "1");
		String verNo = st.next("VER");
		JsonObject v = J.obj("ver_no", verNo, "ciNo", J.str(u, "ciNo"), "dis_no", J.str(type, "DIS_NO"),
				"type", J.str(type, "DIS_NM"), "yzsj", J.now("yyyy-MM-dd HH:mm:ss"), "yzzt", "0", "bz", "待提交身份证信息");
		st.verifications.add(v);
		return Dispatcher.ok("验证成功", J.one(J.obj("VER_NO", verNo)));
	}

	/** RZ005: the ID card form of an open verification; both sides of the card must be up. */
	JsonObject cardInfo(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject v = verification(u, c.get("ver_no"));
		if (v == null)
			return Dispatcher.fail("2", "认证记录不存在");
		if (c.get("xm").isEmpty())
			return Dispatcher.fail("2", "姓名不能为空");
		if (!c.get("sfz").matches(ID_NO))
			return Dispatcher.fail("2", "身份证号码格式不正确");
		String dataId = c.get("dataid");
		if (upload(u, dataId, "zm") == null || upload(u, dataId, "fm") == null)
			return Dispatcher.fail("2", "请先上传身份证正反面照片");
		for (String k : new String[] { "xm", "xb", "sfz", "fzjg", "yxq", "csny", "xxdz" })
			v.addProperty(k, c.get(k));
		v.addProperty("dataid", dataId);
		v.addProperty("bz", "待上传认证视频");
		return Dispatcher.ok("提交成功", J.one(J.obj("VER_NO", J.str(v, "ver_no"))));
	}

	/** RZ006: saves a verification whose form is in; ret 1 with the video up passes it. */
	JsonObject save(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject v = verification(u, c.get("ver_no"));
		if (v == null)
			return Dispatcher.fail("2", "认证记录不存在");
		if (J.str(v, "sfz").isEmpty())
			return Dispatcher.fail("2", "请先提交身份证信息");
		boolean video = upload(u, J.str(v, "dataid"), "sp") != null;
		if (!video && "1".equals(c.get("ret")))
			return Dispatcher.fail("2", "请先上传认证视频");
		boolean passed = video && "1".equals(c.get("ret"));
		v.addProperty("yzzt", passed ? "1" : "2");
		v.addProperty("yzsj", J.now("yyyy-MM-dd HH:mm:ss"));
		v.addProperty("bz", passed ? "认证通过" : "认证未通过");
		return Dispatcher.ok("保存成功", null);
	}

	/** RZ001: the user's verifications, newest first; time (yyyy-MM-dd) and state filter. */
	JsonObject list(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonArray out = new JsonArray();
		for (int i = st.verifications.size() - 1; i >= 0; i--) {
			JsonObject v = st.verifications.get(i);
			if (!J.str(v, "ciNo").equals(J.str(u, "ciNo")))
				continue;
			if (!c.get("time").isEmpty() && !J.str(v, "yzsj").startsWith(c.get("time")))
				continue;
			if (!c.get("state").isEmpty() && !c.get("state").equals(J.str(v, "yzzt")))
				continue;
			out.add(J.obj("ver_no", J.str(v, "ver_no"), "type", J.str(v, "type"), "yzsj", J.str(v, "yzsj"),
					"yzzt", J.str(v, "yzzt")));
		}
		return Dispatcher.ok("查询成功", out);
	}

	/** RZ002: one verification of the user. */
	JsonObject detail(Dispatcher.Call c) {
		JsonObject u = Dispatcher.session(st, c, "strtlrid");
		if (u == null)
			return Dispatcher.relogin();
		JsonObject v = verification(u, c.get("ver_no"));
		if (v == null)
			return Dispatcher.fail("2", "认证记录不存在");
		JsonObject d = new JsonObject();
		for (String k : new String[] { "ver_no", "type", "xm", "xb", "sfz", "fzjg", "yxq", "csny", "xxdz", "yzsj", "yzzt", "bz" })
			d.addProperty(k, J.str(v, k));
		return Dispatcher.ok("查询成功", J.one(d));
	}

	/** POST /upload: one file with strtlrid, dataId, seq, fileType, fileName, side; JSON answer. */
	JsonObject upload(String contentType, byte[] body) {
		Map<String, byte[]> parts = multipart(contentType, body);
		String ciNo = text(parts, "strtlrid");
		byte[] file = parts.get("file");
		if (!st.sessions.contains(ciNo))
			return Dispatcher.relogin();
		if (file == null || file.length == 0)
			return Dispatcher.fail("2", "文件为空");
		if (text(parts, "dataId").isEmpty() || text(parts, "side").isEmpty())
			return Dispatcher.fail("2", "缺少数据id或文件类别");
		JsonObject up = J.obj("ciNo", ciNo, "dataId", text(parts, "dataId"), "seq", text(parts, "seq"),
				"fileType", text(parts, "fileType"), "fileName", text(parts, "fileName"), "side", text(parts, "side"),
				"size", String.valueOf(file.length), "md5", J.md5(new String(file, StandardCharsets.ISO_8859_1)));
		st.uploads.add(up);
		return Dispatcher.ok("上传成功", J.one(up));
	}

	private JsonObject type(String disNo) {
		for (JsonObject t : st.verifyTypes)
			if (J.str(t, "DIS_NO").equals(disNo))
				return t;
		return null;
	}

	private JsonObject verification(JsonObject u, String verNo) {
		for (JsonObject v : st.verifications)
			if (J.str(v, "ver_no").equals(verNo) && J.str(v, "ciNo").equals(J.str(u, "ciNo")))
				return v;
		return null;
	}

	private JsonObject upload(JsonObject u, String dataId, String side) {
		if (dataId.isEmpty())
			return null;
		for (JsonObject up : st.uploads)
			if (J.str(up, "ciNo").equals(J.str(u, "ciNo")) && J.str(up, "dataId").equals(dataId)
					&& J.str(up, "side").equals(side))
				return up;
		return null;
	}

	private static String text(Map<String, byte[]> parts, String name) {
		byte[] b = parts.get(name);
		return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
	}

	/** The parts of a multipart/form-data body by name (the part's content as bytes). */
	private static Map<String, byte[]> multipart(String contentType, byte[] body) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0)
			return parts;
		byte[] delim = ("--" + contentType.substring(b + "boundary=".length()).replace("\"", "").trim())
				.getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int n = head.indexOf("name=\"");
			if (n >= 0) {
				String name = head.substring(n + 6, head.indexOf('"', n + 6));
				int end = next - 2; // the CRLF before the delimiter
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				content.write(body, headEnd + 4, Math.max(0, end - headEnd - 4));
				parts.put(name, content.toByteArray());
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (data[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
