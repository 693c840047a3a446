/*
 * Chained setters record a colour and a corner radius, and build makes a new GradientDrawable from
 * them, so later setter calls leave drawables already built unchanged. The colour arrives as a
 * Long, so literals above Int.MAX_VALUE compile, and toInt keeps its low 32 bits.
 */
package com.zenletor.videos.cn

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/** Builds a filled, rounded GradientDrawable. */
class ShapeDrawable(context: Context) {
    private var color = 0
    private var radius = 0f

    /** An ARGB colour, such as 0xFFFFFFFF. */
    fun setColor(color: Long) = apply { this.color = color.toInt() }

    /** The same radius in pixels on every corner. */
    fun roundCorners(radius: Int) = apply { this.radius = radius.toFloat() }

    fun build(): Drawable = GradientDrawable().also {
        it.setColor(color)
        it.cornerRadius = radius
    }
}
