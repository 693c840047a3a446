/*
 * hasPermissions needs every named permission granted, and isAllGranted needs every result
 * granted. Passed nothing, both return true, because all() on an empty array is true.
 */
package com.zenletor.videos.cn

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    @JvmStatic
    fun isAllGranted(vararg grantResults: Int): Boolean =
        grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
