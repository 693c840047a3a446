/*
 * Converts dp to whole pixels with rounding: 10dp at density 2.75 gives 28.
 */
package com.zenletor.videos.cn

import android.content.Context

object DisplayUtils {
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
