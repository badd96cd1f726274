/*
 * Screen that lists cities for the user to pick one. onCreate only shows a loading state and
 * starts the authentication request. All list setup happens later in SortCityHandler when the 9001
 * reply arrives, so adapter, listView and the other view fields stay null until then.
 */
package com.quanotia.activity.pys;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.quanotia.activity.BaseActivity;
import com.quanotia.util.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class SortCityActivity extends BaseActivity {
	
	ListView listView;
	List cities=new ArrayList();
	SideBar sideBar;
	TextView dialogText;
	CityAdapter adapter;
	ClearEditText filterEdit;
	CityComparator comparator;
	String provinceId = "";//省自治区Id
	String provinceName = "";//省自治区名字
	
	/**
	 * Created along with the activity and passed to AuthRequester, so both the failure and list
	 * replies arrive here.
	 */
	Handler handler = new SortCityHandler(this);
	AuthRequester authHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activity_py_city);
		
		authHelper=new AuthRequester(this, handler);
		showLoading();
		HttpHelper.sendRequest(authHelper.context, HttpHelper.apiUrlSecondary+"/apps/appAuthenticateAction.do", new AuthResponseHandler(authHelper));
	}
}
