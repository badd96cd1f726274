/*
 * Click listener that closes ProblemActivity's error dialog; errorDialog must exist before the
 * click arrives.
 */
package com.quanotia.activity;

import android.view.View;

//Dismiss the error dialog
final class ProblemDismissListener implements View.OnClickListener
{

	final ProblemActivity problemActivity;
	
	ProblemDismissListener(ProblemActivity activity)
	{
		problemActivity = activity;
	}
	
	
	
	@Override
	public final void onClick(View v)
	{
		problemActivity.errorDialog.dismiss();
	}

}
