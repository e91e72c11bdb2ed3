/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): one share / sign-in platform. There
 * is no third party here. Sign-in (showUser) answers as a platform that could not authorise the
 * app (onError) unless a test has set the platform's user with ShareSDK.setPlatformUser; then it
 * answers onComplete and the user is in getDb(). share(ShareParams) keeps the share (read it back
 * with getShares()) and answers onComplete. Answers are given at once, on the calling thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** What is shared: a web page's type, address, title, text and picture. */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public int getShareType() {
			Object t = params.get("shareType");
			return t == null ? 0 : (Integer) t;
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public String getUrl() {
			return (String) params.get("url");
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public String getTitle() {
			return (String) params.get("title");
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public String getText() {
			return (String) params.get("text");
		}

		public void setImageData(Bitmap imageData) {
			params.put("imageData", imageData);
		}

		public Bitmap getImageData() {
			return (Bitmap) params.get("imageData");
		}

		HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(params);
		}
	}

	private final PlatformDb db = new PlatformDb();
	private final List<ShareParams> shares = new CopyOnWriteArrayList<ShareParams>();
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true turns single sign-on through the platform's own app off (sign-in in a web page). */
	public void SSOSetting(boolean disable) {
		// The flag is only stored here and showUser never reads it, so sign-in answers alike
		// either way, unlike ShareSDK, where it selects web authorisation.
		ssoDisabled = disable;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Whether the app holds an authorisation of this platform. */
	public boolean isValid() {
		return !TextUtils.isEmpty(db.getUserId());
	}

	/** Signs in (authorising if needed) and fetches the user; account null means the signed-in user. */
	public void showUser(String account) {
		if (listener == null) {
			return;
		}
		if (!isValid()) {
			listener.onError(this, ACTION_USER_INFOR, new Throwable(getName() + ": authorisation failed"));
			return;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		shares.add(params);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, params.toMap());
		}
	}

	/** The shares this platform took, oldest first. */
	public List<ShareParams> getShares() {
		return shares;
	}
}
