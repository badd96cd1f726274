/*
 * Handles the confirm button of the face-check failure dialog by closing it and ending the
 * activity with a result.
 */
package com.quanotia.request;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanotia.media.MyCameraActivity;

final class ResultClickListener implements View.OnClickListener {
	
	final CourseController controller;
	
	ResultClickListener(CourseController courseController){
		controller = courseController;
	}
	
	/**
	 * Dismisses the dialog stored on the controller, returns RESULT_OK with an Intent naming
	 * MyCameraActivity as the result data, and finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		controller.dialog.dismiss();
		Intent intent = new Intent(controller.activity,MyCameraActivity.class);
		controller.activity.setResult(Activity.RESULT_OK, intent);
		controller.activity.finish();
	}
	
	
};
