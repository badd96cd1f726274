/*
 * Follows the same flow as ExamFileHandler, except that success stores only the version and leaves
 * the newIP flag alone. MediaLoadTestActivity builds it with the target file and the URL that
 * MediaLoadExamCallback passes on.
 */
package com.quanotia.activity;

import android.widget.Toast;

import com.quanotia.AppState;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

/**
 * Downloads the question bank into the given file and shows the progress. On success it records
 * the bank version, which MediaLoadTestActivity compares before it skips the download, and opens
 * the target screen.
 */
final class MediaExamFileHandler extends FileAsyncHttpResponseHandler {
	final MediaLoadTestActivity activity;

	MediaExamFileHandler(MediaLoadTestActivity activity, File file) {
		super(file);
		this.activity = activity;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		// Failure opens nothing; the user stays on MediaLoadTestActivity with the toast.
		Toast.makeText(activity, "下载题库失败！", 3000).show();
	}

	@Override
	public final void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		// Example: 300 of 1200 bytes gives 0.25 × 100 = 25. The float cast keeps the fraction from
		// rounding down to 0.
		activity.progressBar.setProgress((int) (bytesWritten / (float) totalSize * 100.0f));
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, File file) {
		PrefsHelper.putPref(activity, "version", AppState.version);
		activity.startTargetActivity();
	}
}
