/*
 * Feeds City entries to a ListView and groups them by head letter. Each row shows the city name,
 * and the first row of each letter group also shows the letter as a header. Sections are
 * identified by the char code of the first letter, which getPositionForSection and
 * getSectionForPosition exchange and LetterSelectListener uses for jumping.
 */
package com.quanotia.activity.pys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;

import java.util.List;

public final class CityAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * Holds the caller's list by reference, since both the constructor and updateCities assign it
	 * directly; a null list makes getCount throw.
	 */
	private List cities = null;
	private Context context;
	
	public CityAdapter(Context context, List cities) {
		this.context = context;
		this.cities = cities;
	}
	
	public final void updateCities(List cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}
	
	public final int getCount() {
		return this.cities.size();
	}

	public final Object getItem(int position) {
		return cities.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	
	/**
	 * Scans linearly for the first entry whose upper-cased head letter starts with the given char,
	 * and returns -1 when none matches; e.g. section 'B' over letters A, B, B returns 1.
	 */
	public final int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = ((City) cities.get(i)).getHeadLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public final int getSectionForPosition(int position) {
		return ((City) cities.get(position)).getHeadLetter().charAt(0);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		City city = ((City)cities.get(position));
		// Rows are inflated once and then reused, and the ViewHolder kept in the tag saves
		// repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					LayoutIds.py_city_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(ViewIds.title);
			viewHolder.catalogView = (TextView) convertView.findViewById(ViewIds.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
 
		int section = getSectionForPosition(position);
		
		// A row shows the letter header only when it is the first position of its group, which
		// relies on the list being sorted so that equal letters sit together.
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(city.getHeadLetter());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}
		
		viewHolder.titleView.setText(city.getCityName());
		return convertView;
	}


	@Override
	public Object[] getSections() {
		return null;
	}
	
}
