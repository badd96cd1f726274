/*
 * Click handler for MPlayerTestActivity's quitDialog: the dialog is dismissed first, and then the
 * activity finishes.
 */
package com.quanotia.activity.exam;

import android.view.View;

final class MPlayerTestDismissListener implements View.OnClickListener
{
    final MPlayerTestActivity activity;
    
    MPlayerTestDismissListener(final MPlayerTestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        this.activity.quitDialog.dismiss();
        this.activity.finish();
    }
}
