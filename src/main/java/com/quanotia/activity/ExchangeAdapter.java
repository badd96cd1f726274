/*
 * Binds a list of question JSONObjects to list rows, one row per element of questions. Each row
 * shows the question text, a follow icon with a count, a report icon and label, a reply count, and
 * up to four image thumbnails loaded through ImageLoader. The same question object is set as the
 * tag of the text, follow, reply and report views. Each visible thumbnail gets an ImageTag with
 * its index and the image array, so a listener on any of these views can reach the row's data from
 * the view alone.
 */
package com.quanotia.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.app.res.ColorRes;
import com.quanotia.application.ApplicationContext;
import com.quanotia.util.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ExchangeAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Elements are cast to JSONObject in getView, and getCount reads the list's size on each call.
	 */
	public List questions;
	final ExchangeActivity activity;

	public ExchangeAdapter(ExchangeActivity activity, Context context,
			List questions) {
		this.activity = activity;
		this.context = context;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, because getView reads rows from questions directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row keeps the values and visibility from its previous question, so each field
		// below is overwritten rather than assumed to be blank.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					LayoutIds.item_exchange_list, null);
		}
		// A missing or mistyped key throws JSONException, which is caught at the end. The views
		// not yet reached then keep whatever they held before.
		try {
			JSONObject question = (JSONObject) questions.get(position);
			((TextView) view.findViewById(ViewIds.questionText)).setText(question
					.getString("questionText"));
			// isAttention chooses between the filled and plain follow icon, label and blue or grey
			// color. The number in parentheses comes from questionFocus.
			if (question.getBoolean("isAttention")) {
				((ImageView) view.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b1);
				((TextView) view.findViewById(ViewIds.questionFocus)).setText("已关注("
						+ question.getString("questionFocus") + ")");
				((TextView) view.findViewById(ViewIds.questionFocus)).setTextColor(activity.getResources().getColor(
						ColorRes.blue));
			} else {
				((ImageView) view.findViewById(ViewIds.focus_ico)).setImageResource(DrawableRes.icon_b);
				((TextView) view.findViewById(ViewIds.questionFocus)).setText("关注("
						+ question.getString("questionFocus") + ")");
				((TextView) view.findViewById(ViewIds.questionFocus)).setTextColor(activity.getResources().getColor(
						ColorRes.grey));
			}
			((ImageView) view.findViewById(ViewIds.report_ico)).setImageResource(question.getBoolean("isReport") ? DrawableRes.icon_a1
					: DrawableRes.icon_a);
			((TextView) view.findViewById(ViewIds.report_num)).setText(question.getBoolean("isReport") ? "已举报"
					: "举报");
			((TextView) view.findViewById(ViewIds.report_num)).setTextColor(activity.getResources().getColor(
					question.getBoolean("isReport") ? ColorRes.blue
							: ColorRes.grey));
			((TextView) view.findViewById(ViewIds.questionReply)).setText("回复("
					+ question.getString("questionReply") + ")");
			LinearLayout imagesLayout = (LinearLayout) view
					.findViewById(ViewIds.ques_imgs);
			// Each image path is prefixed with HttpHelper.rootUrl. Child i of ques_imgs shows
			// image i, and its ImageTag records i and the whole array.
			for (int i = 0; i < question.getJSONArray("questionImage").length(); i++) {
				String imgUrl = HttpHelper.rootUrl
						+ question.getJSONArray("questionImage").getString(i);
				ImageLoader.getInstance()
						.displayImage(
								imgUrl,
								((ImageView) imagesLayout.getChildAt(i)),
								ApplicationContext.imageOptions);
				if (imagesLayout.getChildAt(i) != null) {
					imagesLayout.getChildAt(i).setVisibility(View.VISIBLE);
					ImageTag imgTag = new ImageTag(activity);
					imgTag.index = i;
					imgTag.images = question.getJSONArray("questionImage");
					imagesLayout.getChildAt(i).setTag(imgTag);
				}
			}
			// Slots from the image count up to index 3 are hidden with INVISIBLE, so they keep
			// their space. For example, 2 images hide children 2 and 3.
			for (int i = question.getJSONArray("questionImage").length(); i < 4; i++) {
				imagesLayout.getChildAt(i).setVisibility(View.INVISIBLE);
			}
			// With no images the whole strip becomes GONE, so the row collapses instead of leaving
			// four empty slots.
			if (question.getJSONArray("questionImage").length() == 0) {
				imagesLayout.setVisibility(View.GONE);
			} else {
				imagesLayout.setVisibility(View.VISIBLE);
			}
			view.findViewById(ViewIds.questionText).setTag(question);
			view.findViewById(ViewIds.focus).setTag(question);
			view.findViewById(ViewIds.reply).setTag(question);
			view.findViewById(ViewIds.report).setTag(question);
		} catch (JSONException e) {
		}
		return view;
	}

}
