/*
 * Defines the wallpaper's worker: it is named "example", uses the platform's one-line list item
 * layout, and on creation writes a greeting into that layout's text1; its other callbacks do
 * nothing.
 */
package com.dalretec.example;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalretec.base.IPaperManager;
import com.dalretec.base.PaperBaseWorker;

/**
 * The wallpaper's worker: one line of text in the overlay.
 */
public class ExamplePaperWorker extends PaperBaseWorker {
    @Override
    public String getWorkerName() {
        return "example";
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void onCreate(IPaperManager activityManager, View rootView, Bundle savedInstanceState) {
        // The greeting is set after super.onCreate; the cast holds because text1 in
        // simple_list_item_1 is a TextView.
        super.onCreate(activityManager, rootView, savedInstanceState);
        ((TextView) findViewById(android.R.id.text1)).setText("Hello from the wallpaper's worker");
    }

    @Override
    public void onResume(IPaperManager activityManager) {
    }

    @Override
    public void onPause(IPaperManager activityManager) {
    }

    @Override
    public void onDestroy(IPaperManager activityManager) {
    }
}
