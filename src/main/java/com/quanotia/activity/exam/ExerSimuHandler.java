/*
 * Message handler tied to an ExerSimuActivity; handleMessage reads the message's data bundle and
 * returns for every what value, as its switch holds only a default case.
 */
package com.quanotia.activity.exam;

import android.os.Handler;
import android.os.Message;

final class ExerSimuHandler extends Handler {
    final ExerSimuActivity activity;

    ExerSimuHandler(ExerSimuActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        message.getData();
        switch (message.what)
        {
        default:
            return;
        }
    }
}
