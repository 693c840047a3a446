/*
 * Opens and scans the asset on every call, with no cache, and stops at the first match.
 */
package com.zenletor.videos.cn

/** Reads the settings file in assets (config.ini): "[Section]" lines, then "key = value" lines. */
object ConfigUtils {
    /** The value of [key] in [section], or null where either is not there. */
    @JvmStatic
    fun getString(section: String, key: String): String? {
        var current: String? = null
        AppContext.getContext().assets.open("config.ini").bufferedReader().useLines { lines ->
            for (line in lines.map { it.trim() }) {
                // Header names are trimmed, and until the first header no key can match.
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = line.substring(1, line.length - 1).trim()
                } else if (current == section && line.substringBefore('=').trim() == key && '=' in line) {
                    // Only the first '=' splits the line: 'a = b=c' gives key 'a' and value 'b=c',
                    // both trimmed.
                    return line.substringAfter('=').trim()
                }
            }
        }
        return null
    }
}
