/*
 * Builds a CancelConfirmDialog with a fixed notice text. Its button listener points back to this
 * object, so a click dismisses this same dialog.
 */
package com.quanotia;

import android.content.Context;

import com.app.res.StyleIds;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.util.PrefsHelper;

/**
 * 科目一学习完成提示弹框
 * 
 */
public final class NoticeDialog {

	private Context context;
	
	private int textSize = 12;
	
	/**
	 * Package-private so that DismissClickListener can reach it.
	 */
	CancelConfirmDialog dialog;
	
	private String areaNum = "";
	
	public NoticeDialog(Context context) {
		super();
		this.context = context;
		areaNum = PrefsHelper.getPref("areanum", context);
		dialog = new CancelConfirmDialog(context,
				StyleIds.mydialog, "您好，您已完成教学大纲规定的科目一的学时和内容，待学时审核和预约科目一理论考试后，可以参加科目一的理论考试", new DismissClickListener(this));
	}
}
