package com.quanotia.activity.pys;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class FilterTextWatcher implements TextWatcher {
	
	final SortCityActivity activity;
	
	FilterTextWatcher(SortCityActivity sortCityActivity) {
		activity = sortCityActivity;
	}
	
	public final void afterTextChanged(Editable et) {
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence,
			int arg1, int arg2, int arg3) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int arg1,
			int arg2, int arg3) {
		String filterStr = charsequence.toString();
		List<City> filterDateList = new ArrayList<City>();
		
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = activity.cities;
		} else {
			filterDateList.clear();
			
			for (Iterator<City> iterator = activity.cities.iterator(); iterator.hasNext();) {
				City city = iterator.next();
				String cityName = city.getCityName();
				String headLetter = city.getHeadLetter();
				String pinyin = city.getPinyin();
				if ((cityName.indexOf(filterStr) != -1) || headLetter.equals(filterStr) || pinyin.startsWith(filterStr.toLowerCase())) {
					filterDateList.add(city);
				}
			}
		}

		Collections.sort(filterDateList, activity.comparator);
		activity.adapter.updateCities(filterDateList);
	}
}
