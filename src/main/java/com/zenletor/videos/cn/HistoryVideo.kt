/*
 * Serializable, with a Serializable Author, so a whole video can travel in an Intent extra.
 * isLiked is the only var, and HistoryManager sets it from saved likes.
 */
package com.zenletor.videos.cn

import java.io.Serializable

/** A video of the catalogue, as the feed, the detail screen and the history show it. */
class HistoryVideo(
    val videoId: String,
    val title: String,
    val videoUrl: String,
    val coverUrl: String,
    /** As shown, such as "03:25". */
    val duration: String,
    val viewsCount: Long,
    /** Without the user's own like. */
    val likeCount: Long,
    val author: Author,
    var isLiked: Boolean = false
) : Serializable {
    class Author(val id: String, val name: String, val avatarUrl: String) : Serializable
}
