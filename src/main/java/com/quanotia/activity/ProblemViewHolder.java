package com.quanotia.activity;

import android.view.View;

// Provide values for the controls in the item
final class ProblemViewHolder
{	
	View view;
	String label;
	
	final ProblemActivity problemActivity;
	
	ProblemViewHolder(ProblemActivity _problemActivity)
	{
		problemActivity = _problemActivity;
	}
	
}
