/*
 * Drives ExerciseActivity over a hand-written bank for catypeId 7, subject 1. Type 1 keeps file
 * order, type 3 draws at random, and type 4 resumes ordered practice at a saved question. Pages
 * are built one ahead, when the current one is answered. Each page's ExerciseItem tag holds its
 * question JSON and whether it has been set up, and start waits for that first page before
 * returning.
 */
package com.quanotia.activity.exam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.res.ViewIds;
import com.quanotia.activity.PhotoActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Practice (random, ordered, in file order) with marking on tap or on confirm. */
public class PracticeTest extends ExamFixture {

	@Before
	public void setUp() throws Exception {
		// Question 3 belongs to catypeId 8, so only 1, 2 and 4 count and totalCount is 3. Question
		// 1 is single choice with B right, and question 2 is multiple choice with A and C right.
		writeBank("cx-7-1", new JSONArray().put(question(1, 7, 0, 4, 2)).put(question(2, 7, 1, 4, 1, 3))
				.put(question(3, 8, 0, 2, 1)).put(question(4, 7, 2, 2, 1)));
	}

	static ExerciseActivity start(int type) throws Exception {
		Intent intent = new Intent(context(), ExerciseActivity.class).putExtra("catypeId", 7).putExtra("subId", 1)
				.putExtra("type", type);
		final ExerciseActivity a = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> a.pageViews.size() > 0 && ((ExerciseItem) a.pageViews.get(0).getTag()).initialized));
		return a;
	}

	static String id(ExerciseActivity a, int page) throws Exception {
		return ((ExerciseItem) a.pageViews.get(page).getTag()).json.getString("id");
	}

	@Test
	public void singleChoiceIsMarkedOnTapAndMultipleOnConfirm() throws Exception {
		ExerciseActivity a = start(1);
		assertEquals(3, a.totalCount);
		assertEquals("1", id(a, 0));
		assertEquals(1, a.pageViews.size());
		View page = a.pageViews.get(0);
		// Tapping A, a wrong option, marks the single-choice question at once. The answer line,
		// reply bar and explanation appear, and the next page is built.
		child(page, ViewIds.choices_layout, 0).performClick();
		assertEquals("正确答案：B", text(page, ViewIds.answer));
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.replys).getVisibility());
		assertEquals("why1", text(page, ViewIds.tv_explain));
		assertEquals(2, a.pageViews.size());

		a.show_next_que(null);
		assertEquals("2/3", text(a.findViewById(android.R.id.content), ViewIds.counts));
		page = a.pageViews.get(1);
		child(page, ViewIds.choices_layout, 0).performClick();
		// A and C are both right, so after confirming with btn_ok_ques the answer line stays
		// empty.
		child(page, ViewIds.choices_layout, 2).performClick();
		assertEquals(View.GONE, page.findViewById(ViewIds.replys).getVisibility());
		page.findViewById(ViewIds.btn_ok_ques).performClick();
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.replys).getVisibility());
		assertEquals("", text(page, ViewIds.answer));
		assertEquals(3, a.pageViews.size());
	}

	@Test
	public void imageQuestionOpensThePhotoAndVideoQuestionPlays() throws Exception {
		writeBank("cx-7-1", new JSONArray().put(question(1, 7, 0, 2, 1).put("contentType", 1).put("img", "http://127.0.0.1:1/q.png"))
				.put(question(2, 7, 0, 2, 1).put("contentType", 1).put("img", "http://127.0.0.1:1/r.png"))
				.put(question(3, 7, 0, 2, 1).put("contentType", 2).put("embed", "http://127.0.0.1:1/q.mp4")));
		ExerciseActivity a = start(1);
		View page = a.pageViews.get(0);
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.que_img).getVisibility());
		child(page, ViewIds.choices_layout, 0).performClick(); // the next page, with its image, is made
		// Tapping the image opens PhotoActivity with the question's url as the only entry.
		page.findViewById(ViewIds.que_img).performClick();
		Intent photo = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals("[http://127.0.0.1:1/q.png]", photo.getStringArrayListExtra("urls").toString());
		a.show_next_que(null);
		child(a.pageViews.get(1), ViewIds.choices_layout, 0).performClick();
		a.show_next_que(null);
		page = a.pageViews.get(2);
		assertEquals(View.VISIBLE, page.findViewById(ViewIds.que_video).getVisibility());
		// play_btn hides itself once playback starts.
		page.findViewById(ViewIds.play_btn).performClick();
		assertEquals(View.GONE, page.findViewById(ViewIds.play_btn).getVisibility());
	}

	@Test
	public void randomPracticeDrawsEveryQuestionOnce() throws Exception {
		ExerciseActivity a = start(3);
		assertEquals(3, a.totalCount);
		Set<String> ids = new HashSet<String>();
		for (ExerciseItem item : a.holders)
			ids.add(item.json.getString("id"));
		// Random mode holds each question of the category once, in any order.
		assertEquals(new HashSet<String>(java.util.Arrays.asList("1", "2", "4")), ids);
	}

	@Test
	public void randomIndexesTakeAllUpToAHundredIncludingTheFirst() {
		Set<Object> seen = new HashSet<Object>();
		// With one question the only index is 0; with 250, only 100 are drawn.
		for (Iterator it = ExerciseActivity.randomIndexes(1); it.hasNext();)
			seen.add(it.next());
		assertEquals(1, seen.size());
		assertTrue(seen.contains(0));
		int n = 0;
		for (Iterator it = ExerciseActivity.randomIndexes(250); it.hasNext(); it.next())
			n++;
		assertEquals(100, n);
	}

	@Test
	public void orderedPracticeStartsAtTheSavedQuestion() throws Exception {
		// The saved startId picks the first question shown, and the counter then reads 2/3.
		com.quanotia.util.PrefsHelper.putPref(context(), "startId", "2");
		ExerciseActivity a = start(4);
		assertEquals("2", id(a, 0));
		assertEquals(3, a.totalCount);
		assertEquals("2/3", text(a.findViewById(android.R.id.content), ViewIds.counts));
		// After pause and resume, two holders remain and page 0 is still question 2.
		a.onPause();
		a.onResume();
		assertEquals(2, a.holders.size());
		assertEquals("2", id(a, 0));
	}
}
