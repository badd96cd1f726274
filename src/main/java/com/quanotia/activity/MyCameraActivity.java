/*
 * Takes a face photo with the front camera and sends it for face verification, plus helpers for
 * course-tree and plan-node requests. The camera is opened in surfaceCreated, configured and
 * previewed in surfaceChanged, and released in surfaceDestroyed, so take_photo and onClick need it
 * to be non-null. A shot is allowed only when the orientation field reads 270. The static helpers
 * take the activity and a result Bundle carrying a "res" string and an "nFlag" int, and each
 * dismisses the shared progress dialog first.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.app.res.R;
import com.quanotia.AppState;
import com.quanotia.BitmapCropper;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.request.ServiceCaller;
import com.quanotia.util.BitmapUtils;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.ScreenUtils;
import com.quanotia.util.ToastUtil;

import java.io.IOException;

import org.json.JSONObject;

public class MyCameraActivity extends Activity implements
		SurfaceHolder.Callback, Camera.AutoFocusCallback, View.OnClickListener {

	SurfaceView preview;
	SurfaceHolder surfaceHolder;
	Camera camera;
	ProgressDialog progressDialog;
	ConfirmDialog postureDialog;// 姿势错误提示框
	BitmapCropper faceHelper;
	ServiceCaller requestHelper;
	Bitmap bitmap;
	CancelConfirmDialog retryDialog;
	Button okButton, cancelButton;

	private SensorManager sensorManager;

	/**
	 * Starts at 90, so take_photo shows the posture dialog until something sets this to 270.
	 */
	int orientation = 90;

	String photoPath = android.os.Environment.getExternalStorageDirectory()
			+ "/wjh.jpg";
	boolean isCapturing = false;

	// 拍照回调
	Camera.PictureCallback pictureCallback = new PictureListener(this);

	// 手机方向感应器
	final SensorEventListener sensorListener = new SensorListener(this);

	/**
	 * Passed to ServiceCaller in onCreate and used by onCheckPlanNodeResult to post messages 1 and
	 * 2.
	 */
	Handler mainHandler = new MainHandler(this);

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// 设置窗口无标题
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_myface);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("人脸识别中...");
		progressDialog.setCancelable(false);

		// 获取SurfaceView控件
		preview = (SurfaceView) findViewById(R.id.preview);
		surfaceHolder = preview.getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers let the camera draw its preview straight onto this surface.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		preview.setOnClickListener(this);

		// 获取手机传感器管理器
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// 注册传感器的监听器
		sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		// 初始化接口连接
		requestHelper = new ServiceCaller(this, mainHandler);

		// 初始化人脸识别引擎
		faceHelper = new BitmapCropper(this);
		// The crop rectangle is set up once here, before any picture arrives.
		faceHelper.initCropRect();

		// 提示重试框
		retryDialog = new CancelConfirmDialog(this,
				R.style.mydialog, "人脸识别失败，是否重试？", this, "重试");
		retryDialog.setCancelable(false);
		retryDialog.create();

		// 姿势不正确提示框
		postureDialog = new ConfirmDialog(this, R.style.mydialog,
				"手机的拍照姿势不对，请调整手机！");

		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		if (AppState.faceVerified) {

		}

	}

	/**
	 * 返回上一页
	 * 
	 * @param view
	 */
	public void do_back(View view) {
		this.finish();
	}

	/**
	 * 拍照，获取当前手机方向，进行照片人像验证
	 * 
	 * @param view
	 */
	public void take_photo(View view) {
		// Only 270 passes; every other value, including the initial 90, shows the posture dialog.
		if (orientation != 270) {
			// 手机拍照姿势不对，弹出提示框
			postureDialog.show();
		} else {
			// 手机拍照姿势正确
			progressDialog.show();
			camera.autoFocus(this);
			camera.takePicture(null, null, pictureCallback);
		}
	}

	// 开始预览图像
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Picture size must be set on parameters before setParameters applies them.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);

		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) preview
				.getLayoutParams();
		// Sizes the preview as the screen height divided by 0.75, e.g. 1280 / 0.75 gives 1706
		// pixels, matching the 4:3 ratio of the 640x480 picture size.
		layoutParams.height = (int) (ScreenUtils.getScreenHeight() / 0.75);
		preview.setLayoutParams(layoutParams);

		parameters.setPictureSize(640, 480);

		camera.setParameters(parameters);
		camera.startPreview();
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {

	}

	// 启动预览图像
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guard keeps a camera that is already open from being opened again.
		if (camera == null) {
			// With fewer than two cameras, the user is warned and the only camera, 0, is opened,
			// whichever way it faces.
			if (Camera.getNumberOfCameras() < 2) {
				ToastUtil.show(this, "抱歉，您的设备没有前置摄像头");
				camera = Camera.open(0);
			} else {
				camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
			}
			try {
				camera.setPreviewDisplay(holder);
				// Rotates the preview 90 degrees to suit the portrait layout.
				camera.setDisplayOrientation(90);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		camera.release();
		// Clearing the field lets the next surfaceCreated open the camera again.
		camera = null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure_btn) {
			// Preview stops after takePicture, so retrying must restart it before another shot.
			camera.startPreview();
			retryDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		// Pairs with the registration in onResume so the accelerometer is not read while paused.
		sensorManager.unregisterListener(sensorListener);
		super.onPause();
	}

	public final void verifyFace() {
		try {
			String url = HttpHelper.apiUrlPrimary + "/app/faceVerify.do";
			JSONObject json = new JSONObject();

			// Encodes the image file at photoPath as base64; 14 is the request code sent with it
			// to ServiceCaller.
			json.put("imageBase64Str", BitmapUtils.encodeFileToBase64(photoPath));
			requestHelper.callService(url, 14, json);

		} catch (Exception e) {
		}
	}

	/**
	 * 请求课程目录
	 * 
	 * @param activity
	 */
	static void requestCourseTree(MyCameraActivity activity) {
		try {
			String url = HttpHelper.apiUrlPrimary + "/app/courseTree.do";
			JSONObject json = new JSONObject();
			// Reads personPlanId from the launching intent's extras; 4 is the request code.
			json.put("personPlanId", activity.getIntent().getExtras()
					.getString("personPlanId"));
			activity.requestHelper.callService(url, 4, json);
		} catch (Exception e) {
		}
	}

	/**
	 * 处理人脸验证结果
	 * 
	 * @param activity
	 * @param bundle
	 */
	static void onFaceVerifyResult(MyCameraActivity activity, Bundle bundle) {
		Logger.log(" 获得验证结果");
		activity.progressDialog.dismiss();
		// A null bundle only dismisses the progress dialog, with no retry offered.
		if (bundle != null) {
			String res = bundle.getString("res");
			int flag = bundle.getInt("nFlag");
			Logger.log("------getVerifyRes-------" + res);
			// Only nFlag 0 is parsed. Any other value offers a retry, which restarts the preview.
			if (flag == 0) {
				try {
					JSONObject json = new JSONObject(res);
					Log.i("测试---2.1.14人脸识别接口", json.toString());
					// Code "00" marks success: both verification flags are set and the activity
					// closes.
					if (json.getString("code").equals("00")) {
						AppState.faceVerified = true;
						AppState.faceVerifyRequired = false;
						ToastUtil.show(activity, "人脸验证成功！");
						activity.finish();
					} else {
						// 验证失败，提示重试
						activity.retryDialog.show();
						ToastUtil.show(activity,
								json.getString("errorMessage"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.retryDialog.show();
				}
			} else {
				activity.retryDialog.show();
			}
		}
	}

	/**
	 * 请求计划节点接口
	 * 
	 * @param activity
	 * @param bundle
	 */
	static void requestCheckPlanNode(MyCameraActivity activity, Bundle bundle) {
		activity.progressDialog.dismiss();
		if (bundle != null) {
			bundle.getString("res");
			// Only nFlag 0 sends the follow-up request, with isModify "0" and request code 5.
			if (bundle.getInt("nFlag") == 0) {
				try {
					String url = HttpHelper.apiUrlPrimary + "/app/checkPlanNode.do";
					JSONObject json = new JSONObject();
					json.put("isModify", "0");
					activity.requestHelper.callService(url, 5, json);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 处理计划节点接口结果
	 * 
	 * @param activity
	 * @param bundle
	 */
	static void onCheckPlanNodeResult(MyCameraActivity activity, Bundle bundle) {
		activity.progressDialog.dismiss();
		if (bundle != null) {
			String res = bundle.getString("res");
			if (bundle.getInt("nFlag") == 0) {
				try {
					Log.i("测试---2.1.5\t计划节点接口", "成功");
					// Message 1 is posted on nFlag 0; message 2 only if the try block throws.
					activity.mainHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					Logger.log("------getCheckPlanNode--da:" + res
							+ "---Exception--" + e.getMessage());
					activity.mainHandler.sendEmptyMessage(2);
				}
			}
		}
	}

}
