package cn.lorreren.android.sdk.entity;

import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Parcel;

/**
 * Answers a GETUDID poll: echoes the caller's int, then writes this app's stored udid, which may
 * be null.
 */
class FMUDID_service$1 extends Binder {
	private FMUDID_service service;

	FMUDID_service$1(FMUDID_service fmudid_service) {
		super();
		service = fmudid_service;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) {
		SharedPreferences sharedpreferences = service
				.getSharedPreferences("fmUdid_prefs", 0);
		// The reply order, int then string, must match the reads in
		// FMUDID_manager.onServiceConnected.
		int challenge = data.readInt();
		reply.writeInt(challenge);
		String udid = sharedpreferences.getString("fmUdid", null);
		reply.writeString(udid);
		return true;
	}
}
