/*
 * Lists tips in a pull-to-refresh scroll view. A pull from the top posts helpInfo.do and a pull
 * from the bottom posts questionInfo.do, both with bodies from buildParams. showTips rebuilds the
 * list from a first page and appendTips adds rows after it. Each row keeps a TipsItemHolder as the
 * tag of its clickable views, so do_focus, do_report and show_tip_detail get its item and action
 * panel back from the clicked view. Opening details hands that item and panel over through the two
 * static fields.
 */
package com.quanotia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app tips ("APP使用小贴士"): the first page comes from helpInfo.do, the next pages from
 * questionInfo.do (board 0). Pulling down reloads the first page, pulling up loads the next one.
 * A tip can be followed or reported from its row and opens its details.
 */
public class TipsActivity extends BaseActivity {

	/** The tip whose details are open and its action bar, which the details screen updates. */
	public static JSONObject currentQuestion;
	public static View replyPanel;

	/** The next page that loading more asks for; the first page is page 1. */
	int pageNum = 2;
	PullToRefreshScrollView tipScrollView;
	LinearLayout tipList;
	/**
	 * Row container inside the header group, replaced by each showTips. appendTips needs it
	 * already set by showTips.
	 */
	LinearLayout tipChilds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_tips);
		CharSequence title = getIntent().getCharSequenceExtra("title");
		if (title != null) {
			((TextView) findViewById(ViewIds.qtitle)).setText(title);
		}
		tipList = (LinearLayout) findViewById(ViewIds.tip_list);
		tipScrollView = (PullToRefreshScrollView) findViewById(ViewIds.tip_scrollview);
		tipScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		tipScrollView.setOnRefreshListener(new TipsRefreshListener(this));
		// At start only the first page is requested; further pages come by pulling from the
		// bottom.
		loadTips();
	}

	/**
	 * The first page needs no filter, so the encrypted request is an empty JSON object.
	 */
	final void loadTips() {
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/helpInfo.do",
				buildParams(new JSONObject()), new TipsCallback(this, this));
	}

	/**
	 * Sends the current pageNum. showTips sets it back to 2 whenever the first page is shown
	 * again.
	 */
	final void loadMoreTips() {
		JSONObject json = new JSONObject();
		try {
			json.put("typeId", "0");
			json.put("pageNum", pageNum);
		} catch (JSONException e) {
		}
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/questionInfo.do",
				buildParams(json), new TipsLoadMoreHandler(this));
	}

	/**
	 * Every request sends one form field, data: a JSON object holding the request encrypted by
	 * PrefsHelper.encrypt under internal, plus a fixed ts string. Both puts share one try, so if
	 * encrypting throws, the exception is swallowed and data goes out as {}.
	 */
	private RequestParams buildParams(JSONObject json) {
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		try {
			data.put("internal", PrefsHelper.encrypt(json.toString(), this));
			data.put("ts", "1413791674");
		} catch (Exception e) {
		}
		params.put("data", data.toString());
		return params;
	}

	/** A pull from the top reloads the first page; a pull from the bottom loads the next page. */
	static void refreshTips(TipsActivity activity) {
		if (activity.tipScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			activity.loadTips();
		} else {
			activity.loadMoreTips();
		}
	}

	/** Replaces the list with the first page. */
	static void showTips(TipsActivity activity, JSONArray tips) {
		// Clears every row and rebuilds the header group, titled from qtitle, so a refresh never
		// leaves earlier pages behind. onRefreshComplete then ends the pull indicator.
		activity.tipList.removeAllViews();
		View group = activity.getLayoutInflater().inflate(LayoutIds.item_tip_list, null);
		((TextView) group.findViewById(ViewIds.tip_title)).setText(((TextView) activity.findViewById(ViewIds.qtitle)).getText());
		activity.tipChilds = (LinearLayout) group.findViewById(ViewIds.tip_childs);
		activity.tipList.addView(group);
		activity.pageNum = 2;
		appendTips(activity, tips);
		activity.tipScrollView.onRefreshComplete();
	}

	/** Adds one row per tip under the list. */
	static void appendTips(TipsActivity activity, JSONArray tips) {
		for (int i = 0; i < tips.length(); i++) {
			try {
				JSONObject item = tips.getJSONObject(i);
				View view = activity.getLayoutInflater().inflate(LayoutIds.item_tip, null);
				TipsItemHolder holder = new TipsItemHolder(activity);
				// Positions continue across pages: with 10 rows already shown, the first new row
				// gets 10.
				holder.position = activity.tipChilds.getChildCount();
				holder.item = item;
				// holder.view is the row's action panel. bindPanel fills it now, and it is handed
				// to the focus, report and details handlers.
				holder.view = view.findViewById(ViewIds.reply_pannel);
				((TextView) view.findViewById(ViewIds.questionText)).setText(item.getString("questionText"));
				activity.bindPanel(holder.view, item);
				view.findViewById(ViewIds.questionText).setTag(holder);
				view.findViewById(ViewIds.focus).setTag(holder);
				view.findViewById(ViewIds.report).setTag(holder);
				// The row is added last, so an item whose fields throw JSONException is skipped
				// whole rather than leaving a half-filled row.
				activity.tipChilds.addView(view);
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * A missing isAttention, questionFocus or isReport throws, which drops the row in appendTips.
	 * Example: isAttention true with questionFocus "5" shows 已关注(5) in blue with icon_b1; false
	 * shows 关注(5) in grey with icon_b.
	 */
	private void bindPanel(View panel, JSONObject item) throws JSONException {
		boolean followed = item.getBoolean("isAttention");
		((ImageView) panel.findViewById(ViewIds.focus_ico)).setImageResource(followed ? DrawableRes.icon_b1 : DrawableRes.icon_b);
		((TextView) panel.findViewById(ViewIds.questionFocus)).setText((followed ? "已关注(" : "关注(") + item.getString("questionFocus") + ")");
		((TextView) panel.findViewById(ViewIds.questionFocus)).setTextColor(getResources().getColor(followed ? ColorRes.blue : ColorRes.grey));
		boolean reported = item.getBoolean("isReport");
		((ImageView) panel.findViewById(ViewIds.report_ico)).setImageResource(reported ? DrawableRes.icon_a1 : DrawableRes.icon_a);
		((TextView) panel.findViewById(ViewIds.report_num)).setText(reported ? "已举报" : "举报");
		((TextView) panel.findViewById(ViewIds.report_num)).setTextColor(getResources().getColor(reported ? ColorRes.blue : ColorRes.grey));
	}

	/**
	 * controlType carries the item's current state: 1 when it is already followed, 0 when not.
	 * AttentionHandler gets the row's item and panel. A missing questionId is swallowed, and the
	 * request then goes without refId or controlType.
	 */
	public void do_focus(View v) {
		TipsItemHolder holder = (TipsItemHolder) v.getTag();
		JSONObject json = new JSONObject();
		try {
			json.put("type", "1");
			json.put("refId", holder.item.getString("questionId"));
			json.put("controlType", holder.item.getBoolean("isAttention") ? 1 : 0);
		} catch (JSONException e) {
		}
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/foucsQuestion.do",
				buildParams(json), new AttentionHandler(this, holder.item, holder.view));
	}

	/**
	 * userId comes from the stored preferences; ReportHandler gets the row's item and panel.
	 */
	public void do_report(View v) {
		TipsItemHolder holder = (TipsItemHolder) v.getTag();
		JSONObject json = new JSONObject();
		try {
			json.put("userId", PrefsHelper.getPref("userId", this));
			json.put("typeId", "1");
			json.put("quesId", holder.item.getString("questionId"));
		} catch (JSONException e) {
		}
		HttpHelper.postWithParams(this, HttpHelper.apiUrlPrimary + "/app/personReport.do",
				buildParams(json), new ReportHandler(this, holder.item, holder.view));
	}

	/**
	 * The statics are set before the start so ProblemDetailsActivity can read this row's item and
	 * panel. optString avoids a throw when questionId is missing.
	 */
	public void show_tip_detail(View v) {
		TipsItemHolder holder = (TipsItemHolder) v.getTag();
		currentQuestion = holder.item;
		replyPanel = holder.view;
		Intent intent = new Intent(this, ProblemDetailsActivity.class);
		intent.putExtra("questionId", holder.item.optString("questionId"));
		intent.putExtra("typeId", "0");
		intent.putExtra("fromActivity", "TipsActivity;");
		startActivity(intent);
	}

	public void do_back(View v) {
		finish();
	}
}
