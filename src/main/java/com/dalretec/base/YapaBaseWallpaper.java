/*
 * Wallpaper base type that inherits everything from YapaBasePaper unchanged.
 */
package com.dalretec.base;

import com.dalretec.space.paper.YapaBasePaper;

public class YapaBaseWallpaper extends YapaBasePaper {
}
