/*
 * Stand-in for the face engine's PictureManagerUtils (com.syrirex.android.facerecog.uitls): keeps
 * the face pictures RecognizeActivity takes, up to the number AERecogManager asks for.
 */
package com.syrirex.android.facerecog.uitls;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PictureManagerUtils {
	private static PictureManagerUtils instance;

	private int picNum = 1;
	private final List<Bitmap> pictures = new ArrayList<Bitmap>();

	public static synchronized PictureManagerUtils getPictureManager() {
		if (instance == null) {
			instance = new PictureManagerUtils();
		}
		return instance;
	}

	public synchronized void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public synchronized void resetPictureManager() {
		pictures.clear();
	}

	public synchronized void addPicture(Bitmap picture) {
		if (pictures.size() < picNum) {
			pictures.add(picture);
		}
	}

	public synchronized boolean isFull() {
		return pictures.size() >= picNum;
	}

	public synchronized List<Bitmap> getPictures() {
		return new ArrayList<Bitmap>(pictures);
	}
}
