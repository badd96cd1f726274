/*
 * Filters the activity's full city list again on every text change and pushes the sorted result
 * into the adapter. An empty query hands over the full list itself, so that list is only ever
 * reordered and never shrunk.
 */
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
	
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		String filterStr = s.toString();
		List<City> filteredCities = new ArrayList<City>();
		
		if (TextUtils.isEmpty(filterStr)) {
			filteredCities = activity.cities;
		} else {
			filteredCities.clear();
			
			for (Iterator<City> iterator = activity.cities.iterator(); iterator.hasNext();) {
				City city = iterator.next();
				String cityName = city.getCityName();
				String headLetter = city.getHeadLetter();
				String pinyin = city.getPinyin();
				// A city matches when its name contains the query, its head letter equals the
				// query exactly, or its pinyin starts with the lower-cased query; e.g. "B" matches
				// head letter "B" and any pinyin starting with "b".
				if ((cityName.indexOf(filterStr) != -1) || headLetter.equals(filterStr) || pinyin.startsWith(filterStr.toLowerCase())) {
					filteredCities.add(city);
				}
			}
		}

		// Sorting keeps equal head letters next to each other, which CityAdapter needs to show one
		// header per group.
		Collections.sort(filteredCities, activity.comparator);
		activity.adapter.updateCities(filteredCities);
	}
}
