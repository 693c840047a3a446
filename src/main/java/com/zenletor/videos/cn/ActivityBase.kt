package com.zenletor.videos.cn

import androidx.appcompat.app.AppCompatActivity

/** The base of every screen. */
open class ActivityBase : AppCompatActivity()
