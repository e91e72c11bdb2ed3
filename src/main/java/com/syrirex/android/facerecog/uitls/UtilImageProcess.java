/*
 * Finds a square crop around a face rectangle and maps results onto a fixed output size. resize
 * widens the face box by FACE_ZOOM_NUM, keeps it inside the image and trims it to a square.
 * getFaceRect takes that crop and expresses the face box in the crop's coordinates, scaled so the
 * crop's longer side becomes IMAGE_WIDTH. enlarge scales a bitmap to IMAGE_WIDTH by IMAGE_WIDTH.
 */
package com.syrirex.android.facerecog.uitls;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class UtilImageProcess {
	
	/**
	 * Margin factor applied to both face width and height.
	 */
	public final static double FACE_ZOOM_NUM = 1.8;
	/**
	 * Side length in pixels of the scaled output.
	 */
	public final static int	IMAGE_WIDTH = 240;
	/*
	 * @param src:the face rect
	 * @param imgWidth,imgHeight:src image size
	 * @param bSuccess:cut a square image whether successfully or not
	 * */
	public static Rect resize(Rect src, int imgWidth, int imgHeight, boolean[] bSuccess) {
		Rect dst = new Rect();
		int x = (src.right + src.left) / 2;
		int y = (src.bottom + src.top) / 2;
		int width =  (int)((src.right - src.left) * FACE_ZOOM_NUM);
		int height = (int)((src.bottom - src.top) * FACE_ZOOM_NUM);

		bSuccess[0] = true;
		// If the widened box overflows both edges, it spans the full width; if only one, the
		// centre shifts so the box touches that edge. Example: imgWidth 640, face 10..110 gives
		// x=60, width=180, so x becomes 90 and the box spans 0..180.
		if (x - width/2 < 0 && width/2 + x > imgWidth) {
			x = imgWidth / 2;
			width = imgWidth;
			bSuccess[0] = false;
		} else if (x - width/2 < 0) {
			x = width / 2;
			bSuccess[0] = false;
		} else if (width/2 + x > imgWidth) {
			x = imgWidth - width / 2;
			bSuccess[0] = false;
		}
		
		if (y - height/2 < 0 && height/2 + y > imgHeight) {
			y = imgHeight / 2;
			height = imgHeight;
			bSuccess[0] = false;
		} else if (y - height/2 < 0) {
			y = height / 2;
			bSuccess[0] = false;
		} else if (height/2 + y > imgHeight) {
			y = imgHeight - height / 2;
			bSuccess[0] = false;
		}
		if (width > imgWidth) {
			width = imgWidth;
			bSuccess[0] = false;
		}
		if (height > imgHeight) {
			height = imgHeight;
			bSuccess[0] = false;
		}

		dst.left = (x - width/2 > 0) ? x - width/2 : 0; 
		dst.right = (width/2 + x < imgWidth) ? width/2 + x : imgWidth - 1; 
		dst.top = (y - height/2 > 0) ? y - height/2 : 0; 
		dst.bottom = (height/2 + y < imgHeight) ? height/2 + y : imgHeight - 1;
		// Width is rounded down to a multiple of 4 and the square takes the smaller side: 183x150
		// gives width 180, so the side becomes 148.
		width =  (dst.right - dst.left)/4 * 4;
		height = dst.bottom - dst.top;
		if (width > height) {
			width = height/4 * 4;
			height = width;
		}
		else {
			height = width;
		}
		dst.right = dst.left + width;
		dst.bottom = dst.top + height;
		return dst;
	}
	
	public static Rect getFaceDrawRect(Rect curFaceRect, int src_Hight, int src_Width, int pic_Hight, int pic_Width) {
		Rect ret = new Rect();
		return ret;
	}
	
	/*
	 * @param src:the face rect
	 * @param srcResize:cut a square image rect
	 * */
    public static Rect getFaceRect(Rect src, Rect srcResize)
    {
        Rect dst = new Rect();
        int src_Hight, src_Width, maxlength;

        src_Hight = srcResize.bottom - srcResize.top;
        src_Width = srcResize.right - srcResize.left;

        if(src_Width > src_Hight)
            maxlength = src_Width;
        else
            maxlength = src_Hight;

        // The face box is shifted by the crop's top-left corner and then scaled; the +0.5 rounds
        // non-negative values to nearest.
        float  scale = (float)IMAGE_WIDTH/(float)maxlength;
        dst.left = src.left - srcResize.left;
        dst.right = src.right - srcResize.left;
        dst.top = src.top - srcResize.top;
        dst.bottom = src.bottom - srcResize.top;


        dst.left = (int)(dst.left*scale+0.5);
        dst.right = (int)(dst.right*scale+0.5);
        dst.top = (int)(dst.top* scale+0.5);
        dst.bottom = (int)(dst.bottom * scale+0.5);

        return dst;
    }
	
	public static Bitmap enlarge(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		System.out.println(bitmap.getWidth()+ "==" + bitmap.getHeight() + "----------------->src");
		// x and y scale separately, so a non-square bitmap comes out stretched to a square.
		matrix.postScale((float)IMAGE_WIDTH/bitmap.getWidth(), (float)IMAGE_WIDTH/bitmap.getHeight() );
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		System.out.println(resizeBmp.getWidth()+ "==" + resizeBmp.getHeight() + "----------------->resizeBmp");
		return resizeBmp;
	}
}
