/*
 * Lets the user pick a province, which sets the primary server address for the app. onCreate
 * builds 26 letter groups and asks the secondary server to authenticate, and groupProvinces fills
 * the list with only the groups that hold provinces. Tapping a province stores its address plus
 * "/jpv2" as HttpHelper.apiUrlPrimary and in the "address" pref, then authenticates against it.
 * The handlers passed to each request drive the next step, and saveProvince or openCity records
 * the choice and closes the screen.
 */
package com.quanotia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotia.R;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.NetworkUtils;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity{

	ListView listView;
	ProvinceAdapter adapter;
	List<ProvinceInfo> items = new ArrayList<ProvinceInfo>();
	
	TextView typeText;
	/**
	 * One ProvinceGroup per entry of letters, in A to Z order; groupProvinces refills these same
	 * objects on each call.
	 */
	List sections;
	EditText keyText;
	Button sureButton;
	String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	Context context;
	
	/**
	 * Empty until a province is tapped; the sure button refuses to authenticate while it stays
	 * empty.
	 */
	String selectedUrl = "";
	String provinceName = "";			// 保存选中的省份名称
	String provinceNum = "";			// 对应省份的编码
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		this.context = this;
		
		// 根据appcode显示对应的背景图
		int resId = 0;
		// Only "cx" and "cy" have a background here. Any other appCode leaves resId at 0 (no background).
		if (AppConstants.appCode.equals("cx")) {
			resId = R.drawable.pic_index_cx;
		}
		if (AppConstants.appCode.equals("cy")) {
			resId = R.drawable.pic_index_cy;
		}
		((ViewPager) findViewById(R.id.ad_images)).setBackgroundResource(resId);
		
		// Without a network the screen stops here, before the groups, list, search box or any
		// request are set up.
		if (NetworkUtils.getNetworkType(context) == NetworkUtils.TYPE_NONE) {
			ToastUtil.show(context, "没有网络可用!");
			return;
		}
		
		sections = new ArrayList();
		for (int i = 0; i < letters.length; i++) {
			ProvinceGroup group = new ProvinceGroup(this);
			group.headch = letters[i];
			sections.add(group);
		}
		
		typeText = (TextView) findViewById(R.id.type_text);
		
		String appType = AppConstants.displayName;
		
		typeText.setText(Html.fromHtml("学习类型：<font color='#4480dd'>" + appType + "</>"));

		listView = (ListView) findViewById(R.id.listview);
		adapter = new ProvinceAdapter(this);
		listView.setAdapter(adapter);
		
		showLoading();
		// The first request goes to the secondary server; the chosen province later switches calls
		// to apiUrlPrimary.
		HttpHelper.get(this, HttpHelper.apiUrlSecondary + "/apps/appAuthenticateAction.do", new InitKeyResponseHandler(this));
		
		keyText = (EditText) findViewById(R.id.key_text);
		keyText.addTextChangedListener(new ProvinceSearchWatcher(this));
		
		sureButton = (Button) findViewById(R.id.btn_sure);
		sureButton.setVisibility(View.GONE);
	}
	
	public void do_click(View v) {
		if (v.getId() == R.id.btn_sure) {
			if (selectedUrl.length() <= 0) {
				Toast.makeText(context, "请选择省份", 2000).show();
			} else {
				HttpHelper.apiUrlPrimary = selectedUrl;
				authenticate();
			}
		} else if (v.getId() == R.id.province_text) {
			// The view's tag must be the ProvinceInfo of the tapped row; its address gets "/jpv2"
			// appended to form the server base.
			selectedUrl = ((ProvinceInfo) v.getTag()).address + "/jpv2";
			
			provinceName = ((TextView) v).getText().toString();
			provinceNum = ((ProvinceInfo) v.getTag()).dept;
			
			
			
			((TextView) findViewById(R.id.btn_province)).setText(provinceName);
			findViewById(R.id.text_province).setVisibility(View.GONE);
			
			if (selectedUrl.length() <= 0) {
				Toast.makeText(context, "请选择省份", 2000).show();
			} else {
				HttpHelper.apiUrlPrimary = selectedUrl;
				// Only a row tap saves the address; the sure button sets apiUrlPrimary without
				// storing it.
				PrefsHelper.putPref(context, "address", HttpHelper.apiUrlPrimary);
				authenticate();
			}
		}
	}

	private void authenticate() {
		// The reply goes to ProvinceKeyHandler, which is given this activity.
		HttpHelper.get(context,HttpHelper.apiUrlPrimary + "/apps/appAuthenticateAction.do",new ProvinceKeyHandler(this));
	}
	
	// 请求省份列表，cy类型使用继续教育的省份列表
	void loadProvinceList() {
		String url = HttpHelper.apiUrlSecondary + "/app/provinceList.do";
		// For example, appCode "cy" requests /app/provinceEducationList.do and any other appCode
		// requests /app/provinceList.do, both on the secondary server.
		HttpHelper.getWithParams(this, AppConstants.appCode.equals("cy") ? HttpHelper.apiUrlSecondary + "/app/provinceEducationList.do" : url, null, new ProvinceListHandler(this));
	}
	
	// 按首字母将省份分组，只显示有省份的分组
	void groupProvinces(List list) {
		// Each pass rebuilds one letter's group from scratch. The match is case-sensitive, so a
		// lowercase headch joins no group. An empty headch makes substring throw.
		for (int i = 0; i < sections.size(); i++) {
			ProvinceGroup group = (ProvinceGroup) sections.get(i);
			Log.i("headvosch", group.headch);
			group.provinces.clear();
			for (int j = 0; j < list.size(); j++) {
				ProvinceInfo info = (ProvinceInfo) list.get(j);
				if (group.headch.equals(info.headch.substring(0, 1))) {
					group.provinces.add(info);
				} else if (group.headch.equals(info.headch)) {
					group.provinces.add(info);
				}
			}
		}
		// Only groups that received a province reach the adapter, still in letter order; if
		// provinces start only with A and J, the list shows just those two headers.
		List groups = new ArrayList();
		for (int i = 0; i < sections.size(); i++) {
			if (((ProvinceGroup) sections.get(i)).provinces.size() > 0) {
				groups.add(sections.get(i));
			}
		}
		adapter.setGroups(groups);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Stores the dept code and shown name of the last tapped province, then closes the screen.
	 */
	void saveProvince() {
		PrefsHelper.putPref(context, "provnum", provinceNum);
		PrefsHelper.putPref(context, "provname", provinceName);
		finish();
	}
	
	/**
	 * Hands the same name and dept code to CityActivity instead of saving them, and closes this
	 * screen so back skips it.
	 */
	protected final void openCity(){
		Intent intent = new Intent(context, CityActivity.class);
		intent.putExtra("province", provinceName);
		intent.putExtra("dept", provinceNum);
		startActivity(intent);
		finish();
	}
}
