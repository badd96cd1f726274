/*
 * Handles the reply to a report request for one question row in TipsActivity. The payload is
 * decrypted. On result 1000, the server's isReport flag is copied into the row's JSONObject, and
 * the report icon, label and color are redrawn from it. Result 1002 calls goToLogin, and other
 * results show the payload's errorMessage.
 */
package com.quanotia.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.ViewIds;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ReportHandler extends JsonHttpResponseHandler {
    final TipsActivity activity;
    private final JSONObject item;
    private final View view;

    ReportHandler(TipsActivity tipsActivity, JSONObject item, View view) {
        activity = tipsActivity;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            String internal = response.getString("internal");
            String data = PrefsHelper.decrypt(internal, activity.context);
            JSONObject obj = new JSONObject(data);
            Log.i("2.1.29问答吧对问题进行举报的接口", obj.toString());
            if (response.getInt("result") == 1000) {
                // The new state is taken from the server's payload, not by inverting the local
                // flag, so the row mirrors whatever the server reports even if the same reply is
                // handled twice.
                item.put("isReport", obj.getBoolean("isReport"));
                ((ImageView) view.findViewById(ViewIds.report_ico)).setImageResource(item.getBoolean("isReport") ? DrawableRes.icon_a1 : DrawableRes.icon_a);
                ((TextView) view.findViewById(ViewIds.report_num)).setText(item.getBoolean("isReport") ? "已举报" : "举报");
                ((TextView) view.findViewById(ViewIds.report_num)).setTextColor(activity.getResources().getColor( item.getBoolean("isReport") ? ColorRes.blue : ColorRes.grey ));

            } else if (response.getInt("result") == 1002) {
                activity.goToLogin();
            } else {
                // If the payload lacks errorMessage, the JSONException is caught and no message is
                // shown.
                Toast.makeText(activity, obj.getString("errorMessage"), 3000).show();
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(activity, HttpHelper.errorMessage, 3000).show();
    }

}
