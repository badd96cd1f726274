/*
 * Loads the safety-education area list into the same CityArea list that the city and enterprise
 * handlers fill. Elements of the decrypted array are appended to activity.cities, and the shared
 * adapter is refreshed.
 */
package com.quanotia.activity;

import android.util.Log;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全教育回调
 */
final class SafeEducationHandler extends JsonHttpResponseHandler {
    final CityActivity activity;

    SafeEducationHandler(CityActivity cityActivity) {
        activity = cityActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            String internal = response.getString("internal");
            String data = PrefsHelper.decrypt(internal, activity.context);
            // Expects a JSON array of objects with areaName and areaId. A missing key stops the
            // loop, keeping rows already added but skipping the adapter refresh.
            JSONArray array = new JSONArray(data);
            Log.e("getSafeEducation", array.toString());
            for (int i = 0; i < array.length(); i++) {
                CityArea area = new CityArea(activity);
                area.areaName = array.getJSONObject(i)
                        .getString("areaName");
                area.areaId = array.getJSONObject(i)
                        .getString("areaId");
                // Rows are added to whatever cities already holds; nothing here clears it.
                activity.cities.add(area);
            }
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e1) {
        } catch (Exception e2) {
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Neither path here touches the loading indicator.
        Toast.makeText(activity.context, HttpHelper.errorMessage, 3000).show();
    }

}
