package com.quanotia.activity.pys;

import android.widget.TextView;

final class ViewHolder {
		TextView catalogView;
		TextView titleView;
		final CityAdapter adapter;

		private ViewHolder(CityAdapter adapter) {
			this.adapter = adapter;
		}

		// the byte parameter only separates this constructor from the private one
		ViewHolder(CityAdapter adapter, byte unused) {
			this(adapter);
		}

	}
