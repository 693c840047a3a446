package com.zenletor.videos.cn

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/** Glide's entry point under the name that the screens use. */
object GlideApp {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}

object ImageTransforms {
    @JvmStatic
    fun bitmapTransform(transformation: Transformation<Bitmap>): RequestOptions =
        RequestOptions.bitmapTransform(transformation)
}

class CircleCropTransform : CircleCrop()

/** Glide's RoundedCorners, a final class, under the name that the screens use. */
class RoundedCornersTransform private constructor(private val corners: RoundedCorners) :
    Transformation<Bitmap> by corners {
    constructor(radius: Int) : this(RoundedCorners(radius))

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.corners == corners

    override fun hashCode() = corners.hashCode()
}
