/*
 * GET side of the backend stand-in: the pictures and pages that its data names (ad pictures, news
 * pages, project files, contract pages). Pictures are small solid-colour PNGs made here; pages are
 * HTML made from the item that names them.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Pages {

	static final class Page {
		final String type;
		final byte[] data;

		Page(String type, byte[] data) {
			this.type = type;
			this.data = data;
		}
	}

	private final State state;
	private final Des3 des3;

	Pages(State state, Des3 des3) {
		this.state = state;
		this.des3 = des3;
	}

	/** The picture or page at this address, or null when the data names none. */
	Page find(URI uri) throws IOException {
		String path = uri.getPath();
		if (path.equals("/contract"))
			return contract(query(uri));
		JsonObject page = state.pages.get(path);
		if (page != null)
			return html(J.str(page, "title"), J.str(page, "content"));
		if (path.equals("/html/CN3022.jsp"))
			return certAuthorisation(uri);
		JsonObject owner = owner(path);
		if (owner == null)
			return null;
		if (isPicture(path))
			return new Page("image/png", png(path.hashCode()));
		if (path.toLowerCase().endsWith(".apk"))
			return apk(owner);
		String title = first(owner, "title", "TITLE", "LN_NM", "MSG_TTL", "certSignTitle", "plan_name");
		String content = first(owner, "content", "CONTENT", "desc", "SHAREDESC", "MSG_CNTT", "plan_desc");
		if (!J.str(owner, "certSignUrl").isEmpty() && path.equals(URI.create(J.str(owner, "certSignUrl")).getPath()))
			return signPage(owner);
		return html(title, content);
	}

	private static Map<String, String> query(URI uri) {
		Map<String, String> q = new java.util.HashMap<String, String>();
		String raw = uri.getRawQuery();
		if (raw == null)
			return q;
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i <= 0)
				continue;
			String v = kv.substring(i + 1);
			try {
				v = java.net.URLDecoder.decode(v, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException keepRaw) {
			}
			q.put(kv.substring(0, i), v);
		}
		return q;
	}

	/**
	 * The agreement page (the app's agreement list names /contract?tpl=...): the template's clauses
	 * from the seed pages (/contract/TPL) with the parties, the project and the amount filled in.
	 */
	private Page contract(Map<String, String> q) {
		String tpl = q.containsKey("tpl") ? q.get("tpl") : "";
		JsonObject t = state.pages.get("/contract/" + tpl);
		if (t == null)
			return null;
		JsonObject p = state.products.get(q.containsKey("ln_no") ? q.get("ln_no") : "");
		JsonObject lender = state.users.get(q.containsKey("user_id") ? q.get("user_id") : "");
		StringBuilder b = new StringBuilder();
		if (p != null) {
			boolean trf = Products.isTransfer(p);
			JsonObject other = state.users.get(J.str(p, trf ? "SELLER_CI_NO" : "PAYER_CI_NO"));
			b.append(trf ? "受让人：" : "出借人：").append(lender == null ? "" : J.str(lender, "ciRelNm")).append('\n');
			b.append(trf ? "转让人：" : "借款人：").append(other == null ? "" : Products.mask(J.str(other, "ciRelNm"))).append('\n');
			b.append("项目：").append(J.str(p, "LN_NM")).append('（').append(J.str(p, "LN_NO")).append("）\n");
			b.append("金额：").append(q.containsKey("ln_amt") ? q.get("ln_amt") : "").append("元\n");
			b.append("年化利率：").append(J.str(p, "LN_RATE")).append("%，期限：").append(J.str(p, "LN_TERM"))
					.append(state.desc("DATA_QXDW", J.str(p, "LN_TERM_UNIT"))).append("，还款方式：")
					.append(state.desc("DATA_HKFS", J.str(p, "PAY_METH"))).append('\n');
		}
		return html(J.str(t, "title"), b + J.str(t, "content"));
	}

	/** An app package for a version row: a zip whose manifest entry names the version. */
	private static Page apk(JsonObject version) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
			String manifest = "<manifest package=\"com.jalsalor.hponline\" android:versionCode=\""
					+ J.str(version, "DATACODE") + "\" android:versionName=\"" + J.str(version, "DATANAME") + "\"/>";
			zip.write(manifest.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return new Page("application/vnd.android.package-archive", out.toByteArray());
	}

	private static boolean isPicture(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif");
	}

	/** The stored item that names this path, as a full URL or as a name under /upload/. */
	private JsonObject owner(String path) {
		String rel = path.startsWith("/upload/") ? path.substring("/upload/".length()) : null;
		List<JsonObject> all = new ArrayList<JsonObject>();
		all.addAll(state.ads);
		all.addAll(state.news);
		all.addAll(state.messages);
		all.addAll(state.products.values());
		all.addAll(state.basedata);
		all.addAll(state.users.values());
		all.addAll(state.plans);
		all.addAll(state.orgs);
		for (JsonObject o : all) {
			if (names(o, path, rel))
				return o;
		}
		return null;
	}

	private static boolean names(JsonElement e, String path, String rel) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				if (names(m.getValue(), path, rel))
					return true;
			}
		} else if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				if (names(x, path, rel))
					return true;
			}
		} else if (e.isJsonPrimitive()) {
			String v = e.getAsString();
			if (v.startsWith("http://") || v.startsWith("https://")) {
				try {
					if (path.equals(URI.create(v.replace(" ", "%20")).getPath()))
						return true;
				} catch (IllegalArgumentException ignored) {
				}
			} else if (rel != null && v.equals(rel)) {
				return true;
			}
		}
		return false;
	}

	private static String first(JsonObject o, String... keys) {
		for (String k : keys) {
			String v = J.str(o, k);
			if (!v.isEmpty())
				return v;
		}
		return "";
	}

	/**
	 * The page about the automatic use of the digital certificate: its reqData is the app's 3DES
	 * JSON naming the member (strtlrid, ciRelNm, idNo, sign, ...).
	 */
	private Page certAuthorisation(URI uri) {
		String req = null;
		String q = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		for (String kv : q.split("&")) {
			if (kv.startsWith("reqData="))
				req = java.net.URLDecoder.decode(kv.substring("reqData=".length()), StandardCharsets.UTF_8);
		}
		JsonObject u = null;
		try {
			if (req != null) {
				JsonObject o = com.google.gson.JsonParser.parseString(des3.decode(req)).getAsJsonObject();
				u = state.users.get(J.str(o, "strtlrid"));
			}
		} catch (Exception e) {
			u = null;
		}
		if (u == null)
			return null;
		boolean signed = "1".equals(J.str(u, "isSignCertAuth"));
		return html("自动调用数字证书授权", "用户 " + J.str(u, "ciRelNm") + "（" + J.str(u, "ciNm") + "）授权平台在投资时自动调用其数字证书签署合同。\n"
				+ "数字证书：" + ("1".equals(J.str(u, "isApplyCert")) ? "已申请" : "未申请") + "；授权状态：" + (signed ? "已授权" : "未授权"));
	}

	/** The authorisation page: signing goes back to the app's return address with the result. */
	private static Page signPage(JsonObject u) {
		String ret = J.str(u, "certReturnUrl");
		String ts = J.now("yyyyMMddHHmmss");
		String tx = "FDD" + J.str(u, "ciNo") + ts;
		String q = "transaction_id=" + tx + "&timestamp=" + ts + "&result_code=3000&result_desc=success"
				+ "&msg_digest=" + J.md5(tx + ts).toUpperCase()
				+ "&viewpdf_url=http://www.service.example:8100/page/cert/sign-" + J.str(u, "ciNo") + ".html"
				+ "&download_url=http://www.service.example:8100/page/cert/sign-" + J.str(u, "ciNo") + ".html";
		String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>数字证书授权书</title></head><body>"
				+ "<h1>数字证书授权书</h1><div>本人 " + esc(J.str(u, "ciRelNm")) + " 授权平台使用本人数字证书签署投资合同。</div>"
				+ "<a id=\"sign\" href=\"" + esc(ret + (ret.contains("?") ? "&" : "?") + q) + "\">确认签署</a></body></html>";
		return new Page("text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
	}

	private static Page html(String title, String content) {
		String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h1>" + esc(title) + "</h1><div>" + esc(content) + "</div></body></html>";
		return new Page("text/html; charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}

	/** A 64x40 solid-colour PNG; the colour comes from the seed value. */
	static byte[] png(int seed) throws IOException {
		int w = 64, h = 40;
		int r = 64 + ((seed >>> 16) & 0x7f), g = 64 + ((seed >>> 8) & 0x7f), b = 64 + (seed & 0x7f);
		byte[] raw = new byte[h * (1 + w * 3)];
		int i = 0;
		for (int y = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) r;
				raw[i++] = (byte) g;
				raw[i++] = (byte) b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished())
			z.write(buf, 0, d.deflate(buf));
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream ih = new DataOutputStream(ihdr);
		ih.writeInt(w);
		ih.writeInt(h);
		ih.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(o, "IHDR", ihdr.toByteArray());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		o.writeInt((int) crc.getValue());
	}
}
