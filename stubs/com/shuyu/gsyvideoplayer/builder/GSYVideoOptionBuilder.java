/*
 * Stand-in for the GSYVideoPlayer library, which no registry here serves: only the members that
 * the app calls, written from those calls. It keeps the options it is given; build hands each of
 * them to a player.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Collects player options through chained setters and has build copy them onto the player,
 * skipping a null thumbnail, then call setUp last with the URL, cache flag and title. Unlike the
 * library's builder, which also offers options such as looping, speed and request headers, this
 * one keeps only these twelve.
 */
public class GSYVideoOptionBuilder {
    protected boolean mIsTouchWiget = true;
    protected String mUrl = "";
    protected String mVideoTitle = "";
    protected boolean mCacheWithPlay;
    protected boolean mRotateViewAuto;
    protected boolean mLockLand;
    protected View mThumbImageView;
    protected String mPlayTag = "";
    protected boolean mShowFullAnimation;
    protected boolean mNeedLockFull;
    protected int mPlayPosition = -22;
    protected GSYStateUiListener mGSYStateUiListener;

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        mLockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        mThumbImageView = thumbImageView;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        mPlayTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
        return this;
    }

    public GSYVideoOptionBuilder setGSYStateUiListener(GSYStateUiListener listener) {
        mGSYStateUiListener = listener;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setIsTouchWiget(mIsTouchWiget);
        player.setRotateViewAuto(mRotateViewAuto);
        player.setLockLand(mLockLand);
        if (mThumbImageView != null) {
            player.setThumbImageView(mThumbImageView);
        }
        player.setPlayTag(mPlayTag);
        player.setShowFullAnimation(mShowFullAnimation);
        player.setNeedLockFull(mNeedLockFull);
        player.setPlayPosition(mPlayPosition);
        player.setGSYStateUiListener(mGSYStateUiListener);
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
