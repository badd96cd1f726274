/*
 * Handles the cancel button of SetConditionDialog by dismissing its popup, without saving the
 * condition or calling the callback.
 */
package com.quanotia.activity.dlg;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
		
	 final SetConditionDialog dialog;
	 CancelClickListener(SetConditionDialog dialog)
	    {
	        this.dialog = dialog;
	    }
	
	 public void onClick(View view)
	 {
       dialog.popupWindow.dismiss();
	 }
}
