/*
 * Lets the user pick a city, or for some app variants an enterprise, within the province passed in
 * the intent. onCreate sets up the header and the adapter, then requests the city list or an
 * enterprise list depending on AppConstants.appCode, and the response handlers receive this
 * activity. Tapping an entry calls do_click, which records its name and code; saveSelection then
 * writes them to preferences and closes the screen.
 */
package com.quanotia.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity {
	
	TextView typeText;
	TextView provinceText;
	TextView cityText;
	Button cityButton;
	Button sureButton;
	
	ListView listView;
	String province;
	CityAdapter adapter;
	
	String cityName = "";
	String cityCode = "";
	
	List<CityArea> cities = new ArrayList<CityArea>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_city);
		
		ViewPager viewPager = (ViewPager)findViewById(ViewIds.ad_images);
		if (AppConstants.appCode.equals("cx")) {
			viewPager.setBackgroundResource(DrawableRes.pic_index_cx);
		} else if (AppConstants.appCode.equals("cy")) {
			viewPager.setBackgroundResource(DrawableRes.pic_index_cy);
		} else {
			viewPager.setBackgroundResource(0);
		}
		
		typeText = (TextView)findViewById(ViewIds.type_text);
		provinceText = (TextView)findViewById(ViewIds.province_text);
		
		typeText.setText(Html.fromHtml("学习类型：<font color='#4480dd'>"+AppConstants.displayName+"</>"));
		// Requires the launching intent to carry extras, because getExtras() returns null when
		// there are none and this line would throw.
		province = getIntent().getExtras().getString("province");
		provinceText.setText(Html.fromHtml("所在省份：<font color='#4480dd'>"+province+"</>"));
		
		listView = (ListView)findViewById(ViewIds.listview);
		adapter = new CityAdapter(this);
		listView.setAdapter(adapter);
		
		
		cityText = (TextView)findViewById(ViewIds.text_city);
		cityButton = (Button)findViewById(ViewIds.btn_city);
		// 加载城市列表
		if (AppConstants.appCode.equals("cx")){
			requestCityList();
		} else if (AppConstants.appCode.equals("cy")) {
			requestCityList();
		} else if (AppConstants.appCode.equals("nt")) {
			// 加载企业列表
			String url = HttpHelper.apiUrlPrimary + "/app/enterpriseList.do";
			
			HttpHelper.getWithParams(this,  url,  null, new EnterpriseHandler(this));
			
			cityButton.setText("选择企业");
			cityText.setText("选择您报名点所在企业");
		} else if (AppConstants.appCode.equals("aq")) {
			String url = HttpHelper.apiUrlPrimary + "/app/getSafeEducation.do";
			
			HttpHelper.getWithParams(this,  url,  null, new SafeEducationHandler(this));
			
			cityButton.setText("选择企业");
			cityText.setText("选择您报名点所在企业");
		}
		
		sureButton = (Button)findViewById(ViewIds.btn_sure);
		// The confirm button is hidden, so a selection is saved as soon as an entry is tapped.
		sureButton.setVisibility(View.GONE);
	}
	/**
	 * JSON加载
	 */
	private void requestCityList() {
		
		// Without a dept extra, only a log line is written and no request is sent, so the list
		// stays empty.
		if (getIntent().getStringExtra("dept") == null) {
			Log.i("无法获取dept","无法获取dept");
		}else{
			RequestParams params = new RequestParams();

			JSONObject paraJson = new JSONObject();
			JSONObject internal = new JSONObject();

			try {
				// 当前区域
				String strDept = getIntent().getStringExtra("dept");
				Log.i("test----strDept-",strDept);
				internal.put("dept", strDept);
				// The dept is wrapped as JSON, encrypted and sent inside a data parameter beside a
				// ts field. Any exception is swallowed, so the request may go out with these
				// fields missing.
				paraJson.put("internal", PrefsHelper.encrypt(internal.toString(), this));
				paraJson.put("ts", "1413791674");
			} catch (JSONException e) {
			} catch (Exception e) {
			}

			params.put("data", paraJson.toString());
			Log.i("cityListrequest", params.toString());
			showLoading();

			String url = HttpHelper.apiUrlPrimary + "/app/cityList.do";
			
			// The cy variant calls a different endpoint with the same parameters.
			if (AppConstants.appCode.equals("cy")) {
				url = HttpHelper.apiUrlPrimary + "/app/cityEducationList.do";
			}

			HttpHelper.getWithParams(this, url, params, new CityHandler(this));
		}

	}
	
	public void do_click(View v) {
				
		if (v.getId() == ViewIds.btn_sure) {
			// 确定选择
			saveSelection();
		} else if (v.getId() == ViewIds.province_text) {
			String name = ((TextView)v).getText().toString();
			// Mode 0 stores the bare name, and mode -1 prefixes the province, e.g. Yunnan and
			// Kunming give Yunnan/Kunming. Any other mode leaves cityName empty.
			if (AppConstants.locationMode == 0) {
				cityName = name;
			} else if (AppConstants.locationMode == -1) {
				cityName = province +"/" + name;
			}
			
			// The tapped view's tag carries the code to save.
			cityCode = (v).getTag().toString();
			
			cityButton.setText(name);
			cityText.setVisibility(View.GONE);
			
			saveSelection();
		}
	}
	
	private void saveSelection() {
		// Mode 0 writes the areanum and areaname keys (NoticeDialog reads areanum), and mode -1
		// writes the province keys. For any other mode nothing is written, but the screen still
		// closes.
		if (AppConstants.locationMode == 0) {
			PrefsHelper.putPref(context, "areanum", cityCode);
			PrefsHelper.putPref(context, "areaname", cityName);
		} else if (AppConstants.locationMode == -1) {
			PrefsHelper.putPref(context, "provnum", cityCode);
			PrefsHelper.putPref(context, "provname", cityName);
		}
		
		finish();
	}
}
