/*
 * Wraps one private SharedPreferences file, which only create can build. Writes use apply, so a
 * read right after sees the new value while the disk write finishes in the background.
 */
package com.zenletor.videos.cn

import android.content.Context
import android.content.SharedPreferences

/** One preferences file of the app. */
class PreferenceStore private constructor(private val preferences: SharedPreferences) {
    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    companion object {
        @JvmStatic
        fun create(context: Context, name: String): PreferenceStore =
            PreferenceStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }
}
