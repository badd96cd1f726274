package com.quanotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotia.AppState;
import com.quanotia.R;
import com.quanotia.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the child entries of the catalogue whose id comes in the "id" extra. Each row's buttons
 * depend on how its "sn" compares with AppState.maxSn.
 */
public class CatalogueMoreActivity extends Activity {
	TextView titleView;
	LinearLayout catalogueLayout;
	private int parentId = 0;

	public void do_back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalogue_more);
		// getIntExtra returns 0 when "id" (or any extra) is absent, which then matches entries whose
		// pId is 0.
		parentId = this.getIntent().getIntExtra("id", 0);
		titleView = (TextView) findViewById(R.id.catalogue_title);
		catalogueLayout = (LinearLayout) findViewById(R.id.catalogue_more_layout);
		Logger.log("GlobalVar.current_sn:" + AppState.maxSn +",pId="+parentId);
		// Any JSON error stops the loop, but rows already added stay on screen.
		try {
			for (int i = 0; i < AppState.chapters.length(); i++) {
				JSONObject temp = AppState.chapters.getJSONObject(i);

				if (parentId == temp.getInt("pId")) {
					// Each match overwrites the title, so it ends as the last child's name.
					titleView.setText(temp.getString("name"));
					View v = getLayoutInflater().inflate(R.layout.va_third_catalogue, null);
					((TextView) v.findViewById(R.id.name)).setText(temp.getString("name"));
					// Entries below maxSn get the catalogue button, the equal one gets play,
					// and later ones get neither.
					if (AppState.maxSn > temp.getInt("sn")) {
						View catalogueBtn = v.findViewById(R.id.third_catalogue_btn);
						catalogueBtn.setTag(temp);

						catalogueBtn.setVisibility(View.VISIBLE);
					} else if (AppState.maxSn == temp.getInt("sn")) {
						View playBtn = v.findViewById(R.id.play_btn);
						playBtn.setTag(temp);
						playBtn.setVisibility(View.VISIBLE);
					} else {
						View playBtn = v.findViewById(R.id.play_btn);
						playBtn.setTag(temp);
						playBtn.setVisibility(View.GONE);

						View catalogueBtn = v.findViewById(R.id.third_catalogue_btn);
						catalogueBtn.setTag(temp);

						catalogueBtn.setVisibility(View.GONE);
					}
					catalogueLayout.addView(v);
				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the entry to replay, e.g. id "7" gives "CatalogueMoreActivity:replay7". finish runs
	 * even if the id lookup fails.
	 */
	public void show_catalogue_more(View v) {
		
		try {
			String id = ((JSONObject) v.getTag()).getString("id");
			AppState.returnFlag = "CatalogueMoreActivity:replay" + id;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finish();
	}

	public void show_person(View v) {
		Intent intent = new Intent(this, PersonalActivity.class);
		startActivity(intent);
	}
}
