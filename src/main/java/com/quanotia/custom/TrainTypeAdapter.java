/*
 * Shows the dialog's typeNames in a list and puts the matching typeCodes entry on each name view
 * as its tag, so a click handler can read the code from the view. The two arrays must be the same
 * length, since the row count comes from typeNames alone.
 */
package com.quanotia.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotia.resource.IdRes;
import com.quanotia.resource.LayoutRes;

final class TrainTypeAdapter extends BaseAdapter {
	final TrainTypeDialog dialog;

	TrainTypeAdapter(TrainTypeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final int getCount() {
		return dialog.typeNames.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(convertView  == null){
			// Reuses convertView when the list passes one in, and inflates a new row only when it
			// is null.
			convertView = LayoutInflater.from(dialog.context).inflate(LayoutRes.item_dialog_traintype, null);
		}
		((TextView) convertView.findViewById(IdRes.name)).setText(dialog.typeNames[position]);
		convertView.findViewById(IdRes.name).setTag(dialog.typeCodes[position]);
		return convertView;
	}
}
