/*
 * Wallpaper service whose system engines are PaperEngine instances sharing one PaperLifecycle.
 * initEngine creates and starts that lifecycle once, and onDestroy tears it down after the service
 * stops.
 */
package com.dalretec.space.paper;

import android.service.wallpaper.WallpaperService;
import android.service.wallpaper.WallpaperService.Engine;

import com.dalretec.base.YapaToolkit;

import unnamed.PaperEngine;
import unnamed.PaperLifecycle;

abstract public class YapaBasePaper extends WallpaperService {

    private static final String TAG = "Broadcast";
    public PaperLifecycle mEngine;

    /**
     * Repeated calls reuse the same engine until destroyEngine clears it.
     */
    public final void initEngine() {
        if (null == mEngine) {
            mEngine = YapaToolkit.constraceEngine(this);
            mEngine.onCreate(this, null);
        }
    }

    private void destroyEngine() {
        mEngine.onDestroy(this);
        mEngine = null;
    }

    public boolean mVisible = false;

    @Override
    public Engine onCreateEngine() {
        return new PaperEngine(this);
    }

    protected boolean mFirstUpdate = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyEngine();
    }

}
