/*
 * Stand-in for the face engine's InitService (com.syrirex.android.facerecog.service): started by
 * AERecogManager.initRecog, it puts the engine's model files in place (CommonUtils.getFile) and
 * stops. The stand-in engine reads nothing from them; each holds its own name.
 */
package com.syrirex.android.facerecog.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrirex.android.facerecog.uitls.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InitService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		for (String model : new String[] {CommonUtils.FACEPOSE_MODEL, CommonUtils.LANDMARK_MODEL}) {
			File f = CommonUtils.getFile(model);
			if (f.exists()) {
				continue;
			}
			f.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(f);
				out.write(model.getBytes("UTF-8"));
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
