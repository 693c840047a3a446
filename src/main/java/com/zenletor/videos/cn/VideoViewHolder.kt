/*
 * Shows one HistoryVideo as a list row: it configures the row's video player, loads the cover and
 * the round author avatar with Glide, and formats the duration, view count and like count. bind
 * must run before the click handlers do anything, because they read the stored videoBean. The
 * companion handlers react to likes, fullscreen, player state and taps on the info area. The
 * detail-screen callback can hand back a player view, which then replaces player, is added to the
 * root view and is wired up again.
 */
package com.zenletor.videos.cn

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.video.jocker.detail.DetailActivity
import com.video.jocker.video.LandLayoutVideo
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * One builder, cover view and player belong to each holder; every bind on a recycled holder
 * overwrites their settings.
 */
class VideoViewHolder(
    val activity: Activity,
    private val rootView: View
) : RecyclerView.ViewHolder(rootView) {

    // 视频播放器
    var player: LandLayoutVideo = rootView.findViewById<LandLayoutVideo>(R.id.player).apply {
        // The fullscreen click is bound to this first player; onVideoInfoClick binds the same
        // handler again on any replacement player.
        fullscreenButton?.setOnClickListener {
            onFullscreenClick(player = this@apply, holder = this@VideoViewHolder)
        }
        initViews()
    }

    // 播放器配置
    private val playerOptions = GSYVideoOptionBuilder()

    // 封面图
    private val coverImageView = AppCompatImageView(activity).apply {
        // This cover view is created in code rather than found in the layout. bind passes it to
        // the player as the thumbnail and has Glide load the cover into it.
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    // 作者头像
    private val avatarImageView = rootView.findViewById<AppCompatImageView>(R.id.authorAvatarImageView)

    // 作者名称
    private val authorNameTextView = rootView.findViewById<AppCompatTextView>(R.id.authorNameTextView)

    // 视频长度
    private val videoLengthTextView = rootView.findViewById<AppCompatTextView>(R.id.videoLengthTextView)

    // 视频观看次数
    private val viewsCountTextView = rootView.findViewById<AppCompatTextView>(R.id.videoViewsCountTextView)

    // 视频观看次数前缀（默认是一个icon图标）
    private val viewsIconImageView = rootView.findViewById<AppCompatImageView>(R.id.videoViewsCountIconImageView)

    // 视频详情区域
    private val videoInfoClickView = rootView.findViewById<View>(R.id.videoInfoClickView)

    // 喜欢按钮
    private val likeImageView = rootView.findViewById<AppCompatImageView>(R.id.likeClickImageView).apply {
        setOnClickListener {
            onLikeClick(holder = this@VideoViewHolder)
        }
    }

    // 喜欢次数
    private val likeCountTextView = rootView.findViewById<AppCompatTextView>(R.id.likeCountTextView)

    // 分割线
    private val splitLine = rootView.findViewById<View>(R.id.splitLine)

    // 当前视频播放数据
    private var videoBean: HistoryVideo? = null

    /**
     * 视图绑定
     */
    fun bind(position: Int, data: HistoryVideo) {
        // 设置数据
        videoBean = data

        // 清除状态
        player.clearState()

        // 设置配置
        playerOptions
            // 初始化的时候需要关闭手势触控
            .setIsTouchWiget(false)
            // 设置视频地址
            .setUrl(data.videoUrl)
            // 设置标题
            .setVideoTitle(data.title)
            // 设置播放的时候是否使用缓存
            .setCacheWithPlay(true)
            // 根据视频尺寸，自动旋转视频
            .setRotateViewAuto(true)
            // 播放全屏的时候锁屏
            .setLockLand(true)
            // 设置预览图，不需要可以不设置
            .setThumbImageView(coverImageView)
            // 初始化完成打开手势触控
            .setIsTouchWiget(true)
            // 播放标识
            .setPlayTag("RecyclerView2List")
            // 是否使用渐入渐出的动画
            .setShowFullAnimation(false)
            // 是否使用全屏锁定方向
            .setNeedLockFull(true)
            // 支持列表需要传入position
            .setPlayPosition(position)
            // 监听播放状态
            .setGSYStateUiListener {
                // The lambda captures this bind's data, so history is saved for the video bound
                // when the player was configured.
                onPlayStateChanged(this@VideoViewHolder, data, it)
            }
            // 播放器构建配置
            .build(player)

        // 显示封面图
        Glide.with(activity)
            // 设置加载的视频封面数据
            .load(data.coverUrl)
            .placeholder(R.drawable.video_cover_default_layer)
            .centerCrop()
            // 设置显示的封面图
            .into(coverImageView)

        // 显示作者头像
        Glide.with(activity)
            // 设置加载的头像数据
            .load(data.author.avatarUrl)
            .error(R.drawable.ic_default_avatar)
            .placeholder(R.drawable.ic_default_avatar)
            .fallback(R.drawable.ic_default_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            // 设置显示的头像图
            .into(avatarImageView)

        // 显示作者名称
        authorNameTextView.run {
            text = data.author.name
        }

        // 显示视频长度
        videoLengthTextView.run {
            // Shown again on every bind because onPlayStateChanged hides it, and a recycled row
            // would otherwise keep it hidden.
            visibility = View.VISIBLE
            text = data.duration
        }

        // 显示视频观看次数
        updateViewsCount(data)

        // 显示视频喜欢次数
        updateLikeCount(data)

        // 点击详情区域跳转到详情播放页面
        videoInfoClickView.run {
            setOnClickListener { onVideoInfoClick(holder = this@VideoViewHolder) }
        }
    }

    /**
     * 显示视频的喜欢数量
     */
    private fun updateLikeCount(data: HistoryVideo) {
        var currentLikeNum = data.likeCount

        val isLiked = data.isLiked

        // The stored likeCount does not include the user's own like, so one is added while liked.
        // With likeCount 9999 and liked, the sum is 10000, which shows as 10000; with 10000 and
        // liked, the sum is 10001, which shows as 1万+.
        if (isLiked) {
            currentLikeNum += 1
            // 已经喜欢
            likeImageView.setImageResource(R.drawable.ic_like_selected)
        } else {
            // 没有喜欢
            likeImageView.setImageResource(R.drawable.ic_like_normal)
        }

        likeCountTextView.run {
            val numString = if (currentLikeNum > 10000L) {
                "1万+"
            } else {
                currentLikeNum.toString()
            }
            text = numString
        }
    }

    /**
     * 显示视频观看的次数
     */
    private fun updateViewsCount(data: HistoryVideo) {
        // 显示视频观看次数
        splitLine.run {
            // These three views are also hidden by onPlayStateChanged, so they are restored before
            // the count is set.
            visibility = View.VISIBLE
        }
        viewsCountTextView.run {
            visibility = View.VISIBLE
        }
        viewsIconImageView.run {
            visibility = View.VISIBLE
        }
        // 1000001 gives 100万+, while exactly 1000000 takes the next branch and shows 100万.
        if (data.viewsCount > 1000000L) {
            // 超过了100万次，则显示100万+
            // 显示视频观看次数
            viewsCountTextView.text = "100万+"
        } else if (data.viewsCount > 10000L) {
            // 超过了1万次，则计算为最多两位小数的数字
            val df = DecimalFormat("0.##")
            // 设置向下取整
            df.roundingMode = RoundingMode.FLOOR
            // 格式化显示观看次数数据
            val currentStack = data.viewsCount.toDouble()
            // 123456 becomes 12.3456, which FLOOR formats as 12.34, so the text is 12.34万. For
            // 20000, the pattern 0.## drops the trailing zeros and the text is 2万.
            val shouldBeShown = currentStack / 10000
            val formatShowViewsString = df.format(shouldBeShown)
            viewsCountTextView.text = "${formatShowViewsString}万"
        } else {
            // 直接显示观看次数
            viewsCountTextView.text = data.viewsCount.toString()
        }
    }

    companion object {
        @JvmStatic
        fun onLikeClick(holder: VideoViewHolder) {
            // 喜欢
            val data = holder.videoBean ?: return
            // 更新或取消喜欢
            val currentLiked = !data.isLiked
            // The flag is flipped on the shared bean, persisted, and then the icon and count are
            // redrawn from it.
            data.isLiked = currentLiked

            HistoryManager.saveLiked(data.videoId, data.isLiked)

            // 更新喜欢显示
            holder.updateLikeCount(data)
        }

        @JvmStatic
        fun onFullscreenClick(player: LandLayoutVideo, holder: VideoViewHolder) {
            // 开始播放全屏
            player.startWindowFullscreen(holder.activity, true, true)
        }

        @JvmStatic
        fun onPlayStateChanged(holder: VideoViewHolder, data: HistoryVideo, state: Int) {
            // Every reported state other than -1 hides the duration and view-count row and saves
            // history, so saveHistory can run several times for one playback.
            if (state != -1) {
                holder.apply {
                    videoLengthTextView.visibility = View.GONE
                    splitLine.visibility = View.GONE
                    viewsCountTextView.visibility = View.GONE
                    viewsIconImageView.visibility = View.GONE
                }

                // 进行保存
                HistoryManager.saveHistory(data.videoId, data.author.id)
            }
        }

        @JvmStatic
        fun onVideoInfoClick(holder: VideoViewHolder) {
            // 跳转到详情播放页面
            val data = holder.videoBean ?: return

            // 请求绑定到详情播放页面的播放器
            DetailActivity.start(holder.activity, data, holder.player) { playerView ->
                playerView ?: return@start
                // 设置新的播放器
                holder.player = playerView
                // 添加到根视图中
                holder.rootView.run {
                    // The root view must be a ViewGroup for the returned player to be attached.
                    this as ViewGroup
                    addView(playerView)
                }
                // 配置相应的参数
                playerView.run {
                    // The cast requires that the root view gave the new view ConstraintLayout
                    // params. A height of 0 lets the constraints size it, and only the top edge is
                    // tied to the root.
                    val playerViewLayoutParams = layoutParams as ConstraintLayout.LayoutParams
                    playerViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    playerViewLayoutParams.height = 0
                    playerViewLayoutParams.topToTop = holder.rootView.id
                    playerViewLayoutParams.setMargins(0, 0, 0, 0)
                    layoutParams = playerViewLayoutParams
                    // 重新配置
                    initViews()
                    // 设置回调
                    fullscreenButton.setOnClickListener {
                        // The returned view has no fullscreen handler of its own, so it gets one
                        // bound to this view.
                        onFullscreenClick(playerView, holder)
                    }
                }
            }
        }
    }
}
