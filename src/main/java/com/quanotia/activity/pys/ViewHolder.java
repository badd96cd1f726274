/*
 * Caches a city row's header and title views so that reused rows skip view lookups.
 */
package com.quanotia.activity.pys;

import android.widget.TextView;

final class ViewHolder {
		TextView catalogView;
		TextView titleView;
		final CityAdapter adapter;

		ViewHolder(CityAdapter adapter) {
			this.adapter = adapter;
		}

	}
