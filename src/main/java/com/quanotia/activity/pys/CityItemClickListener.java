/*
 * When a row is tapped, stores that city's id and name on the activity and points
 * HttpHelper.apiUrlPrimary at the city's address plus "/jpv2". It then finishes the activity and
 * saves the id and name under "provnum" and "provname".
 */
package com.quanotia.activity.pys;

import android.view.View;
import android.widget.AdapterView;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final SortCityActivity activity;
	
	CityItemClickListener(SortCityActivity sortCityActivity) {
		activity = sortCityActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Reads the item from the adapter, so position indexes the currently filtered list, not
		// the full one.
		City city =((City)activity.adapter.getItem(position));
		activity.provinceId = city.getCityId()+"";
		activity.provinceName = city.getCityName();
    	HttpHelper.apiUrlPrimary = city.getAddress()+"/jpv2";
    	activity.finish();
		PrefsHelper.putPref(activity.context, "provnum", activity.provinceId);
    	PrefsHelper.putPref(activity.context, "provname", activity.provinceName);
	}

}
