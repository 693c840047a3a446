/*
 * Stand-in for the GSYVideoPlayer library, which no registry here serves: a plain player view with
 * the library's names for the members that the app calls. It plays its URL with
 * android.media.MediaPlayer on a TextureView's surface and reports each state to its
 * GSYStateUiListener. The options that it cannot act on here (gestures, rotation, cache, full
 * screen animation and locks, play tag and position) it only keeps.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;

public class StandardGSYVideoPlayer extends ConstraintLayout {
    /** Before anything is played, and after a reset. */
    public static final int CURRENT_STATE_NORMAL = -1;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected boolean mCache;
    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation;
    protected boolean mNeedLockFull;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;

    private final FrameLayout thumb;
    private final TextView startButton;
    private final TextView backButton;
    private final TextView titleTextView;
    private final TextView fullscreenButton;
    private GSYStateUiListener stateUiListener;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /** Where the view stood before startWindowFullscreen, or null. */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalBackVisibility;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextureView textureView = add(new TextureView(context), Gravity.FILL);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        thumb = add(new FrameLayout(context), Gravity.FILL);
        startButton = add(label("播放", 20), Gravity.CENTER);
        startButton.setOnClickListener(v -> clickStartIcon());
        backButton = add(label("返回", 14), Gravity.TOP | Gravity.LEFT);
        backButton.setOnClickListener(v -> backFromWindowFull());
        titleTextView = add(label("", 14), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        titleTextView.setBackground(null);
        fullscreenButton = add(label("全屏", 14), Gravity.BOTTOM | Gravity.RIGHT);
    }

    private TextView label(String text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    /** Adds [view] filling the player, or wrapped and placed by the gravity's sides. */
    private <T extends View> T add(T view, int gravity) {
        int size = gravity == Gravity.FILL ? 0 : LayoutParams.WRAP_CONTENT;
        LayoutParams params = new LayoutParams(size, size);
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        params.topToTop = vertical == Gravity.BOTTOM ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
        params.bottomToBottom = vertical == Gravity.TOP ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
        params.leftToLeft = horizontal == Gravity.RIGHT ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
        params.rightToRight = horizontal == Gravity.LEFT ? LayoutParams.UNSET : LayoutParams.PARENT_ID;
        if (size != 0) {
            int margin = (int) (8 * getResources().getDisplayMetrics().density);
            params.setMargins(margin, margin, margin, margin);
        }
        addView(view, params);
        return view;
    }

    public View getStartButton() {
        return startButton;
    }

    public View getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        titleTextView.setText(title);
    }

    /** Shown in place of the picture until the video plays. */
    public void setThumbImageView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumb.removeAllViews();
        thumb.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        stateUiListener = listener;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean showsPicture = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        thumb.setVisibility(showsPicture ? INVISIBLE : VISIBLE);
        startButton.setText(state == CURRENT_STATE_PLAYING ? "暂停" : "播放");
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(state);
        }
    }

    /** Plays, pauses or resumes, as the state calls for. */
    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            mediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    private void startPlayLogic() {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(player -> setStateAndUi(CURRENT_STATE_AUTO_COMPLETE));
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            setStateAndUi(CURRENT_STATE_ERROR);
            return true;
        });
        try {
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(mUrl);
            mediaPlayer.prepareAsync();
            setStateAndUi(CURRENT_STATE_PREPAREING);
        } catch (Exception e) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    /** Stops playing and goes back to the first state. */
    public void onVideoReset() {
        releasePlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Moves this view over the whole window of [context], an activity, with its back button. */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub ignores actionBar and statusBar, moves this same view into the decor view and
        // returns nothing. The library's startWindowFullscreen hides the bars as those flags ask
        // and returns a new player that it shows full screen.
        if (normalParent != null) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalBackVisibility = backButton.getVisibility();
        normalParent.removeView(this);
        ViewGroup window = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        window.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton.setVisibility(VISIBLE);
    }

    /** Puts a full screen view back where it stood; false where it is not full screen. */
    public boolean backFromWindowFull() {
        if (normalParent == null) {
            return false;
        }
        ((ViewGroup) getParent()).removeView(this);
        backButton.setVisibility(normalBackVisibility);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        return true;
    }
}
