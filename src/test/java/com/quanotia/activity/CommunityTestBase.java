/*
 * Every test starts signed in as user test. The helpers build screens through create, start and
 * resume from intents, and step from board 1's list to a question's details. openDetails needs the
 * board that openBoard returned, with its first page already loaded.
 */
package com.quanotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.quanotia.AppTestBase;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** The community screens' tests: user "test" signed in, and opening the boards' screens. */
abstract class CommunityTestBase extends AppTestBase {

	@Before
	public void signIn() throws Exception {
		logIn("test", "123456");
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent intent(Class<?> type, String... extras) {
		Intent intent = new Intent(context(), type);
		// extras come as name, value pairs; an odd count makes the lone last name throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** A JPEG where the camera would have written the photo. */
	static String cameraPhoto() throws Exception {
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		// A 40 × 30 bitmap at quality 90, enough for a readable JPEG file.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	/** Opens board 1's question list and waits for its first page. */
	ExchangeActivity openBoard() throws Exception {
		final ExchangeActivity board = start(ExchangeActivity.class, intent(ExchangeActivity.class, "title", "课程交流", "typeId", "1"));
		waitFor(() -> board.items.size() > 0);
		return board;
	}

	/** Opens the details of board 1's first question, as the board does, and waits for them. */
	ProblemDetailsActivity openDetails(ExchangeActivity board) throws Exception {
		// A tap on row 0's question text starts the details screen, whose intent is then taken and
		// built.
		board.show_problem_detial(board.adapter.getView(0, null, null).findViewById(com.app.res.ViewIds.questionText));
		ProblemDetailsActivity details = start(ProblemDetailsActivity.class, startedBy(board));
		waitFor(() -> ProblemDetailsActivity.questionData != null);
		return details;
	}
}
