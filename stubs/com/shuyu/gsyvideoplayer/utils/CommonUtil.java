/*
 * Stand-in for the GSYVideoPlayer library, which no registry here serves: only the members that
 * the app calls, written from those calls.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;

public class CommonUtil {
    /** The width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
