/*
 * Loads the full province list. The reply is decrypted into a JSON array, one ProvinceInfo per
 * element is added to activity.items, and the activity is then asked to group the whole list for
 * display. ProvinceSearchWatcher filters the same items list, so searching finds nothing until
 * this has filled it.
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

final class ProvinceListHandler extends JsonHttpResponseHandler {
    final ProvinceActivity activity;

    ProvinceListHandler(ProvinceActivity provinceActivity) {
        activity = provinceActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            String internal = response.getString("internal");

            String data = PrefsHelper.decrypt(internal, activity.context);
            JSONArray array = new JSONArray(data);
            Log.e("province", array.toString());
            for (int i = 0; i < array.length(); i++) {
                ProvinceInfo info = new ProvinceInfo(activity);
                info.provinceName = array.getJSONObject(i)
                        .getString("provinceName");
                // All four keys are required in every element. A missing key throws, which keeps
                // earlier entries in items but skips the grouping call.
                info.address = array.getJSONObject(i).getString("address");
                info.headch = array.getJSONObject(i).getString("headch");
                info.dept = array.getJSONObject(i).getString("dept");
                activity.items.add(info);
            }
            // Grouping covers everything items holds, including entries added before this reply.
            activity.groupProvinces(activity.items);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The indicator is hidden after success and after parse errors, but onFailure below leaves
        // it showing.
        activity.hideLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(activity.context, HttpHelper.errorMessage, 3000).show();
    }
}
