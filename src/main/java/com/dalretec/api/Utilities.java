/*
 * Holds ATLEAST_KITKAT, true on KitKat or newer, computed once when the class loads.
 */
package com.dalretec.api;

import android.os.Build;

public final class Utilities {
    public static final boolean ATLEAST_KITKAT =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
}
