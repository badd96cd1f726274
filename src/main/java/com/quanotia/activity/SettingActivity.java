/*
 * Runs the settings screen and reports page start and end to StatService on resume and pause. It
 * opens the password, about, feedback and version screens, and shows a share panel whose four
 * buttons send a fixed promotional text through ShareHelper. The logout button opens a confirm
 * dialog whose listener is this activity, and onClick handles that dialog's confirm button.
 * Results from other activities are passed to ShareHelper, and the five images are cleared on
 * destroy.
 */
package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.quanotia.AppManager;
import com.quanotia.R;
import com.quanotia.AppState;
import com.quanotia.util.ImageRecycler;
import com.quanotia.util.ShareHelper;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	String shareText = "";
	/**
	 * The same name goes to onPageStart and onPageEnd so the two calls pair up.
	 */
	String pageName = "设置";
	Context context;
	
	ImageView imageA, imageB, imageC, imageD, imageF;
	
	com.quanotia.custom.CancelConfirmDialog exitDialog;
	
	ShareHelper shareHelper;
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, pageName);//统计设置界面
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, pageName);//统计设置界面
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_setting);
		} catch (Exception e) {
			finish();
		}
		
		this.context = this;
		
		imageA = (ImageView) findViewById(R.id.iv_a);
		imageB = (ImageView) findViewById(R.id.iv_b);
		imageC = (ImageView) findViewById(R.id.iv_c);
		imageD = (ImageView) findViewById(R.id.iv_d);
		imageF = (ImageView) findViewById(R.id.iv_f);
		
		// onClick acts only on R.id.sure_btn; any other click passed to it does nothing.
		exitDialog = new com.quanotia.custom.CancelConfirmDialog(this, "是否退出登录", "是", "否", this);
		
		String appName = getResources().getString(R.string.app_name);
		File icon = new File(getResources().getString(R.drawable.ic_launcher));
		
		// Built once here, so every share button uses the same helper and app name.
		shareHelper = new ShareHelper(context, appName, icon);
		
		String shareTitle = getResources().getString(R.string.app_name);
		shareText = shareTitle + "，是面向江苏省道路运输全行业提供在线学习的新型远程培训平台。目前，平台开发的驾培初学理论课程、道路客货运输驾驶员继续教育课程已在全省推广应用，将课程装进口袋，随时随地，想学就学！";
	}
	
	
	/**
	 * Only shows the logout confirmation; a failure to show it is ignored, and the logout itself
	 * happens in onClick.
	 */
	public void do_reload(View v) {
		try {
			if (exitDialog != null) {
				exitDialog.show();
			}
		} catch (Exception e) {
			
		}	
	}
	
	public void show_modify_password(View v) {
		startActivity(new Intent(this, ModifyPassActivity.class));
	}
	
	public void show_about_us(View v) {
		startActivity(new Intent(this, AboutUsActivity.class));
	}
	
	public void show_feedback(View v) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}
	
	public void show_update(View v) {
		startActivity(new Intent(this, VersionActivity.class));
	}
	
	public void do_share(View v) {
		// The panel stays visible until hide_share_pannel hides it; sharing does not hide it.
		findViewById(R.id.share_pannel).setVisibility(View.VISIBLE);
	}
	
	public void hide_share_pannel(View v) {
		findViewById(R.id.share_pannel).setVisibility(View.GONE);
	}
	
	/**
	 * A view with none of the four ids shares nothing.
	 */
	public void share(View v) {
		if (v.getId() == R.id.btn_weixin) {
			shareHelper.shareToWeixin(shareText);
		} else if (v.getId() == R.id.btn_pengyou) {
			shareHelper.shareToWeixinCircle(shareText);
		} else if (v.getId() == R.id.btn_sina) {
			shareHelper.shareToSina(shareText);
		} else if (v.getId() == R.id.btn_qzone) {
			shareHelper.shareToQZone(shareText);
		}
	}
	
	public void do_back(View v) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode reaches ShareHelper; the request code and data are not used here.
		shareHelper.shareByPlatformCode(resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure_btn) {
			// Unless another app logged the user in (isAutoLogin), LoginActivity starts with
			// CLEAR_TOP and then System.exit(0) ends the process. Otherwise every activity is
			// finished and the app exits.
			if (AppState.isAutoLogin == false) {
				Log.i("test", "------重新登录------");
				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				System.exit(0);
			} else {
				AppManager.finishAll();
				AppManager.exitApp();
			}
		}
	}

	protected void onDestroy() {
		// The five images are cleared when the screen closes, not on stop: nothing sets them
		// again, and they must still show on return from a screen opened here.
		ImageRecycler.clear(imageA);
		ImageRecycler.clear(imageB);
		ImageRecycler.clear(imageC);
		ImageRecycler.clear(imageD);
		ImageRecycler.clear(imageF);
		super.onDestroy();
	}
	
}
