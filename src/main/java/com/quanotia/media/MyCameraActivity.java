/*
 * Runs a selfie screen for face verification. The surface callbacks open a camera, give the
 * preview a 4:3 height and release the camera when the surface goes away, while an accelerometer
 * listener is registered from onResume to onPause. take_photo shoots only when orientation is 270
 * and otherwise shows the posture dialog; requestFaceVerify posts the photo file as Base64 through
 * ServiceCaller. The static result methods take the activity as a parameter. A verify result with
 * code "00" sets the AppState flags and closes the screen, and most other outcomes open the retry
 * dialog. A course tree success sends the plan-node check, whose success sends message 1 to
 * handler.
 */
package com.quanotia.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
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
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;
import com.quanotia.BitmapCropper;
import com.quanotia.AppState;
import com.quanotia.activity.BaseActivity;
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

/**
 * 自拍头像界面
 *
 */
public class MyCameraActivity extends BaseActivity implements Camera.AutoFocusCallback,
    SurfaceHolder.Callback, View.OnClickListener {
  SurfaceView previewView;
  SurfaceHolder surfaceHolder;
  Camera camera;
  Bitmap bitmap;
  CancelConfirmDialog retryDialog;
  ConfirmDialog postureDialog;
  BitmapCropper faceHelper;
  ServiceCaller netRequester;
  Button okButton;
  Button cancelButton;
  private SensorManager sensorManager;
  /**
   * Read from the "FlagFace" extra in onCreate, and -1 when the extra is absent.
   */
  private int faceFlag = -1;
  /**
   * take_photo shoots only at 270, so with this start value a tap shows the posture dialog.
   */
  int orientation = 90;/* 进入app预览时, 角度是可以按时针顺转90度 */
  String photoPath = android.os.Environment.getExternalStorageDirectory() + "/wjh.jpg";
  boolean needVerify = false;

  /**
   * Requests the course tree for the "personPlanId" extra with number 4. Any failure, including a
   * missing extra, is swallowed and nothing is sent.
   */
  static void requestCourseTree(MyCameraActivity activity) {
    try {
      String url = HttpHelper.apiUrlPrimary + "/app/courseTree.do";
      JSONObject params = new JSONObject();
      params.put("personPlanId", activity.getIntent().getExtras().getString("personPlanId"));
      activity.netRequester.callService(url, 4, params);
    } catch (Exception e) {
    }
  }

  static void onFaceVerifyResult(MyCameraActivity activity, Bundle bundle) {
    // Re-enables the button that take_photo disabled before shooting, whatever the result.
    activity.okButton.setClickable(true);
    Logger.log(" \u83b7\u5f97\u9a8c\u8bc1\u7ed3\u679c");
    if (bundle != null) {
      String res = bundle.getString("res");
      int flag = bundle.getInt("nFlag");
      // Any flag but 0 is a failed check: the retry dialog restarts the preview for a new photo.
      if (flag == -1) {
        Logger.log("------getVerifyRes--\u9a8c\u8bc1\u5931\u8d25\uff0c\u91cd\u65b0\u9a8c\u8bc1-----");
        activity.retryDialog.show();
      } else {
        Logger.log("------getVerifyRes-------" + res);
        if (flag == 0) {
          try {
            // res is parsed only when the flag is 0; a parse error or a missing field goes to the
            // catch block below.
            JSONObject result = new JSONObject(res);
            Log.i("\u6d4b\u8bd5---2.1.14\u4eba\u8138\u8bc6\u522b\u63a5\u53e3", result.toString());
            // Only code "00" counts as success; it sets both AppState flags and closes the screen.
            if (result.getString("code").equals("00")) {
              AppState.faceVerified = true;
              AppState.faceVerifyRequired = false;
              ToastUtil.show(activity, "\u4eba\u8138\u9a8c\u8bc1\u6210\u529f\uff01");
              activity.finish();
            } else if (activity != null && !activity.isFinishing()) {
              activity.retryDialog.show();
              ToastUtil.show(activity, result.getString("errorMessage"));
            }
          } catch (Exception e) {
            e.printStackTrace();
            Log.i("2.1.14\u4eba\u8138\u8bc6\u522b\u63a5\u53e3", e.getMessage().toString());
            if (activity != null && !activity.isFinishing()) {
              activity.retryDialog.show();
            }
          }
        } else if (!activity.isFinishing()) {
          activity.retryDialog.show();
        }
      }
    }
  }

  static void onCourseTreeResult(MyCameraActivity activity, Bundle bundle) {
    if (bundle != null) {
      bundle.getString("res");
      // Only a flag of 0 moves on; the plan-node check is sent with isModify "0" and number 5.
      if (bundle.getInt("nFlag") == 0) {
        try {
          String url = HttpHelper.apiUrlPrimary + "/app/checkPlanNode.do";
          JSONObject params = new JSONObject();
          params.put("isModify", "0");
          activity.netRequester.callService(url, 5, params);
        } catch (Exception e) {
        }
      }
    }
  }

  static void onCheckPlanNodeResult(MyCameraActivity activity, Bundle bundle) {
    if (bundle != null) {
      String res = bundle.getString("res");
      if (bundle.getInt("nFlag") == 0) {
        try {
          Log.i("\u6d4b\u8bd5---2.1.5\t\u8ba1\u5212\u8282\u70b9\u63a5\u53e3", "\u6210\u529f");
          activity.handler.sendEmptyMessage(1);
        } catch (Exception e) {
          Logger.log("------getCheckPlanNode--da:" + res + "---Exception--" + e.getMessage());
          activity.handler.sendEmptyMessage(2);
        }
      }
    }
  }

  public void do_back(View v) {
    this.finish();
  }

  public final void requestFaceVerify() {
    try {
      String url = HttpHelper.apiUrlPrimary + "/app/faceVerify.do";
      JSONObject params = new JSONObject();
      params.put("imageBase64Str", BitmapUtils.encodeFileToBase64(photoPath));
      // Reads the saved photo at photoPath and sends it with number 14. If reading or sending
      // throws, nothing is sent and the exception is dropped.
      netRequester.callService(url, 14, params);
    } catch (Exception e) {
    }
  }

  @Override
  public void onAutoFocus(boolean focused, Camera camera) {
  }

  @Override
  public void onClick(View btn) {
    try {
      // The retry dialog was built with this activity as its listener. Confirming restarts the
      // preview, which stops after takePicture, and closes the dialog.
      if (btn.getId() == ViewIds.sure_btn) {
        camera.startPreview();
        retryDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    try {
      setContentView(LayoutIds.activity_myface);
    } catch (Exception e) {
      // finish only schedules closing, so the code below still runs.
      this.finish();
    }

    // When checkMemory returns true, setup stops here and the camera, sensor, dialog and network
    // fields stay unset.
    if (this.checkMemory()) {
      return;
    }

    previewView = (SurfaceView) findViewById(ViewIds.preview);
    surfaceHolder = previewView.getHolder();
    surfaceHolder.addCallback(this);
    // Push-buffer surfaces are needed for camera preview on older Android versions; newer ones set
    // the type themselves.
    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    previewView.setOnClickListener(this);

    sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    sensorManager.registerListener(sensorListener,
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

    retryDialog = new CancelConfirmDialog(this, StyleIds.mydialog, "人脸识别失败，是否重试？", this, "重试");
    retryDialog.setCancelable(false);
    retryDialog.setFinishOnConfirm();

    // handler is created by a field initializer during construction, so it is non-null when passed
    // here.
    netRequester = new ServiceCaller(this, handler);
    faceHelper = new BitmapCropper(this);
    faceHelper.initCropRect();
    postureDialog = new ConfirmDialog(this, StyleIds.mydialog, "手机的拍照姿势不对，请调整手机！");
    okButton = (Button) this.findViewById(ViewIds.btn_ok);
    cancelButton = (Button) this.findViewById(ViewIds.btn_cancel);

    Bundle data = getIntent().getExtras();
    // A missing extras bundle throws a NullPointerException here.
    faceFlag = data.getInt("FlagFace", -1);
  }

  @Override
  public void onPause() {
    // Unregistering here pairs with registering in onResume, so the sensor stops while the screen
    // is paused.
    sensorManager.unregisterListener(sensorListener);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    sensorManager.registerListener(sensorListener,
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
    try {
      if (camera != null) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(PixelFormat.JPEG);
        // 宽，长=宽*4/3
        RelativeLayout.LayoutParams svParams = (RelativeLayout.LayoutParams) previewView
            .getLayoutParams();
        int widthScr = ScreenUtils.getScreenWidth();
        // Dividing by 0.75 makes the view 4:3 tall, e.g. width 1080 gives height 1440, matching
        // the 640x480 picture size.
        int heightScr = (int) (widthScr / 0.75);
        svParams.height = heightScr;
        previewView.setLayoutParams(svParams);

        parameters.setPictureSize(640, 480);

        try {
          // A rejected parameter set is ignored and the preview starts with the camera's previous
          // settings.
          camera.setParameters(parameters);
        } catch (RuntimeException e) {
        }
        camera.startPreview();
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.finish();
    }

  }

  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    if (camera == null) {
      try {
        try {
          // Camera.open takes a camera index. The front-facing constant equals 1, so with two or
          // more cameras index 1 is opened.
          int camNum = Camera.getNumberOfCameras();
          // With fewer than two cameras the only one, 0, is opened, whichever way it faces.
          if (camNum < 2) {
            ToastUtil.show(this, "抱歉，您的设备没有前置摄像头");
            camera = Camera.open(0);
          } else {
            // 固定使用前置摄像头
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
          }
        } catch (RuntimeException e) {
          if ("Fail to connect to camera service".equals(e.getMessage())) {
          } else if ("Camera initialization failed".equals(e.getMessage())) {
          }
          // Any open failure closes the screen; the two message checks above lead to the same
          // path.
          this.finish();
          return;
        }

        try {
          camera.setPreviewDisplay(holder);
          /**
           * 按照时针转90度
           */
          camera.setDisplayOrientation(90);
        } catch (IOException e) {
          e.printStackTrace();
        }
      } catch (Exception e) {
        e.printStackTrace();
        this.finish();
      }
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Clearing the field lets surfaceCreated open the camera again when the surface comes back.
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  public void take_photo(View v) {
    if (orientation == 270) {
      // Stays unclickable until a verify result arrives.
      okButton.setClickable(false);
      camera.autoFocus(MyCameraActivity.this);
      // takePicture runs right after autoFocus without waiting for the focus callback, which is
      // empty.
      camera.takePicture(null, null, pictureCallback);
    } else {
      if (this != null && !this.isFinishing()) {
        postureDialog.show();
      }
    }
  }

  /**
   * Field initializers run during construction in this order, before onCreate, and each helper
   * gets this activity.
   */
  Camera.PictureCallback pictureCallback = new PhotoCaptureCallback(this);

  final SensorEventListener sensorListener = new OrientationSensorListener(this);

  Handler handler = new CameraMessageHandler(this);

}
