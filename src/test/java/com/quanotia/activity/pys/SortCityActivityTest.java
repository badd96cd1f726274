/*
 * Exercises the city picker, with locationMode set to 1 before each test. The first test filters
 * the list by the first city's pinyin initial and clears the filter. It then touches the letter
 * bar at the last city's letter and picks row 0, which stores that city in preferences, points the
 * primary API address at it and finishes the activity. The second test adds a city under '#' to
 * the server data and checks where it lands.
 */
package com.quanotia.activity.pys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.quanotia.AppTestBase;
import com.quanotia.util.AppConstants;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The A-Z city list used when locationMode is 1. */
public class SortCityActivityTest extends AppTestBase {

	@Before
	public void setUp() throws Exception {
		AppConstants.locationMode = 1;
	}

	@Test
	public void filterLetterBarAndPick() throws Exception {
		final SortCityActivity sort = Robolectric.buildActivity(SortCityActivity.class).setup().get();
		// Cities arrive asynchronously, and the adapter is usable only once it holds items.
		waitFor(() -> sort.adapter != null && sort.adapter.getCount() > 0);
		int all = sort.adapter.getCount();
		City first = (City) sort.adapter.getItem(0);

		sort.filterEdit.setText(first.getPinyin().substring(0, 1));
		for (int i = 0; i < sort.adapter.getCount(); i++) {
			City c = (City) sort.adapter.getItem(i);
			// A filtered row matches if its pinyin starts with the letter or its name contains it.
			assertTrue(c.getPinyin().startsWith(first.getPinyin().substring(0, 1)) || c.getCityName().contains(first.getPinyin().substring(0, 1)));
		}
		sort.filterEdit.setText("");
		assertEquals(all, sort.adapter.getCount());

		// Touching the letter bar at the last city's letter selects that city's row.
		City last = (City) sort.adapter.getItem(all - 1);
		int index = java.util.Arrays.asList(SideBar.letters).indexOf(last.getHeadLetter());
		assertTrue(index >= 0);
		// The bar is laid out as 27 slots of 10 pixels, so y = index * 10 + 5 touches the middle
		// of a slot; for example, index 3 is touched at y 35.
		sort.sideBar.layout(0, 0, 30, 27 * 10);
		long t = SystemClock.uptimeMillis();
		sort.sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, index * 10 + 5, 0));
		assertEquals(last.getHeadLetter(), sort.dialogText.getText().toString());
		// The list selection goes to the adapter's first position for that letter's section.
		assertEquals(sort.adapter.getPositionForSection(last.getHeadLetter().charAt(0)), sort.listView.getSelectedItemPosition());

		// Row 0 is again the first city read before filtering, because the filter was cleared.
		sort.listView.performItemClick(null, 0, 0);
		Context ctx = context();
		assertEquals(first.getCityId() + "", PrefsHelper.getPref("provnum", ctx));
		assertEquals(first.getCityName(), PrefsHelper.getPref("provname", ctx));
		// The API root becomes the city's address with /jpv2 appended.
		assertEquals(first.getAddress() + "/jpv2", HttpHelper.apiUrlPrimary);
		assertTrue(sort.isFinishing());
	}

	/** Cities that share the "#" head letter keep the server's order, as those of any other letter do. */
	@Test
	public void citiesOfOneLetterKeepTheServersOrder() throws Exception {
		// This city is appended after the server's existing cities, in the same '#' group as the
		// one already last.
		server.data().getJSONArray("cities").put(new org.json.JSONObject().put("cityid", 9902).put("cityname", "香港")
				.put("headch", "#").put("pinyin", "xianggang"));
		final SortCityActivity sort = Robolectric.buildActivity(SortCityActivity.class).setup().get();
		waitFor(() -> sort.adapter != null && sort.adapter.getCount() > 0);
		int all = sort.adapter.getCount();
		// Within one letter the insertion order holds, so the added city comes last and the
		// earlier one stays just before it.
		assertEquals("澳门", ((City) sort.adapter.getItem(all - 2)).getCityName());
		assertEquals("香港", ((City) sort.adapter.getItem(all - 1)).getCityName());
	}
}
