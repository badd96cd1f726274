/*
 * Lists the courses in AppState.chapters whose pId equals the "id" extra, one inflated row each.
 * Each row's button is chosen by comparing the course sn with AppState.maxSn. Row buttons carry
 * the course JSON as their tag, which show_catalogue_more reads to store a replay command in
 * AppState.returnFlag before closing.
 */
package com.quanotia.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.activity.BaseActivity;
import com.quanotia.activity.PersonalActivity;
import com.quanotia.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放下级目录的具体课程.
 *
 */
public class CatalogueMoreActivity extends BaseActivity {
	LinearLayout catalogueLayout;
	TextView titleView;

	private int catalogueId = 0;

	public void do_back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(LayoutIds.activity_catalogue_more);

			Bundle bundle = this.getIntent().getExtras();
			// getInt returns 0 when the key is absent; a null bundle throws and is caught below.
			catalogueId = bundle.getInt("id");

			titleView = (TextView) this.findViewById(ViewIds.catalogue_title);
			catalogueLayout = (LinearLayout) this.findViewById(ViewIds.catalogue_more_layout);

			Logger.log("GlobalVar.current_sn:" + AppState.maxSn + ",pId=" + catalogueId);
		} catch (Exception e) {
			// Any setup failure, such as missing extras, leaves the screen empty instead of
			// crashing.
			return;
		}

		try {
			// An error in any entry stops the loop, so rows after it are not added.
			for (int i = 0; i < AppState.chapters.length(); i++) {
				JSONObject courseInfo = AppState.chapters.getJSONObject(i);
				int pId = courseInfo.getInt("pId");
				if (catalogueId == pId) {
					// The title is rewritten for every match, so it ends as the name of the last
					// matching course.
					titleView.setText(courseInfo.getString("name"));
					View view = this.getLayoutInflater().inflate(LayoutIds.va_third_catalogue, null);

					TextView name = (TextView) view.findViewById(ViewIds.name);
					name.setText(courseInfo.getString("name"));

					// A course with sn below AppState.maxSn shows the catalogue button and an equal sn
					// shows play; later courses show neither.
					if (AppState.maxSn > courseInfo.getInt("sn")) {
						// 已播放到的课程
						View catalogueBtn = view.findViewById(ViewIds.third_catalogue_btn);
						catalogueBtn.setTag(courseInfo);
						// Only the matched button is changed here; the other keeps the visibility
						// the row layout gives it.
						catalogueBtn.setVisibility(View.VISIBLE);

					} else if (AppState.maxSn == courseInfo.getInt("sn")) {
						// 可播放的课程
						View btnPlay = view.findViewById(ViewIds.play_btn);
						btnPlay.setTag(courseInfo);
						btnPlay.setVisibility(View.VISIBLE);
					} else {
						// 尚未开放的课程
						View btnPlay = view.findViewById(ViewIds.play_btn);
						btnPlay.setTag(courseInfo);
						btnPlay.setVisibility(View.GONE);
						View catalogueBtn = view.findViewById(ViewIds.third_catalogue_btn);
						catalogueBtn.setTag(courseInfo);
						catalogueBtn.setVisibility(View.GONE);
					}
					catalogueLayout.addView(view);
				}
			}

		} catch (Exception e) {
		}
	}

	public void show_person(View view) {
		Intent intent = new Intent(this, PersonalActivity.class);
		startActivity(intent);
	}

	public void show_catalogue_more(View v) {
		try {
			// The tag is the course JSON set in onCreate. For id "12" the flag becomes
			// "CatalogueMoreActivity:replay12".
			JSONObject bean = (JSONObject) v.getTag();
			// Stores the command in AppState.returnFlag; finish runs even when reading the id fails.
			AppState.returnFlag = "CatalogueMoreActivity:replay" + bean.getString("id");
		} catch (JSONException e) {
		}
		finish();
	}
}
