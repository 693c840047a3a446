package com.zenletor.videos.cn

/** Nothing is reported: the screens only read this instance. */
object Analytics
