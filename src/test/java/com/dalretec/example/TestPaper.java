/*
 * When the wallpaper is created, registers an ExamplePaperCenter whose listener wraps the
 * example's own listener. Each callback runs the example's handling first and then appends a line
 * to the static events list, so a test reads what the example heard, in order. The worker that the
 * center names records its resume and pause in the same list. Both events and withoutWorker are
 * static and shared by every instance. A test therefore clears the list, and sets the flag before
 * the center's onActivityCreated is called.
 */
package com.dalretec.example;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalretec.api.IPaperListener;
import com.dalretec.base.IPaperManager;
import com.dalretec.base.YapaBaseWallpaper;
import com.dalretec.base.YapaToolkit;

import java.util.ArrayList;
import java.util.List;

/** ExamplePaper's way, recording what the example's listener hears and what its worker does. */
public class TestPaper extends YapaBaseWallpaper {
    public static final List<String> events = new ArrayList<String>();
    /** Set, the center names no worker. */
    public static boolean withoutWorker;

    @Override
    public void onCreate() {
        super.onCreate();
        YapaToolkit.getPaperManager(this).register(this, new ExamplePaperCenter() {
            @Override
            public IPaperListener listener() {
                final IPaperListener example = super.listener();
                return new IPaperListener() {
                    @Override
                    public void onPaper(int code, IPaperManager manager) {
                        example.onPaper(code, manager);
                        // Entries are "code" followed by the number, with no space, so code 3 is
                        // recorded as "code3".
                        events.add("code" + code);
                    }

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        example.onReceive(context, intent);
                        events.add("receive " + intent.getAction());
                    }
                };
            }

            @Override
            public Intent onActivityCreated(IPaperManager manager, Bundle savedState) {
                return withoutWorker ? null
                        : new Intent().setComponent(new ComponentName(manager.getContext(), Worker.class));
            }
        });
    }

    public static class Worker extends ExamplePaperWorker {
        @Override
        public void onResume(IPaperManager activityManager) {
            events.add("worker resume");
        }

        @Override
        public void onPause(IPaperManager activityManager) {
            events.add("worker pause");
        }
    }
}
