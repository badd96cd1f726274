/*
 * Final step of the city screen's request chain: it receives either -1 from a failed
 * authentication or the relayed 9001 department list reply. For 9001 with nFlag 0 it parses the
 * JSON array into City objects, then wires up the side bar, list view, adapter and filter field.
 * An nFlag of 1 or 2 shows an error toast instead.
 */
package com.quanotia.activity.pys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

final class SortCityHandler extends Handler {

	final SortCityActivity activity;
	
	SortCityHandler(SortCityActivity sortCityActivity) {
		activity = sortCityActivity;
	}
	public final void handleMessage(Message msg) {
		// Loading is hidden for every message before the code is checked, so it clears on both
		// success and failure.
		activity.hideLoading();
		
		Bundle data=msg.getData();
		
		switch (msg.what){
			case -1:
			ToastUtil.show(activity.context, "请求服务失败。");
			break;
			case 9001:{
				
				try {
					if(data!=null){
						String res=data.getString("res");
						int nFlag=data.getInt("nFlag");
						
						if(nFlag==0){
							
							// Each element must carry address, cityid, cityname, headch and
							// pinyin. A missing key throws, and the catch below then skips the
							// rest of the setup while keeping the cities already added.
							JSONArray array = new JSONArray(res);
							JSONObject object ;
							City city;
							for(int i=0;i<array.length();i++){
								object=array.getJSONObject(i);
								city = new City();
								city.setAddress(object.getString("address"));
								city.setCityId(object.getInt("cityid"));
								city.setCityName(object.getString("cityname"));
								city.setHeadLetter(object.getString("headch"));
								city.setPinyin(object.getString("pinyin"));
								// Entries are appended to the activity's existing list, which is
								// not cleared first.
								activity.cities.add(city);
							}
							
							activity.comparator = new CityComparator();
							activity.sideBar = (SideBar) activity.findViewById(ViewIds.sidrbar);
							activity.dialogText = (TextView) activity.findViewById(ViewIds.dialog);
							activity.sideBar.setTextView(activity.dialogText);

							activity.sideBar.setOnLetterChangedListener(new LetterSelectListener(activity));

							activity.listView = (ListView) activity.findViewById(ViewIds.country_lvcountry);
							activity.listView.setOnItemClickListener(new CityItemClickListener(activity));
							
							// The list is sorted before the adapter is built, so each head-letter
							// group is contiguous for the section headers.
							Collections.sort(activity.cities, activity.comparator);
							activity.adapter = new CityAdapter(activity, activity.cities);
							activity.listView.setAdapter(activity.adapter);
							
							activity.filterEdit = (ClearEditText) activity.findViewById(ViewIds.filter_edit);

							activity.filterEdit.addTextChangedListener(new FilterTextWatcher(activity));
						}else if(nFlag==2){
							ToastUtil.show(activity.context, "掉用户服务失败！");
						}else if(nFlag==1){
							ToastUtil.show(activity.context, "掉用户服务失败！");
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}break;
		}
		
	}
}
