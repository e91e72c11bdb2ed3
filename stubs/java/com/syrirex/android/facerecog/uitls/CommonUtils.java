/*
 * Stand-in for the face engine's CommonUtils (com.syrirex.android.facerecog.uitls): where the
 * engine's model files live (AEyeFace/ on external storage; InitService puts them there).
 */
package com.syrirex.android.facerecog.uitls;

import android.os.Environment;

import java.io.File;

public class CommonUtils {
	public static final String FACEPOSE_MODEL = "facepose.model";
	public static final String LANDMARK_MODEL = "landmark.model";

	public static File getFile(String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), "AEyeFace"), name);
	}
}
