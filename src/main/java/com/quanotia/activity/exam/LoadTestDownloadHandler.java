/*
 * Downloads a question bank into the given file for LoadTestActivity and moves its progressBar as
 * bytes arrive. On success it records AppState.version under "version", and under the activity's
 * examKey it stores version-examKey, then opens the exam. On failure it only shows a toast, and
 * the activity stays where it is.
 */
package com.quanotia.activity.exam;

import android.widget.Toast;

import com.quanotia.AppState;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

final class LoadTestDownloadHandler extends FileAsyncHttpResponseHandler
{
    final LoadTestActivity activity;
    
    LoadTestDownloadHandler(final LoadTestActivity activity, final File file) {
        super(file);
        this.activity = activity;
    }
    
    @Override
	public final void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final File file) {
        Toast.makeText(this.activity.context, "下载题库失败！", 3000).show();
    }
    
    @Override
	public final void onProgress(final int bytesWritten, final int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Percent written, truncated: 512 of 2048 gives 25. With totalSize 0 the float result
        // is NaN or Infinity, so the cast yields 0 or Integer.MAX_VALUE.
        this.activity.progressBar.setProgress((int)(bytesWritten / (float)totalSize * 100.0f));
    }
    
    @Override
	public final void onSuccess(final int statusCode, final Header[] headers, final File file) {
        // Both prefs are written before openExam runs; with version "3" and key "k1", the key
        // entry holds "3-k1".
        PrefsHelper.putPref(this.activity.context, "version", AppState.version);
        PrefsHelper.putPref(this.activity.context, this.activity.examKey, AppState.version + "-" + this.activity.examKey);
        this.activity.openExam();
    }
}
