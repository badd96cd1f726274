/*
 * Shows a selection dialog that lists three training types. The names and their codes are parallel
 * arrays, so index i of typeNames is the label for index i of typeCodes. The list is built in
 * onCreate with a TrainTypeAdapter, which reads these fields directly.
 */
package com.quanotia.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotia.resource.IdRes;
import com.quanotia.resource.LayoutRes;
import com.quanotia.resource.StyleRes;

public final class TrainTypeDialog extends Dialog {
	String[] typeCodes;
	String[] typeNames;
	Context context;
	ListView listView;

	public TrainTypeDialog(Context context) {
		super(context, StyleRes.selectdialog);
		this.typeNames = new String[] { "驾培初学", "继续教育", "企业培训" };
		// The order must match typeNames, because the adapter pairs the two arrays by position.
		this.typeCodes = new String[] { "cx", "cy", "nt" };
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.selectdialog);

		((TextView) findViewById(IdRes.dialog_title)).setText("请选择培训类型：");

		this.listView = ((ListView) findViewById(IdRes.selectdialog_list));
		this.listView.setAdapter(new TrainTypeAdapter(this));
	}
}
