/*
 * Downloads a question bank into the given file for MPlayerLoadTestActivity and updates its
 * progressBar while bytes arrive. On success it records AppState.version under "version" and,
 * under examFileKey, the string version-examFileKey, then calls launchNextScreen. On failure it
 * only shows a toast.
 */
package com.quanotia.activity.exam;

import android.widget.Toast;

import com.quanotia.AppState;
import com.quanotia.util.PrefsHelper;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

final class MPlayerDownloadHandler extends FileAsyncHttpResponseHandler
{
    final MPlayerLoadTestActivity activity;
    
    MPlayerDownloadHandler(final MPlayerLoadTestActivity activity, final File file) {
        super(file);
        this.activity = activity;
    }
    
    @Override
	public final void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final File file) {
        Toast.makeText(this.activity, "下载题库失败！", 3000).show();
    }
    
    @Override
	public final void onProgress(final int bytesWritten, final int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        // Percent written, truncated: 300 of 1200 gives 25. With totalSize 0 the float result
        // is NaN or Infinity, so the cast yields 0 or Integer.MAX_VALUE.
        this.activity.progressBar.setProgress((int)(bytesWritten / (float)totalSize * 100.0f));
    }
    
    @Override
	public final void onSuccess(final int statusCode, final Header[] headers, final File file) {
        // Prefs are written through activityContext, and both are stored before launchNextScreen
        // runs. For example, version "3" with key "k1" stores "3-k1".
        PrefsHelper.putPref(this.activity.activityContext, "version", AppState.version);
        PrefsHelper.putPref(this.activity.activityContext, this.activity.examFileKey, AppState.version + "-" + this.activity.examFileKey);
        this.activity.launchNextScreen();
    }
}
