/*
 * Fetches a key string and stores it. The reply's internal field is decrypted by
 * CryptoUtils.decryptDes with AppConstants.appKey, and the result is saved in preferences under
 * "key". The activity then continues according to AppConstants.locationMode.
 */
package com.quanotia.activity;

import com.quanotia.util.AppConstants;
import com.quanotia.util.CryptoUtils;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取key
 */
final class ProvinceKeyHandler extends JsonHttpResponseHandler {
    final ProvinceActivity activity;

    ProvinceKeyHandler(ProvinceActivity provinceActivity) {
        activity = provinceActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            String internal = response.getString("internal");
            String strKey = CryptoUtils.decryptDes(internal, AppConstants.appKey);
            // The key is saved before branching, so it is stored even when locationMode matches
            // neither branch.
            PrefsHelper.putPref(activity.context, "key", strKey);

            // Mode -1 calls openCity and mode 0 calls saveProvince; any other value stops here
            // with only the key saved.
            if (AppConstants.locationMode == -1) {
                activity.openCity();
            } else if (AppConstants.locationMode == 0) {

                activity.saveProvince();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * A failure does nothing: no toast, and neither openCity nor saveProvince runs.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}
