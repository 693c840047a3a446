/*
 * Gives the status bar's height from the platform dimension, or 0 when getIdentifier finds none.
 * It also gives a view's y position on the screen, which is index 1 of getLocationOnScreen.
 */
package com.zenletor.videos.cn

import android.content.Context
import android.view.View

object StatusBarUtils {
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** The top of [view] on the screen, in pixels. */
    fun getScreenTop(view: View): Int = IntArray(2).also { view.getLocationOnScreen(it) }[1]
}
