/*
 * Crops the camera bitmap to the on-screen focus rectangle. initCropRect must run first: it takes
 * the rectangle from CameraHelper, stores it in screen pixels and draws it on the RectFocusView.
 * cropBitmap then scales those pixels into bitmap coordinates and cuts out that region, so calling
 * it first leaves every crop field at zero.
 */
package com.quanotia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.app.res.ViewIds;
import com.frame.camera.CameraHelper;
import com.frame.camera.focus.RectFocusView;
import com.quanotia.util.Logger;

/**
 * 截图参数
 * 
 */
public final class BitmapCropper {

	private int cropLeft;
	private int cropTop;
	private int cropWidth;
	private int cropHeight;
	
	private RectFocusView focusView = null;
	
	Activity activity;
	
	public BitmapCropper(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * 截图
	 * 
	 */
	public final Bitmap cropBitmap(Bitmap bitmap, Bitmap flipped) {
		Logger.log("dest.getWidth:" + flipped.getWidth());
		Logger.log("dest.getHeight:" + flipped.getHeight());
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 屏幕宽度与图片宽度之比
		float scale = (float) screenWidth / width;
		
		// 所取的宽、高
		int setWidth = (int) (cropWidth / scale);
		int setHeight = (int) (cropHeight / scale);
		// 取景框在图片中的位置
		int left = (int) (cropLeft / scale);
		int top = (int) (cropTop / scale);
		Logger.log("nwidth:" + setWidth);
		Logger.log("nheight :" + setHeight);
		Logger.log("x+width:" + (cropLeft + setWidth));
		Logger.log("y+height :" + (cropTop + setHeight));
		// 对于异常的处理
		if ((left + setWidth) > width)
			setWidth = width - left;
		if ((top + setHeight) > height)
			setHeight = height - top;
		
		// The size is clamped before the origin is shifted up and left, and x never exceeds left,
		// so x + setWidth stays within width; with left 50 the shift gives -25, which is clamped
		// to 0.
		int x = left - 75;
		int y = top - 100;
		
		if(x < 0)
			x = 0;
		
		if(y < 0)
			y = 0;
		Logger.log("x+width:" + (x + setWidth));
		Logger.log("y+height :" + (y + setHeight));
		System.out.println("------截图成功-----");
		return Bitmap .createBitmap(bitmap, x, y,
				setWidth, setHeight);
	}
	
    public final void initCropRect() {
		CameraHelper cameraHelper = new CameraHelper(activity);
		//取景框的矩形引用
		focusView = (RectFocusView) activity .findViewById(ViewIds.drawIV);
		
		cropLeft = cameraHelper.left;
		// The top edge is fixed at 50, while the height still spans the helper's bottom minus top.
		cropTop = 50;
		cropWidth = cameraHelper.right
				- cameraHelper.left;
		cropHeight = cameraHelper.bottom
				- cameraHelper.top;
		// 设置取景框大小
		focusView.setFocusRect(new Rect(cropLeft, cropTop, cropLeft
				+ cropWidth, cropTop + cropHeight));
	}
}
