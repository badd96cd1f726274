/*
 * Filters the province list as the user types. After each edit it scans activity.items and
 * regroups only the matches, so the display always shows a subset of the full list and never
 * changes the list itself.
 */
package com.quanotia.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份搜索框变化监听
 */
final class ProvinceSearchWatcher implements TextWatcher {
    final ProvinceActivity activity;

    ProvinceSearchWatcher(ProvinceActivity provinceActivity) {
        activity = provinceActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        List<ProvinceInfo> templist = new ArrayList<ProvinceInfo>();
        for (int i = 0; i < activity.items.size(); i++) {
            // An item matches when its name contains the typed text as typed, or its header
            // contains the uppercased text; e.g. typing "b" matches header "B". Empty text matches
            // every item, because contains("") is always true.
            if (activity.items.get(i).provinceName.contains(activity.keyText.getText().toString()) || activity.items.get(i).headch.contains(activity.keyText.getText().toString().toUpperCase())) {
                templist.add(activity.items.get(i));
            }
        }
        // A fresh list is built on every edit, leaving activity.items whole for the next
        // keystroke.
        activity.groupProvinces(templist);
    }
}
