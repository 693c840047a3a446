package com.zenletor.videos.cn

import android.view.View
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** Keeps the options it is given; build hands each of them to a player. */
class VideoOptionBuilder {
    private var isTouchWiget = true
    private var url = ""
    private var videoTitle = ""
    private var cacheWithPlay = false
    private var rotateViewAuto = false
    private var lockLand = false
    private var thumbImageView: View? = null
    private var playTag = ""
    private var showFullAnimation = false
    private var needLockFull = false
    private var playPosition = -22
    private var stateUiListener: GSYStateUiListener? = null

    fun setIsTouchWiget(isTouchWiget: Boolean) = apply { this.isTouchWiget = isTouchWiget }
    fun setUrl(url: String) = apply { this.url = url }
    fun setVideoTitle(videoTitle: String) = apply { this.videoTitle = videoTitle }
    fun setCacheWithPlay(cacheWithPlay: Boolean) = apply { this.cacheWithPlay = cacheWithPlay }
    fun setRotateViewAuto(rotateViewAuto: Boolean) = apply { this.rotateViewAuto = rotateViewAuto }
    fun setLockLand(lockLand: Boolean) = apply { this.lockLand = lockLand }
    fun setThumbImageView(thumbImageView: View) = apply { this.thumbImageView = thumbImageView }
    fun setPlayTag(playTag: String) = apply { this.playTag = playTag }
    fun setShowFullAnimation(showFullAnimation: Boolean) = apply { this.showFullAnimation = showFullAnimation }
    fun setNeedLockFull(needLockFull: Boolean) = apply { this.needLockFull = needLockFull }
    fun setPlayPosition(playPosition: Int) = apply { this.playPosition = playPosition }
    fun setGSYStateUiListener(listener: GSYStateUiListener) = apply { stateUiListener = listener }

    fun build(player: StandardGSYVideoPlayer) {
        player.setIsTouchWiget(isTouchWiget)
        player.setRotateViewAuto(rotateViewAuto)
        player.setLockLand(lockLand)
        thumbImageView?.let { player.setThumbImageView(it) }
        player.setPlayTag(playTag)
        player.setShowFullAnimation(showFullAnimation)
        player.setNeedLockFull(needLockFull)
        player.setPlayPosition(playPosition)
        player.setGSYStateUiListener(stateUiListener)
        player.setUp(url, cacheWithPlay, videoTitle)
    }
}
