/*
 * Answers binder calls from other apps' id lookups. Each transaction echoes the caller's int back
 * and then writes the id saved under fmUdid in fmUdid_prefs, or null if none is saved.
 */
package cn.lorreren.android.sdk.entity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class FMUDID_service extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new UdidBinder(this);
	}
	

	private static class UdidBinder extends Binder {
		private FMUDID_service service;

		UdidBinder(FMUDID_service fmudid_service) {
			super();
			service = fmudid_service;
		}

		/**
		 * Ignores code and flags. It reads the challenge before writing, so the reply order is int
		 * then string, matching the reader in onServiceConnected.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) {
			SharedPreferences sharedpreferences = service
					.getSharedPreferences("fmUdid_prefs", Context.MODE_PRIVATE);
			int challenge = data.readInt();
			reply.writeInt(challenge);
			String udid = sharedpreferences.getString("fmUdid", null);
			reply.writeString(udid);
			return true;
		}
	}
}
