/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): what a platform keeps of the user
 * who authorised the app on it. In the stand-in only a test puts a user there, through
 * ShareSDK.setPlatformUser.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId;

	PlatformDb() {
	}

	public String getUserId() {
		return userId;
	}

	void setUserId(String userId) {
		this.userId = userId;
	}
}
