package cn.lorreren.android.sdk.entity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Exposes this app's stored udid to other apps' FMUDID_manager polls.
 */
public class FMUDID_service extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new FMUDID_service$1(this);
	}
	
}
