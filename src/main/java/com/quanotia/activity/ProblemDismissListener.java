package com.quanotia.activity;

import android.view.View;

//Dismiss the error dialog
final class ProblemDismissListener implements View.OnClickListener
{

	final ProblemActivity problemActivity;
	
	ProblemDismissListener(ProblemActivity _problemActivity)
	{
		problemActivity = _problemActivity;
	}
	
	
	
	@Override
	public final void onClick(View v)
	{
		problemActivity.errorDialog.dismiss();
	}

}
