/*
 * Holds one header section of the province list: the header text and the provinces filed under it.
 * Both start empty, so a group can be rendered before any province is added.
 */
package com.quanotia.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份组实体类
 */
final class ProvinceGroup {
    String headch;
    List<ProvinceInfo> provinces;
    final ProvinceActivity activity;

    ProvinceGroup(ProvinceActivity provinceActivity) {
        activity = provinceActivity;
        headch = "";
        provinces = new ArrayList<ProvinceInfo>();
    }
}
