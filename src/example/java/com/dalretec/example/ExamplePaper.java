/*
 * Registers an ExamplePaperCenter with this service's paper manager as soon as the wallpaper
 * service is created.
 */
package com.dalretec.example;

import com.dalretec.base.YapaBaseWallpaper;
import com.dalretec.base.YapaToolkit;

/**
 * A live wallpaper: its center is registered when the service is created.
 */
public class ExamplePaper extends YapaBaseWallpaper {
    @Override
    public void onCreate() {
        super.onCreate();
        YapaToolkit.getPaperManager(this).register(this, new ExamplePaperCenter());
    }
}
