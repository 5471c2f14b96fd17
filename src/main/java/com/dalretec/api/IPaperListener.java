/*
 * Declares the two callbacks a paper center's listener receives: onPaper with a lifecycle code and
 * the manager, and onReceive with a context and an intent.
 */
package com.dalretec.api;

import android.content.Context;
import android.content.Intent;

import com.dalretec.base.IPaperManager;

/**
 * onPaper codes: 0 create, 1 destroy, 2 low memory, 3 resume, 4 pause, 5 shown, 6 hidden.
 */
public interface IPaperListener {
    public void onPaper(int code, IPaperManager manager);

    public void onReceive(Context context, Intent intent);
}
