/*
 * Holds one province record decoded from the province list reply. Every field starts as an empty
 * string, so an unfilled record still matches and displays as empty text.
 */
package com.quanotia.activity;

/**
 * 省份实体类
 */
final class ProvinceInfo {
    String provinceName;
    String address;
    String headch;
    String dept;
    final ProvinceActivity activity;

    ProvinceInfo(ProvinceActivity provinceActivity) {
        activity = provinceActivity;
        provinceName = "";
        address = "";
        headch = "";
        dept = "";
    }
}
