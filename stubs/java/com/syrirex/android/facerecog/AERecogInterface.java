/*
 * Stand-in for the face engine's AERecogInterface (com.syrirex.android.facerecog): the listener
 * set with AERecogManager.setFinishListener, told by RecognizeActivity how recognition ended.
 */
package com.syrirex.android.facerecog;

public interface AERecogInterface {
	/** Recognised: a face was seen in the wanted number of pictures. */
	int RESULT_RECOGNISED = 0;
	/** The time limit (AERecogManager.getRecogTime) passed without that. */
	int RESULT_TIMEOUT = 1;

	/**
	 * @param result RESULT_RECOGNISED or RESULT_TIMEOUT; the face pictures taken are in
	 *               PictureManagerUtils.getPictureManager().getPictures()
	 */
	void onFinish(int result);
}
