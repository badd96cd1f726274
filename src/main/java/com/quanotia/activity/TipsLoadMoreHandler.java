/*
 * Appends the next page of questions to the tips list. The refresh view is released first, and the
 * payload is then decrypted. On result 1000, a non-empty questionInfo array is appended through
 * appendTips and pageNum advances; an empty array shows a toast saying there is nothing more.
 * Result 1002 calls goToLogin, and other results are only logged.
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
 * 加载更多回调
 */
final class TipsLoadMoreHandler extends JsonHttpResponseHandler {
    final TipsActivity activity;

    TipsLoadMoreHandler(TipsActivity tipsActivity) {
        activity = tipsActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Released before parsing, so a bad payload cannot leave the pull view spinning.
        activity.tipScrollView.onRefreshComplete();
        try {
            String data = PrefsHelper.decrypt(response.getString("internal"), activity.context);
            JSONObject obj = new JSONObject(data);
            Log.i("2.1.19专业问题交流区/其他问题交流区接口", obj.toString());
            if (response.getInt("result") == 1000) {
                JSONArray questions = obj.getJSONArray("questionInfo");
                if (questions.length() > 0) {
                    TipsActivity.appendTips(activity, questions);
                    // The page counter advances only after data is appended: e.g. 2 becomes 3
                    // here, while an empty, failed or unparsable reply leaves it at 2.
                    activity.pageNum++;
                } else {
                    Toast.makeText(activity, "加载完成没有更多问题", 2000).show();
                }
            } else if (response.getInt("result") == 1002) {
                activity.goToLogin();
            } else {
                Log.i("2.1.19专业问题交流区/其他问题交流区接口", obj.toString());
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // On network failure pageNum is left unchanged and the pull view is released after the
        // toast.
        Toast.makeText(activity, HttpHelper.errorMessage, 3000).show();
        activity.tipScrollView.onRefreshComplete();
    }
}
