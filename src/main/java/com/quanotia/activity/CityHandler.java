/*
 * Loads the city list. The reply's internal field is decrypted with the activity's context into a
 * JSON array, each element becomes a CityArea appended to activity.cities, and the shared adapter
 * is told to redraw. The loading indicator is hidden on every path: success, parse failure or
 * network failure.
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

final class CityHandler extends JsonHttpResponseHandler {
    final CityActivity activity;

    CityHandler(CityActivity cityActivity) {
        activity = cityActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            Log.i("test--", "onSuccess:cityList:"+response.getString("internal"));
            String cityList = PrefsHelper.decrypt(response.getString("internal"), activity.context);
            // Entries are added to whatever cities already holds; the list is not cleared here.
            JSONArray array = new JSONArray(cityList);
            Log.i("cityList", array.toString());
            for (int i = 0; i < array.length(); i++) {
                CityArea cityArea = new CityArea(activity);
                // Every element needs both areaName and areaId. A missing key throws, keeping the
                // rows already added and skipping the rest.
                cityArea.areaName = array.getJSONObject(i)
                        .getString("areaName");
                cityArea.areaId = array.getJSONObject(i)
                        .getString("areaId");
                activity.cities.add(cityArea);
            }
            // This is reached only when the whole array parsed, so rows added before a parse error
            // are not redrawn by this call.
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e1) {
            Log.i("test--", "JSONException:"+e1.getMessage());
        } catch (Exception e2) {
            Log.i("test--", "Exception:"+e2.getMessage());
        }
        // Placed outside the try so the indicator is hidden even when decryption or parsing
        // throws.
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Log.i("test--", "onFailure:");
        Toast.makeText(activity.context, HttpHelper.errorMessage, 3000).show();
        activity.hideLoading();
    }

}
