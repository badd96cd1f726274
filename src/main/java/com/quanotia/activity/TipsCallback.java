/*
 * Handles the first load of the tips list. The pull-to-refresh view is released first. Then the
 * decrypted payload's helpInfo array is passed to TipsActivity.showTips when result is 1000.
 * Result 1002 calls goToLogin, and any other result is only logged.
 */
package com.quanotia.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.quanotia.util.ProgressResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交流区列表处理
 */
final class TipsCallback extends ProgressResponseHandler {
    final TipsActivity activity;

    TipsCallback(TipsActivity tipsActivity, Context context) {
        super(context,true);
        activity = tipsActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Called before any parsing, so the refresh spinner stops even when the payload fails to
        // decrypt or parse.
        activity.tipScrollView.onRefreshComplete();
        try {
            String data = PrefsHelper.decrypt(response.getString("internal"), context);
            JSONObject obj = new JSONObject(data);
            Log.i("2.1.18APP使用小贴士交流区相关信息接口", obj.toString());
            if (response.getInt("result") == 1000) {
                // This reply keeps its list under helpInfo, while the load-more reply reads
                // questionInfo.
                JSONArray questions = obj.getJSONArray("helpInfo");
                TipsActivity.showTips(activity, questions);
            } else if (response.getInt("result") == 1002) {
                activity.goToLogin();
            } else {
                Log.i("2.1.18APP使用小贴士交流区相关信息接口", obj.toString());
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(activity, HttpHelper.errorMessage, 3000).show();
        // Released on failure too, so the pull view never stays stuck in its refreshing state.
        activity.tipScrollView.onRefreshComplete();
    }

}
