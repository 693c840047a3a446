/*
 * Shows a video detail screen with a player at the top, the video's title and author, and a paged
 * list of recommended videos below. start() parks an optional player and return callback in
 * companion fields, and the next onCreate reads them. With a player, onCreate adopts it and slides
 * it up from its old on-screen height; without one, it builds a new one. Back on an adopted player
 * runs the reverse slide, hands the player to the callback and finishes. The adapter reads the
 * activity's loading flag to add a footer row, and scrolling near the end requests the next page.
 */
package com.video.jocker.detail

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zenletor.videos.cn.ActivityBase
import com.zenletor.videos.cn.ActivityDetailBinding
import com.zenletor.videos.cn.DisplayUtils
import com.zenletor.videos.cn.HistoryManager
import com.zenletor.videos.cn.HistoryVideo
import com.zenletor.videos.cn.R
import com.zenletor.videos.cn.StatusBarUtils
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.video.jocker.video.LandLayoutVideo

class DetailActivity: ActivityBase() {
    companion object {
        // A player passed in from the list is taken over by the next DetailActivity instead of creating a new one.
        private var pendingVideo: LandLayoutVideo? = null
        /**
         * Receives the player back when an adopted screen exits; onCreate reads both companion
         * fields and clears them once the intent extra is found, so they only carry values from
         * start to that onCreate.
         */
        private var pendingCallback: ((LandLayoutVideo) -> Unit)? = null
        /**
         * The companion fields are written before startActivity so that the new activity's
         * onCreate can read them.
         */
        fun start(activity: Activity,videoBean: HistoryVideo,video: LandLayoutVideo? = null,callback: ((LandLayoutVideo) -> Unit)? = null) {
            val intent = Intent(activity,DetailActivity::class.java).apply {
                putExtra("EXTRA_KEY_VIDEO_INFO",videoBean)
            }
            pendingVideo = video
            pendingCallback = callback
            activity.startActivity(intent)
            // When a player is handed over, the window transition is turned off so only the slide
            // in adoptPlayer is seen.
            if(pendingVideo != null){
                activity.overridePendingTransition(0,0)
            }
        }
    }
    private lateinit var binding: ActivityDetailBinding
    private lateinit var videoBean: HistoryVideo
    private val adapter = DetailAdapter(this, ArrayList())
    private val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    /**
     * Last page whose results arrived; a refresh sets it back to 0.
     */
    private var pageIndex = 0
    /**
     * True from a request until its callback runs; it blocks more scroll-triggered loads and makes
     * the adapter count the footer row.
     */
    private var loading = false
    private lateinit var player: LandLayoutVideo
    /**
     * True only when this screen adopted a passed-in player; it selects the animated exit on back.
     */
    private var restored: Boolean = false
    private var callback: ((LandLayoutVideo) -> Unit)? = null


    /**
     * An adopted player is slid back and returned instead of using the default back handling.
     */
    override fun onBackPressed() {
        if(restored){
            exitWithAnimation()
            return
        }
        super.onBackPressed()
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        // Lets content draw under the transparent status bar, which is why the back button margin
        // is raised below.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or wrongly typed extra finishes the screen and returns before any player is
        // set, so no later line that reads player runs.
        videoBean = intent.getSerializableExtra("EXTRA_KEY_VIDEO_INFO") as? HistoryVideo ?: let {
            finish()
            return
        }
        // Either takes over the handed-in player or creates one; both paths assign player, which
        // lateinit requires before the margin code below.
        pendingVideo?.let {
            adoptPlayer(it)
            pendingVideo = null
            restored = true
        } ?: initPlayer()
        callback = pendingCallback
        pendingCallback = null

        // Keep the back button below the status bar, since the layout draws behind it.
        (player.backButton.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // Example: 17 dp at density 3 is 51 px, plus a 72 px status bar, gives a 123 px top
            // margin.
            it.topMargin = DisplayUtils.dpToPx(this, 17f) + StatusBarUtils.getStatusBarHeight(this)
            player.backButton.layoutParams = it
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (loading) return
                // Example: with 8 items and item 5 the last visible, 5 + 1 = 6 reaches 8 - 2 = 6,
                // so the next page is requested; with an empty list the threshold is negative, so
                // any scroll event requests a page.
                if (layoutManager.findLastVisibleItemPosition() + 1 >= adapter.recommendVideoList.size - 2) {
                    loadRecommendations(false)
                }
            }
        })
        binding.titleTextView.text = videoBean.title
        binding.accountTextView.text = videoBean.author.name
        Glide
            .with(this)
            .load(videoBean.author.avatarUrl)
            .error(R.drawable.ic_default_avatar)
            .placeholder(R.drawable.ic_default_avatar)
            .fallback(R.drawable.ic_default_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(binding.avatarImageView)

        // The first request asks for page 0.
        loadRecommendations(true)
    }

    private fun initPlayer() {
        player = LandLayoutVideo(this)
        // Existing ConstraintLayout params are reused if present; a zero height with the 1920:1080
        // ratio makes the height follow the full width at 16:9.
        player.layoutParams = (player.layoutParams as? ConstraintLayout.LayoutParams ?: ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            height = 0
            dimensionRatio = "1920:1080"
        }
        binding.root.addView(player)
        val coverImageView = AppCompatImageView(this).also {
            Glide.with(this).load(videoBean.coverUrl).placeholder(R.drawable.video_cover_default_layer).centerCrop().into(it)
        }
        // Applies playback options taken from videoBean to the new player; the cover view loaded
        // above becomes its thumbnail.
        GSYVideoOptionBuilder()
            .setIsTouchWiget(false)
            .setUrl(videoBean.videoUrl)
            .setVideoTitle(videoBean.title)
            .setCacheWithPlay(true)
            .setRotateViewAuto(true)
            .setLockLand(true)
            .setThumbImageView(coverImageView)
            .setIsTouchWiget(true)
            .setPlayTag("RecyclerView2List")
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setPlayPosition(1)
            .build(player)
        // Routes the player's back button through onBackPressed so the restored check decides
        // between the slide exit and a normal back.
        player.setOnBackClick {
            onBackPressed()
        }
        player.initControls()
        player.fullscreenButton.setOnClickListener {
            player.startWindowFullscreen(this, true, true)
        }
    }

    /**
     * Holds the running slide so exitWithAnimation can stop an entry slide that has not finished.
     */
    private var animator: ValueAnimator? = null

    private fun loadRecommendations(refresh: Boolean) {
        // This must be set before the notify call so getItemCount already includes the footer row
        // inserted at position size.
        loading = true
        adapter.notifyItemInserted(adapter.recommendVideoList.size)
        // Example: after pages 0 and 1 have loaded, pageIndex is 1 and this requests page 2.
        val page = if (refresh) 0 else pageIndex + 1
        HistoryManager.loadVideos(8, page, refresh) {
            // pageIndex advances only when the callback runs, so a page is not skipped before its
            // results arrive.
            pageIndex = page
            adapter.recommendVideoList.addAll(it)
            loading = false
            // With loading now false the count no longer includes the footer, so a full refresh
            // drops that row and shows the new items.
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Lists recommended videos, with one extra footer position while the activity is loading.
     */
    class DetailAdapter(private val detailActivity: DetailActivity, val recommendVideoList: ArrayList<HistoryVideo>):RecyclerView.Adapter<DetailViewHolder>() {
        // One extra row shows the loading footer while more videos are requested.
        override fun getItemCount(): Int = recommendVideoList.size + if(detailActivity.loading) 1 else 0

        /**
         * The position just past the last video is the footer, type 1; every other position is a
         * video row, type 0.
         */
        override fun getItemViewType(position: Int): Int = when(position == recommendVideoList.size) {
            true -> 1
            false -> 0
        }


        override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
            // The footer position has no video, so nothing is bound there.
            if(position < recommendVideoList.size) holder.bind(recommendVideoList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
            return when(viewType){
                1 -> {
                    val view = LayoutInflater
                        .from(detailActivity)
                        .inflate(R.layout.item_recycler_view_loading_more, parent, false)
                    DetailViewHolder(detailActivity, view, 1)
                }
                else -> {
                    val view = LayoutInflater
                        .from(detailActivity)
                        .inflate(R.layout.item_history, parent, false)
                    DetailViewHolder(detailActivity, view, 0)
                }
            }

        }

    }

    /**
     * Fills a video row from a HistoryVideo; footer holders return at once.
     */
    class DetailViewHolder(val activity: Activity, private val rootView: View, private val viewType: Int): RecyclerView.ViewHolder(rootView){
        fun bind(bean: HistoryVideo) {
            if (viewType == 1) return
            rootView.findViewById<AppCompatTextView>(R.id.videoTitleTextView)?.text = bean.title
            rootView.findViewById<AppCompatTextView>(R.id.videoLengthTextView)?.text = bean.duration
            rootView.findViewById<AppCompatTextView>(R.id.videoAccountTextView)?.text = bean.author.name
            rootView.findViewById<AppCompatImageView>(R.id.videoCoverImageView)?.also { imageView ->
                val request = Glide.with(imageView.context).load(bean.coverUrl).placeholder(R.drawable.video_cover_default_layer)
                // Corner radius scales with screen width: a 1080 px wide screen gives 1080 * 6 /
                // 360 = 18 px.
                val cornerRadius = CommonUtil.getScreenWidth(imageView.context) * 6 / 360
                request.apply(RequestOptions.bitmapTransform(RoundedCorners(cornerRadius)))
                request.into(imageView)
            }
            rootView.setOnClickListener {
                // Opens another detail screen without a player, so that screen builds its own.
                start(activity, bean)
            }
        }
    }

    // Slides the player back to where it came from, then hands it back to the caller.
    private fun exitWithAnimation() {
        // A slide already under way is dropped without its end handler, so the player is handed
        // back once.
        animator?.removeAllListeners()
        animator?.cancel()
        // Animates from the current margin, which may be mid-entry or mid-exit, back to the margin
        // recorded on adoption.
        animator = ValueAnimator.ofInt((player.layoutParams as ConstraintLayout.LayoutParams).topMargin, originTopMargin).also {
            // Same 300 ms length as the entry slide.
            it.duration = 300
            it.addUpdateListener { animation ->
                (player.layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(0,animation.animatedValue as Int,0,0)
                }
                player.requestLayout()
            }
            it.addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(animation: Animator?) {

                }

                // Only with a callback is the player detached from this screen and passed back;
                // either way the screen finishes.
                override fun onAnimationEnd(animation: Animator?) {
                    callback?.let { onPlayerReturned ->
                        (player.parent as ViewGroup).removeView(player)
                        onPlayerReturned(player)
                    }
                    finish()
                    // Disables the window transition so the finished slide is the only visible
                    // exit.
                    overridePendingTransition(0,0)
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

            })
            it.start()

        }

    }

    /**
     * The player's top offset on the previous screen measured below the status bar; the entry
     * slide starts here and the exit slide ends here.
     */
    private var originTopMargin = 0

    // Moves the passed-in player into this screen and slides it from its old on-screen position to the top.
    private fun adoptPlayer(video: LandLayoutVideo) {
        player = video
        // Example: a player top of 500 px with a 72 px status bar gives a margin of 428 px,
        // keeping it visually in place once it sits under this screen's status bar.
        originTopMargin = StatusBarUtils.getScreenTop(player) - StatusBarUtils.getStatusBarHeight(this)
        (player.parent as ViewGroup).removeView(player)
        (player.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Pins the player to the root's top so the margin alone sets its height on screen.
            topToTop = binding.root.id
            setMargins(0,originTopMargin,0,0)
            binding.root.addView(player)
            // Reassigning the params after addView puts the edited top constraint and margin on
            // the player.
            player.layoutParams = this
        }
        player.setOnBackClick {
            onBackPressed()
        }
        player.initControls()
        player.fullscreenButton.setOnClickListener {
            player.startWindowFullscreen(this, true, true)
        }
        // Slides the top margin from the old position to 0 over 300 ms, requesting layout on each
        // frame.
        animator = ValueAnimator.ofInt(originTopMargin,0).also {
            it.duration = 300
            it.interpolator = AccelerateDecelerateInterpolator()
            it.addUpdateListener { animation ->
                (player.layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(0,animation.animatedValue as Int,0,0)
                }
                player.requestLayout()
            }
            it.start()
        }
    }
}
