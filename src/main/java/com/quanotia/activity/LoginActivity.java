/*
 * Validates the login form, authenticates the app, then sends the user's credentials and saves the
 * session to preferences when the server replies. onCreate adapts the screen to
 * AppConstants.appCode and AppConstants.locationMode, and builds the authenticator and the service
 * caller around one shared Handler. do_login checks the fields and calls the authenticator,
 * requestLogin posts the credential JSON, and handleLoginResult reads the reply Bundle. The
 * province and area views hold display names as text and server codes as tags. onResume fills both
 * from preferences, and requestLogin and handleLoginResult read them back.
 */
package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.baidu.mobstat.StatService;
import com.quanotia.activity.pys.SortCityActivity;
import com.quanotia.custom.ConfirmDialog;
import com.quanotia.custom.TrainTypeDialog;
import com.quanotia.custom.VersionChecker;
import com.quanotia.request.AppAuthenticator;
import com.quanotia.request.ServiceCaller;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Login screen. AppConstants.locationMode decides what location is needed: 0 needs a province and an
 * area, any other value needs only the province field, which is labelled as a city picker when it
 * is 1.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created in onCreate with the shared handler; do_login calls it with the authentication URL.
	 */
	private AppAuthenticator authRequest;
	
	/**
	 * Created in onCreate with the shared handler; requestLogin posts the credential JSON through
	 * it.
	 */
	private ServiceCaller loginRequest;
	
	VersionChecker versionChecker;

	ConfirmDialog sessionExpiredDialog;

	/**
	 * Filled from preferences in onResume and copied into provinceView. An empty value blocks
	 * show_area_dialog.
	 */
	public String provinceName = "";

	public String provinceCode = "";

	/**
	 * Used only when locationMode is 0, where onResume copies it into areaView with a leading
	 * space.
	 */
	public String areaName = "";

	public String areaCode = "";

	TextView passwordView;

	TextView userNameView;

	TextView provinceView;

	TextView areaView;

	Context context;

	Button loginButton;

	TrainTypeDialog trainTypeDialog;

	/**
	 * Receives the authentication GET that onCreate sends on every creation of the screen.
	 */
	JsonHttpResponseHandler authHandler = new LoginResponseHandler(this);
	
	/**
	 * Shared by authRequest and loginRequest, so both kinds of reply reach this activity.
	 */
	Handler handler = new LoginMessageHandler(this);

	/**
	 * 处理登录结果：成功时保存登录信息，失败时提示并恢复登录按钮
	 */
	static void handleLoginResult(LoginActivity activity, Bundle bundle) {
		// Static and given the activity explicitly, so it depends only on the views and fields of
		// the instance passed in.
		try {
			if (bundle != null) {
				String res = bundle.getString("res");
				// nFlag 0 means success, and 1 or 2 show res as a message. Any other flag is
				// ignored.
				int flag = bundle.getInt("nFlag");
				if (flag == 0) {
					Logger.log("------getLoginRes-------" + res);
					JSONObject json = new JSONObject(res);
					String userName = json.getString("userName");
					String userIcon = json.getString("userIcon");
					String userId = json.getString("userId");
					// Saves codes from the view tags and names from the view text. A missing tag
					// throws and ends in the catch below.
					PrefsHelper.putPref(activity.context, "provnum", activity.provinceView.getTag().toString());
					PrefsHelper.putPref(activity.context, "provname", activity.provinceView.getText().toString());
					if (AppConstants.locationMode == 0) {
						PrefsHelper.putPref(activity.context, "areanum", activity.areaView.getTag().toString());
						// Trimmed because onResume prefixes the shown area name with a space.
						PrefsHelper.putPref(activity.context, "areaname", activity.areaView.getText().toString().trim());
					}
					PrefsHelper.putPref(activity.context, "usertype", AppConstants.appCode);
					PrefsHelper.putPref(activity.context, "userName", userName);
					PrefsHelper.putPref(activity.context, "usertextname", activity.userNameView.getText().toString());
					PrefsHelper.putPref(activity.context, "userIcon", userIcon);
					PrefsHelper.putPref(activity.context, "userId", userId);
					PrefsHelper.putPref(activity.context, "address", HttpHelper.apiUrlPrimary);
					// replaceAll removes every "/jpv2", so a base like "x/jpv2" becomes the root
					// "x".
					HttpHelper.rootUrl = HttpHelper.apiUrlPrimary.replaceAll("/jpv2", "");
					activity.versionChecker.checkVersion();
				} else if (flag == 2 || flag == 1) {
					// A res of "50" is replaced by a message greeting the typed user name. A null
					// res throws here and is handled by the catch.
					ToastUtil.show(activity, res.equals("50")
							? activity.userNameView.getText().toString() + "您好，请使用电脑访问并登陆。"
							: res);
					activity.resetLoginButton();
				}
			}
		} catch (Exception e) {
			// Missing JSON keys or null tags end here too: the button is re-enabled and the
			// exception message is shown.
			activity.resetLoginButton();
			ToastUtil.show(activity, e.getMessage());
		}
	}

	final void resetLoginButton() {
		loginButton.setText("登录");
		loginButton.setClickable(true);
	}

	/**
	 * 登录
	 */
	public void do_login(View view) {
		// Checks run in order and stop at the first problem: location first, then user name, then
		// password. In mode 0 the area text is trimmed first, so a lone space from onResume counts
		// as empty.
		String message = "";
		if (AppConstants.locationMode == 0) {
			if (provinceView.getText().toString().equals("")) {
				message = "请选择省份";
			} else if (areaView.getText().toString().trim().equals("")) {
				message = "请选择地区";
			}
		} else {
			if (provinceView.getText().toString().equals("")) {
				message = "请选择地市";
			}
		}
		if (message.equals("")) {
			if (userNameView.getText().toString().equals("")) {
				message = "用户名不能为空";
			} else if (passwordView.getText().toString().equals("")) {
				message = "密码不能为空";
			}
		}
		if (!message.equals("")) {
			ToastUtil.show(context, message);
			return;
		}
		// The button stays unclickable until resetLoginButton runs, so repeated taps cannot start
		// a second request.
		loginButton.setText("在登录过程中,请稍后....");
		loginButton.setClickable(false);
		// 请求登录
		showLoading();
		try {
			String path = HttpHelper.apiUrlPrimary + "/apps/appAuthenticateAction.do";
			this.authRequest.authenticate(path);
		}
		catch(Exception e){
		}
	}

	public final void requestLogin(){
		showLoading();
		try {
			String loginUrl = HttpHelper.apiUrlPrimary + "/app/personLogin.do";
			JSONObject json = new JSONObject();
			json.put("userName", userNameView.getText().toString());
			json.put("pwd", passwordView.getText().toString());
			// In mode 0 the area code is sent as "area". Every other mode sends the province or
			// city code under the same key.
			if (AppConstants.locationMode == 0) {
				json.put("area", this.areaView.getTag().toString());
			} else {
				json.put("area", this.provinceView.getTag().toString());
			}
			json.put("type", AppConstants.appCode);
			this.loginRequest.callService(loginUrl, 2, json);
		} catch (Exception exception) {
		}
	}
	
	@Override
	public void onBackPressed() {
		// Ends the whole process instead of only finishing this activity.
		System.exit(0);
	}

	@Override
	public void onClick(View v) {
		// Only views with a tag react. The tag text is parsed as a URI and opened with
		// ACTION_VIEW.
		if(v.getTag() == null){
			return;
		}
		Uri uri = Uri.parse(v.getTag().toString());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_login);
		context = this;
		setViews();
		// Stays 0 for app codes other than "cx" and "cy", and so does btnResId below.
		int logoResId = 0;
		if (AppConstants.appCode.equals("cx")) {
			logoResId = DrawableRes.ic_launcher_cx;
		} else if (AppConstants.appCode.equals("cy")) {
			logoResId = DrawableRes.ic_launcher_cy;
		}
		ImageView img = (ImageView) findViewById(ViewIds.iv_logo);
		img.setBackgroundResource(logoResId);
		int btnResId = 0;
		Button btnLogin = (Button) findViewById(ViewIds.btn_ok);
		if (AppConstants.appCode.equals("cx")) {
			btnResId = DrawableRes.login_bgbtn_cx;
		} else if (AppConstants.appCode.equals("cy")) {
			btnResId = DrawableRes.login_bgbtn_cy;
		}
		btnLogin.setBackgroundResource(btnResId);

		// Fetches the same authentication URL that do_login uses, but the reply goes to
		// authHandler.
		String path = HttpHelper.apiUrlPrimary + "/apps/appAuthenticateAction.do";
		HttpHelper.get(this, path, authHandler);
		View vAreaLine = findViewById(ViewIds.area_name_line);
		View vAreaLay = findViewById(ViewIds.lay_area);
		if (AppConstants.locationMode == 1) {
			// Mode 1 relabels the province field as a city picker, matching the "请选择地市" check in
			// do_login.
			provinceView.setHint("选择地市");
		}
		// Any non-zero locationMode hides the area row, which matches the checks in do_login.
		if (AppConstants.locationMode != 0) {
			vAreaLine.setVisibility(View.GONE);
			vAreaLay.setVisibility(View.GONE);
		} else {
			vAreaLay.setVisibility(View.VISIBLE);
		}
		sessionExpiredDialog = new ConfirmDialog(this,
				"会话已过期，请退出重新登录", "确定", new LoginExitListener(this));
		versionChecker = new VersionChecker(this, IndexActivity.class, 1);
		this.authRequest = new AppAuthenticator(this, handler);
		this.loginRequest = new ServiceCaller(this, handler);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "登录");
	}

	/**
	 * 恢复登录省份和地区名称/编码、用户名信息
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "登录");
		if (provinceView == null) {
			finish();
		}
		// A saved province replaces the fields only when its name is non-empty. Otherwise the
		// current fields are kept.
		String value = PrefsHelper.getPref("provname", context);
		if (!value.equals("")) {
			provinceName = value;
			provinceCode = PrefsHelper.getPref("provnum", context);
		}
		if (AppConstants.locationMode == 0) {
			value = PrefsHelper.getPref("areaname", context);
			if (!value.equals("")) {
				areaName = value;
				areaCode = PrefsHelper.getPref("areanum", context);
			}
		}
		value = PrefsHelper.getPref("usertextname", context);
		if (!value.equals("")) {
			userNameView.setText(value);
		}
		// The code goes into the tag, where requestLogin and handleLoginResult read it.
		provinceView.setText(provinceName);
		provinceView.setTag(provinceCode);
		if (AppConstants.locationMode == 0) {
			if (!areaName.equals("")) {
				areaView.setText(" " + areaName.trim());
			}
			areaView.setTag(areaCode);
		}
		// The password is cleared on every resume, while the user name is restored from
		// "usertextname".
		passwordView.setText("");
	}

	public void select_traintype(View view) {
		trainTypeDialog.dismiss();
	}

	/**
	 * 选择地区
	 */
	public void show_area_dialog(View view) {
		// An area can only be chosen after a province. The province name and code go to
		// CityActivity as "province" and "dept".
		if (provinceName.equals("")) {
			ToastUtil.show(context, "请选择省份");
			return;
		}
		Intent area = new Intent(context, CityActivity.class);
		area.putExtra("province", provinceName);
		area.putExtra("dept", provinceCode);
		startActivity(area);
	}

	/**
	 * 选择省份
	 */
	public void show_dialog(View view) {
		Intent provinceIntent = new Intent(context, ProvinceActivity.class);
		// With locationMode 1 the city comes from SortCityActivity. Every other value uses
		// ProvinceActivity.
		if (AppConstants.locationMode == 1) {
			Intent sortCity = new Intent(context, SortCityActivity.class);
			startActivity(sortCity);
		} else {
			startActivity(provinceIntent);
		}
	}

	private void setViews() {
		provinceView = (TextView) findViewById(ViewIds.prov_name);
		areaView = (TextView) findViewById(ViewIds.area_name);
		// Cast to EditText but stored as TextView, since only getText and setText are needed.
		userNameView = (EditText) findViewById(ViewIds.username);
		passwordView = (EditText) findViewById(ViewIds.password);
		loginButton = (Button) findViewById(ViewIds.btn_ok);
		trainTypeDialog = new TrainTypeDialog(this);
	}

	public void show_traintype(View view) {
		// LoginTypeActivity sets AppConstants.appCode and displayName, which onCreate and
		// requestLogin read.
		Intent type = new Intent(context, LoginTypeActivity.class);
		startActivity(type);
	}
}
