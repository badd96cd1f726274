/*
 * Exercises the reply flow against the test server and the reply screen's local checks. A question
 * is opened from a board and a reply with a camera photo is composed, then found in the paged
 * reply list and agreed and un-agreed. Other tests cover the photo list kept by the reply screen
 * and its length checks. The details screen's replies list is the shared state that find scans. A
 * rise in pageNum is the sign that a page load has ended.
 */
package com.quanotia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;

import com.quanotia.R;
import com.quanotia.resource.IdRes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

public class ReplyActivityTest extends CommunityTestBase {

	/**
	 * Scans the loaded replies for exact content and returns null while the reply is on no loaded
	 * page, which the paging loop uses as its keep-going condition.
	 */
	private JSONObject find(ProblemDetailsActivity details, String content) throws Exception {
		for (Object reply : details.replies) {
			if (((JSONObject) reply).getString("replyContent").equals(content)) {
				return (JSONObject) reply;
			}
		}
		return null;
	}

	@Test
	public void replyWithAPhotoShowsInTheDetailsAndCanBeAgreed() throws Exception {
		ExchangeActivity board = openBoard();
		board.show_problem_detial(board.adapter.getView(0, null, null).findViewById(R.id.questionText));
		final ActivityController<ProblemDetailsActivity> controller =
				Robolectric.buildActivity(ProblemDetailsActivity.class, startedBy(board)).setup();
		final ProblemDetailsActivity details = controller.get();
		// questionData is static, so the wait is on class state set by the details load rather
		// than on this instance.
		waitFor(() -> ProblemDetailsActivity.questionData != null);

		details.do_reply(null);
		final ReplyActivity reply = start(ReplyActivity.class, startedBy(details));
		// Setting photoPath and then delivering request code 1 with RESULT_OK is how the test adds
		// a camera photo, so the reply carries one image.
		reply.photoPath = cameraPhoto();
		reply.onActivityResult(1, Activity.RESULT_OK, null);
		// The nanoTime suffix keeps the content unique, so find cannot match a reply left by an
		// earlier run.
		final String content = "回复 " + System.nanoTime();
		((EditText) reply.findViewById(R.id.reply_content)).setText(content);
		reply.do_reply(null);
		waitFor(() -> reply.isFinishing());
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		controller.pause().resume(); // back on the details: page 1 again, then more pages until it shows
		// Tries up to 19 pages. Page 1 comes from the resume and later pages are asked for
		// explicitly. Each wait ends when the reply appears or pageNum passes the page just asked
		// for, so a page without the reply does not stall the loop.
		for (int page = 1; find(details, content) == null && page < 20; page++) {
			final int asked = page;
			if (page > 1) {
				details.loadReplies();
			}
			waitFor(() -> find(details, content) != null || details.pageNum > asked);
		}
		final JSONObject mine = find(details, content);
		assertEquals(1, mine.getJSONArray("imgList").length());
		assertEquals(0, mine.getInt("agreeNum"));

		View row = details.replyAdapter.getView(details.replies.indexOf(mine), null, null);
		// Agree is a toggle: the first tap sets isAgree and shows 1, and the second clears it and
		// shows 0 again.
		details.do_agree(row.findViewById(R.id.agree));
		waitFor(() -> mine.getBoolean("isAgree"));
		assertEquals("1", text(row, R.id.agree_num));
		details.do_agree(row.findViewById(R.id.agree));
		waitFor(() -> !mine.getBoolean("isAgree"));
		assertEquals("0", text(row, R.id.agree_num));
	}

	private static void addPhoto(ReplyActivity reply) throws Exception {
		reply.photoPath = cameraPhoto();
		reply.onActivityResult(1, Activity.RESULT_OK, null);
	}

	@Test
	public void photosKeepTheirFilesAndAPickFromDownloadsAddsNone() throws Exception {
		ReplyActivity reply = start(ReplyActivity.class, intent(ReplyActivity.class, "refId", "1", "refType", "1"));
		addPhoto(reply);
		addPhoto(reply);
		// After two photos, one deletion and a third add, a set size of 2 checks both that one
		// entry was removed and that the two left are different paths.
		reply.onClick(reply.photoContainer.getChildAt(0).findViewById(R.id.delete_photo));
		addPhoto(reply);
		assertEquals(2, new HashSet<Object>(reply.photoPaths).size());

		// the downloads provider's document ids have no "type:" part
		ProviderInfo downloads = new ProviderInfo();
		downloads.authority = "com.android.providers.downloads.documents";
		downloads.packageName = "com.android.providers.downloads";
		downloads.name = "DownloadStorageProvider";
		shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
		shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
				new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		// Request code 0 with a downloads-provider document URI must add no photo, so the count
		// stays at 2.
		reply.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + downloads.authority + "/document/12")));
		assertEquals(2, reply.photoPaths.size());
	}

	@Test
	public void emptyOrOverLongReplyIsRefused() {
		ReplyActivity reply = start(ReplyActivity.class, intent(ReplyActivity.class, "refId", "1", "refType", "1"));
		reply.do_reply(null);
		assertEquals("请输入回复内容", text(reply.messageDialog.getWindow().getDecorView(), IdRes.content));
		reply.messageDialog.findViewById(IdRes.sure_btn).performClick();
		((EditText) reply.findViewById(R.id.reply_content)).setText(new String(new char[201]).replace('\0', '答'));
		reply.do_reply(null);
		assertEquals("回复内容不能超过200个字符", text(reply.messageDialog.getWindow().getDecorView(), IdRes.content));
		// After a refusal the send button stays clickable, so the user can edit and send again.
		assertTrue(reply.replyButton.isClickable());
	}
}
