/*
 * Finds one persistent device id for the app, first from its own preferences and otherwise by
 * asking each service that answers the cn.lorreren.android.GETUDID action. sync starts the work,
 * and resolveUdid binds the candidates one at a time. Each onServiceConnected records the reply,
 * unbinds and calls resolveUdid again. When the list is empty, resolveUdid keeps the most reported
 * id or creates a random one, saves it and sets the static initialized flag that getFmUDID checks.
 */
package cn.lorreren.android.sdk.entity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FMUDID_manager implements ServiceConnection {
	private final Context mContext;
	/**
	 * Maps each reported id to how many services returned it; ValueComparator reads these counts.
	 */
	Map udidCounts;
	private static String cachedUdid;
	private static boolean initialized;
	private final Random random;
	private final SharedPreferences prefs;
	private List services;

	static {
		cachedUdid = null;
		initialized = false;
	}

	private FMUDID_manager(Context context) {
		prefs = context.getSharedPreferences("fmUdid_prefs", Context.MODE_PRIVATE);
		mContext = context;
		random = new Random();
		udidCounts = new HashMap();
	}

	/**
	 * Removes the candidate before binding, so a refused bind or a SecurityException just moves on
	 * to the next one. After a successful bind it returns and waits for the callback.
	 */
	private void resolveUdid() {
		// Bind the next candidate service; its answer arrives in onServiceConnected
		while (services.size() > 0) {
			try {
				ServiceInfo serviceinfo = ((ResolveInfo) services.get(0)).serviceInfo;
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(
						serviceinfo.applicationInfo.packageName, serviceinfo.name));
				services.remove(0);
				if (!mContext.bindService(intent, this, Context.BIND_AUTO_CREATE))
					continue;
			} catch (SecurityException securityexception) {
				continue;
			}
			return;
		}
		// All services asked: take the most frequently reported id
		if (!udidCounts.isEmpty()) {
			TreeMap treemap = new TreeMap(new ValueComparator(this));
			treemap.putAll(udidCounts);
			// The comparator orders ids by descending count, so firstKey is the most reported one:
			// counts a=3 and b=1 give a.
			cachedUdid = (String) treemap.firstKey();
		}
		if (cachedUdid == null) {
			cachedUdid = Settings.Secure.getString(mContext.getContentResolver(),
					"android_id");
			SecureRandom secureRandom = new SecureRandom();
			// Two random 64-bit numbers in hex are joined; each part has up to 16 digits, so the
			// id has up to 32.
			cachedUdid = new StringBuilder(String.valueOf(new BigInteger(64,
					secureRandom).toString(16))).append(
					(new BigInteger(64, secureRandom)).toString(16)).toString();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("fmUdid", cachedUdid);
		editor.commit();
		// Set only after the id is committed, so once isInitialized is true the saved preference
		// and cachedUdid hold the same id.
		initialized = true;
	}

	public static String getFmUDID() {
		if (!initialized)
			Log.e("FmUDID", "Initialisation isn't done");
		return cachedUdid;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void sync(Context context) {
		FMUDID_manager UDIDManager = new FMUDID_manager(context);
		// A saved id ends the work at once. Otherwise initialized stays false until resolveUdid
		// finishes, which happens later inside the binding callbacks.
		cachedUdid = UDIDManager.prefs.getString("fmUdid", null);
		if (cachedUdid == null) {
			List services = context.getPackageManager().queryIntentServices(
					new Intent("cn.lorreren.android.GETUDID"), 0);
			UDIDManager.services = services;
			if (services != null) {
				UDIDManager.resolveUdid();
			}
		} else {
			initialized = true;
		}
	}

	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		try {
			Parcel parcel = Parcel.obtain();
			// The service must echo this random value first; a reply whose first int differs is
			// ignored, so only replies that follow the echo protocol are counted.
			int challenge = random.nextInt();
			parcel.writeInt(challenge);
			Parcel reply = Parcel.obtain();
			ibinder.transact(1, parcel, reply, 0);
			if (challenge == reply.readInt()) {
				String s = reply.readString();
				if (s != null && !"".equals(s))
					if (udidCounts.containsKey(s))
						udidCounts.put(s,
								1 + ((Integer) udidCounts.get(s)).intValue());
					else
						udidCounts.put(s, 1);

			}
		} catch (RemoteException remoteexception) {
		}
		// Unbinds before moving on, so only one candidate is bound at a time.
		mContext.unbindService(this);
		resolveUdid();
	}

	public void onServiceDisconnected(ComponentName componentname) {
	}

	private static class ValueComparator implements Comparator {
		private FMUDID_manager manager;

		ValueComparator(FMUDID_manager fmudid_manager) {
			manager = fmudid_manager;
		}

		/**
		 * Returns 1 when o1's count is lower, which puts higher counts first.
		 */
		public int compare(Object o1, Object o2) {
			if (((Integer) manager.udidCounts.get(o1)).intValue() < ((Integer) manager.udidCounts.get(o2))
					.intValue())
				return 1;
			return manager.udidCounts.get(o1) != manager.udidCounts.get(o2) ? -1
					: 0;
		}
	}
}
