/*
 * Keeps one parsed copy of the catalogue in the companion, which paging and history share. Likes
 * live under one key per video id, and the history is one comma-joined string of video/author
 * keys; both sit in the same private preferences file. loadVideos and getHistory copy each saved
 * like onto the catalogue objects before handing them out. AppContext must have run onCreate
 * before any call.
 */
package com.zenletor.videos.cn

import android.content.Context
import org.json.JSONArray

/**
 * The video catalogue in assets (videos.json), the likes the user gave and the videos the user
 * watched, both kept in the "history" preferences.
 */
class HistoryManager {
    companion object {
        /**
         * Null until the first read. A refresh swaps in new objects, while lists handed out
         * earlier keep the old ones.
         */
        private var catalogue: List<HistoryVideo>? = null

        private val preferences
            get() = AppContext.getContext().getSharedPreferences("history", Context.MODE_PRIVATE)

        private fun readCatalogue(): List<HistoryVideo> {
            // Reads on the caller's thread. A missing field or malformed JSON throws
            // JSONException.
            val json = AppContext.getContext().assets.open("videos.json").bufferedReader().use { it.readText() }
            val array = JSONArray(json)
            return List(array.length()) { index ->
                val video = array.getJSONObject(index)
                val author = video.getJSONObject("author")
                HistoryVideo(
                    video.getString("id"), video.getString("title"), video.getString("url"),
                    video.getString("cover"), video.getString("duration"), video.getLong("views"),
                    video.getLong("likes"),
                    HistoryVideo.Author(author.getString("id"), author.getString("name"), author.getString("avatar"))
                )
            }.also { catalogue = it }
        }

        private fun likedKey(videoId: String) = "liked_$videoId"

        private fun historyKey(videoId: String, authorId: String) = "$videoId/$authorId"

        /**
         * Sets isLiked on the passed object itself, so the cached catalogue entry changes too.
         */
        private fun withSavedLike(video: HistoryVideo) =
            video.apply { isLiked = preferences.getBoolean(likedKey(videoId), false) }

        /**
         * Hands [callback], on the main thread after this call, page [page] (from 0) of
         * [pageSize] videos: empty past the end. [refresh] reads the catalogue again.
         */
        fun loadVideos(pageSize: Int, page: Int, refresh: Boolean, callback: (List<HistoryVideo>) -> Unit) {
            val videos = (if (refresh) null else catalogue) ?: readCatalogue()
            // Example: pageSize 8 and page 1 skip 8 and keep items 8 to 15, and a page past the
            // end is empty. A negative skip or count makes drop or take throw.
            val pageVideos = videos.drop(page * pageSize).take(pageSize).map(::withSavedLike)
            // Even with a 0 delay the callback is posted, so it never runs inside this call.
            MainThreadHandler.postDelayed({ callback(pageVideos) }, 0)
        }

        fun saveLiked(videoId: String, liked: Boolean) {
            preferences.edit().putBoolean(likedKey(videoId), liked).apply()
        }

        /**
         * An empty string splits into one empty item, which the filter drops.
         */
        private fun historyKeys() = preferences.getString("history", "")!!.split(',').filter { it.isNotEmpty() }

        /** Puts the video first in the history, once. */
        fun saveHistory(videoId: String, authorId: String) {
            val key = historyKey(videoId, authorId)
            // Example: with 'v2/a2,v1/a1' stored, saving v1/a1 gives 'v1/a1,v2/a2'.
            val keys = listOf(key) + historyKeys().filter { it != key }
            preferences.edit().putString("history", keys.joinToString(",")).apply()
        }

        /** The watched videos, the last watched first. */
        fun getHistory(): List<HistoryVideo> {
            val videos = (catalogue ?: readCatalogue()).associateBy { historyKey(it.videoId, it.author.id) }
            // Keys with no catalogue video are skipped, and the order follows the stored string.
            return historyKeys().mapNotNull { videos[it]?.let(::withSavedLike) }
        }
    }
}
