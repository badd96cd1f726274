/*
 * Renders two JSON arrays into the screen's containers. showCourses inflates one course card per
 * entry and puts a CourseInfo on its name, image and button as a tag. showCatypes inflates one row
 * per category and puts a NamedValue on its label and on three buttons. Each call clears its
 * container first, so it replaces the content rather than appending to it, and the tags let any
 * listener on those views recover the entry's data.
 */
package com.quanotia.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.application.ApplicationContext;
import com.quanotia.model.CourseInfo;
import com.quanotia.model.NamedValue;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseViewBuilder {

	Activity activity;
	
	LinearLayout courseContainer;
	
	LinearLayout catypeContainer;
	
	JSONArray courseJson;
	
	JSONArray catypeJson;
	
	public CourseViewBuilder(LinearLayout courseContainer,  LinearLayout catypeContainer,  Activity activity) {
		this.courseContainer = courseContainer;
		this.catypeContainer = catypeContainer;
		
		this.activity = activity;
	}

	/**
	 * JSON加载
	 */
	public final void showCourses(JSONArray courseJson) {
		this.courseJson = courseJson;
		
		courseContainer.removeAllViews();
				
		// 获取每个项并填充数据  
        for (int i = 0; i < courseJson.length(); i++) {  
        	View item = activity.getLayoutInflater().inflate(LayoutIds.item_mycourse, null);

            try {
				JSONObject result = courseJson.getJSONObject(i);

				String id = result.getString("personPlanId");
				
				TextView name = ((TextView)item.findViewById(ViewIds.className));
				name.setText(result.getString("planName"));
				
				String nowStudyTime = result.getString("nowStudyTime");
				((TextView)item.findViewById(ViewIds.studyHour)).setText(Html.fromHtml("当前学时：<font color='#ff7902'>"+nowStudyTime+"学时</font>"));
				
				String targetStudyTime = result.getString("targetStudyTime");
				((TextView)item.findViewById(ViewIds.targetHour)).setText(Html.fromHtml("目标学时：<font color='#ff7902'>"+targetStudyTime+"学时</font>"));

				ImageView image = (ImageView)item.findViewById(ViewIds.videoimg);
				ImageLoader.getInstance().displayImage(HttpHelper.rootUrl+result.getString("showImage"), image, ApplicationContext.imageOptions);
				
				// CourseInfo fields hold course data under other names: setName gets personPlanId,
				// setType gets lastChapterId, setPageSize gets isFace, setStatus gets catypeId and
				// setCount gets lastPlanCode, while the start and end times hold the current and
				// target hours.
				CourseInfo model = new CourseInfo();
				model.setName(id);
				model.setUrl(result.getString("notes"));
				model.setDescription(result.getString("lastChapterName"));
				model.setVersion(result.getString("lastCourseName"));
				model.setRemark(result.getString("planName"));
				model.setType(result.getInt("lastChapterId"));
				model.setPageSize(result.getInt("isFace"));
				model.setStatus(result.getInt("catypeId"));
				model.setStartTime(nowStudyTime);
				model.setEndTime(targetStudyTime);
				model.setCount(result.getInt("lastPlanCode"));
				// This is its own try block, so a course lacking faceTime or registerFaceImage
				// only logs and keeps its card.
				try {
					int isFace = result.getInt("isFace");
					Logger.log("homePage.do-人脸:"+isFace);
					if (isFace == 1) {
						model.setPageIndex(result.getInt("faceTime"));
						
						String picPath = result .getString("registerFaceImage");
						// Each face course sets the shared AppState flag in turn, so the last
						// entry with isFace 1 decides. A path that trims to one character, e.g. "
						// a ", counts as unregistered.
						if (picPath.trim().length() > 1) {
							AppState.faceRegistered = true;
						} else {
							AppState.faceRegistered = false;
						}
					}
				} catch (Exception e) {
					Logger.log(e.getMessage());
				}

				name.setTag(model);
				image.setTag(model);
				model.setAddress(result.getString("showImage"));
				item.findViewById(ViewIds.class_btn).setTag(model);
				
			} catch (JSONException e) {
				Log.i("MycourseAdapter", "json数据出错");
			}
            
        	courseContainer.addView(item);
        }
	}
	
	/**
	 * JSON加载
	 */
	public final void showCatypes(JSONArray catypeJson) {
		this.catypeJson = catypeJson;
		
		catypeContainer.removeAllViews();
				
		// 获取每个项并填充数据  
        for (int i = 0; i < catypeJson.length(); i++) {  
        	View item = activity.getLayoutInflater().inflate(LayoutIds.item_catype, null);
            try {
				JSONObject result = catypeJson.getJSONObject(i);
				
				// The category's name and id travel together, so the label and the shunxu, suiji
				// and moni buttons all carry the same value.
				NamedValue catype = new NamedValue(result.getString("catypeName"), result.getInt("catypeId"));
				
				((TextView)item.findViewById(ViewIds.catype_name)).setText(catype.getName());
				item.findViewById(ViewIds.catype_name).setTag(catype);
				item.findViewById(ViewIds.shunxu).setTag(catype);
				item.findViewById(ViewIds.suiji).setTag(catype);
				item.findViewById(ViewIds.moni).setTag(catype);
				
				// Unlike in showCourses, the add sits inside the try, so a row with a bad key is
				// dropped entirely.
				catypeContainer.addView(item);
			} catch (JSONException e) {
			}
        }
	}
}
