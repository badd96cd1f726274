/*
 * Covers ProblemActivity, the ask-a-question screen. A question with text and a photo is posted,
 * the exchange board is flagged to reload, and the screen closes from its dialog. Empty and
 * over-long texts are refused with their messages. The photo strip allows four photos and keeps
 * distinct files after a delete. Photos are added by feeding the activity the result the camera
 * would return.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quanotia.R;
import com.quanotia.resource.IdRes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashSet;

public class ProblemActivityTest extends CommunityTestBase {

	/**
	 * The "quesType" extra picks the board the question goes to.
	 */
	private ProblemActivity open(String quesType) {
		return start(ProblemActivity.class, intent(ProblemActivity.class, "quesType", quesType));
	}

	/**
	 * Sets the photo path the camera would have written, then returns request code 1 with
	 * RESULT_OK as the camera would.
	 */
	private void addPhoto(ProblemActivity ask) throws Exception {
		ask.photoPath = cameraPhoto();
		ask.onActivityResult(1, Activity.RESULT_OK, null);
	}

	@Test
	public void askWithTextAndPhotoShowsTheDialogThenCloses() throws Exception {
		final ProblemActivity ask = open("1");
		assertEquals("课程交流", text(ask, R.id.problem_type_text));
		assertEquals("1", ask.problemType);
		addPhoto(ask);
		assertEquals(1, ask.photosLayout.getChildCount());
		((EditText) ask.findViewById(R.id.problem_content)).setText("怎样查看学时？");
		// Cleared so the assertion after asking proves the ask set it.
		ExchangeActivity.needsReload = false;

		// The post is sent asynchronously; the received dialog shows once the server has answered.
		ask.do_askProblem(null);
		waitFor(() -> ask.receivedDialog.isShowing());
		assertTrue(ExchangeActivity.needsReload);
		assertTrue(QuestionActivity.firstLoad);
		JSONArray posts = server.data().getJSONArray("posts");
		// A new question is appended, so it is the last post in the server's list.
		JSONObject asked = posts.getJSONObject(posts.length() - 1);
		assertEquals("怎样查看学时？", asked.getString("content"));
		assertEquals("1", asked.getString("typeId"));
		// The one added photo is uploaded with the question.
		assertEquals(1, asked.getJSONArray("images").length());
		ask.receivedDialog.findViewById(IdRes.sure_btn).performClick();
		assertTrue(ask.isFinishing());
	}

	@Test
	public void emptyOrOverLongTextIsRefused() {
		ProblemActivity ask = open("2");
		((EditText) ask.findViewById(R.id.problem_content)).setText("   ");
		// Text of spaces only is refused as empty.
		ask.do_askProblem(null);
		assertEquals("请输入问题内容", text(ask.errorDialog.getWindow().getDecorView(), IdRes.content));
		ask.errorDialog.findViewById(IdRes.sure_btn).performClick();
		assertFalse(ask.errorDialog.isShowing());

		((EditText) ask.findViewById(R.id.problem_content)).setText(new String(new char[200]).replace('\0', '问'));
		// A text of 200 '问' characters gets the length message.
		ask.do_askProblem(null);
		assertEquals("问题内容不能超过200个字符", text(ask.errorDialog.getWindow().getDecorView(), IdRes.content));
		// After a refusal the ask button stays usable for another try.
		assertTrue(ask.askButton.isClickable());
	}

	@Test
	public void fourPhotosHideTheAddButtonAndDeletingShowsIt() throws Exception {
		ProblemActivity ask = open("1");
		// Four photos fill the strip, which hides the add button.
		for (int i = 0; i < 4; i++) {
			addPhoto(ask);
		}
		assertEquals(4, ask.imagePaths.size());
		assertEquals(View.GONE, ask.findViewById(R.id.add_img_btn).getVisibility());
		// Deleting a photo frees a place, so the add button returns.
		ask.onClick(ask.photosLayout.getChildAt(0).findViewById(R.id.delete_photo));
		assertEquals(3, ask.imagePaths.size());
		assertEquals(View.VISIBLE, ask.findViewById(R.id.add_img_btn).getVisibility());
		addPhoto(ask); // its copy takes no listed photo's file
		// All four paths differ, as the set of them has four entries.
		assertEquals(4, new HashSet<Object>(ask.imagePaths).size());
	}
}
