/*
 * Saves applicationContext in a static at startup so that getContext works from anywhere. Called
 * before onCreate, getContext throws, because the lateinit field is still unset.
 */
package com.zenletor.videos.cn

import android.app.Application
import android.content.Context

/** The app's Application: it keeps the application context for code that has no other. */
class AppContext : Application() {
    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
