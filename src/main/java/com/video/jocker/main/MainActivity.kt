/*
 * Shows the feed. It asks the catalogue for page 0 of 8 videos, re-reading the asset, and attaches
 * an adapter only in the posted callback, so the list stays empty until the main looper runs that
 * callback. Each row is a VideoViewHolder given its position and video. The history button opens
 * HistoryActivity.
 */
package com.video.jocker.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.video.jocker.me.HistoryActivity
import com.zenletor.videos.cn.ActivityBase
import com.zenletor.videos.cn.HistoryManager
import com.zenletor.videos.cn.HistoryVideo
import com.zenletor.videos.cn.R
import com.zenletor.videos.cn.VideoViewHolder

/** The feed: the first page of the catalogue, a playing row each, and the way into the history. */
class MainActivity : ActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.historyButton).setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // refresh is true, so every new feed screen re-reads videos.json and picks up likes saved
        // since the last one. It is the callback, not this line, that sets the adapter.
        HistoryManager.loadVideos(8, 0, true) {
            recyclerView.adapter = VideoAdapter(this, it)
        }
    }

    /**
     * Keeps the list it was given and sends no change notices, so that list must not change while
     * the adapter shows it.
     */
    class VideoAdapter(private val activity: Activity, private val videos: List<HistoryVideo>) :
        RecyclerView.Adapter<VideoViewHolder>() {
        override fun getItemCount() = videos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VideoViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false))

        override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
            holder.bind(position, videos[position])
        }
    }
}
