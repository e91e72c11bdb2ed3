/*
 * Stand-in for Xiaomi push's MiPushMessage (com.xiaomi.mipush.sdk): a pushed message as the
 * app's receiver gets it. Only its content is read by the app; a test (or the start command)
 * builds one, sets the content and hands it to MiPushClient.deliver.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only content; the real class also has message id, title and description.
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
