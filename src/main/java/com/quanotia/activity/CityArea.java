/*
 * Holds one area's display name and id, both empty strings until filled from server JSON.
 */
package com.quanotia.activity;

final class CityArea {
    String areaName;
    String areaId;
    final CityActivity activity;

    CityArea(CityActivity cityActivity) {
        activity = cityActivity;
        areaName = "";
        areaId = "";
    }
}
