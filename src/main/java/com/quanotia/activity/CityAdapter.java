/*
 * Renders activity.cities as plain text rows, reading the list live on every call, so handlers
 * that append to it only have to call notifyDataSetChanged.
 */
package com.quanotia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.res.LayoutIds;

final class CityAdapter extends BaseAdapter {
    final CityActivity activity;

    CityAdapter(CityActivity cityActivity) {
        activity = cityActivity;
    }

    @Override
    public int getCount() {
        return activity.cities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of item_province is cast straight to TextView below, so that layout must
            // stay a bare TextView.
            convertView = activity.getLayoutInflater().inflate(LayoutIds.item_province, null);
        }
        ((TextView) convertView).setText(activity.cities.get(position).areaName);
        // The tag is rewritten on every bind because a recycled row still carries the previous
        // city's areaId.
        convertView.setTag(activity.cities.get(position).areaId);
        return convertView;

    }

}
