/*
 * Shows provinces grouped under header text. Each list row is one ProvinceGroup: the header sits
 * at the top and one inflated text view per province is added to the row's child layout. The
 * activity builds the groups and passes them in through setGroups. setGroups only swaps the
 * reference, so the caller still has to trigger a redraw.
 */
package com.quanotia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ColorRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

final class ProvinceAdapter extends BaseAdapter {
    List<ProvinceGroup> groups = new ArrayList<ProvinceGroup>();
    final ProvinceActivity activity;

    ProvinceAdapter(ProvinceActivity provinceActivity) {
        activity = provinceActivity;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up at the next
     * redraw.
     */
    public void setGroups(List<ProvinceGroup> items) {
        this.groups = items;
    }

    @Override
    public int getCount() {
        return groups.size();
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
            convertView = activity.getLayoutInflater().inflate(LayoutIds.item_headch, null);
        }
        ((TextView) convertView.findViewById(ViewIds.headch)).setText(groups.get(position).headch);
        LinearLayout layout = (LinearLayout) convertView.findViewById(ViewIds.child_layout);
        // A recycled row still holds the previous group's province views, so they are cleared
        // before this group's are added.
        layout.removeAllViews();
        for (int i = 0; i < groups.get(position).provinces.size(); i++) {
            TextView text = (TextView) activity.getLayoutInflater().inflate(LayoutIds.item_province, null);
            text.setText(groups.get(position).provinces.get(i).provinceName);
            // Each province view carries its full ProvinceInfo as its tag, not just the name.
            text.setTag(groups.get(position).provinces.get(i));
            layout.addView(text);
        }
        // A header equal to this literal label is drawn white on blue. Every other header is set
        // back to black on light grey, which recycled rows need so they do not keep the
        // highlighted style.
        if (groups.get(position).headch.equals("常用省份")) {
            ((TextView) convertView.findViewById(ViewIds.headch)).setTextColor(activity.getResources().getColor(ColorRes.white));
            ((TextView) convertView.findViewById(ViewIds.headch)).setBackgroundResource(ColorRes.blue);
        } else {
            ((TextView) convertView.findViewById(ViewIds.headch)).setTextColor(activity.getResources().getColor(ColorRes.black));
            ((TextView) convertView.findViewById(ViewIds.headch)).setBackgroundResource(ColorRes.lightGrey);
        }
        return convertView;
    }

}
