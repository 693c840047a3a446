/*
 * Shares one Handler on the main looper. Posts from any thread run there in order, and
 * removeCallbacks cancels only posts of that same Runnable instance.
 */
package com.zenletor.videos.cn

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object MainThreadHandler {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
