/*
 * Shows the list of history entries, and tapping an entry opens the detail screen. onCreate asks
 * HistoryManager for the list once. When that list is null or empty, only an empty view is shown.
 * Otherwise a HistoryAdapter is attached to a vertical RecyclerView. The adapter adds one footer
 * row after the last entry: position size() gets view type 1 and a no-more-hint layout, and every
 * other position gets type 0 and the entry layout. Each HistoryViewHolder stores its view type, so
 * bind fills the title, length, account and cover only on type-0 rows, and wires a click that
 * passes the entry to DetailActivity.
 */
package com.video.jocker.me;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenletor.videos.cn.ActivityBase;
import com.zenletor.videos.cn.HistoryBinding;
import com.zenletor.videos.cn.HistoryManager;
import com.zenletor.videos.cn.HistoryVideo;
import com.zenletor.videos.cn.R;
import com.zenletor.videos.cn.StatusBarUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.video.jocker.detail.DetailActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HistoryActivity extends ActivityBase {
    /**
     * This is the target of the back button's lambda, and finishing the activity is the whole back
     * action. The null check throws at once if no activity is passed.
     */
    public static final void onBackClick(HistoryActivity historyActivity, View view) {
        Intrinsics.checkNotNullParameter(historyActivity, "this$0");
        historyActivity.finish();
    }

    public HistoryBinding binding;

    /**
     * If onCreate has not yet set the binding, this throws an uninitialized-property exception
     * instead of returning null. Every getBinding() call later in onCreate relies on setBinding
     * having run first.
     */
    public final HistoryBinding getBinding() {
        HistoryBinding historyBinding = this.binding;
        if (historyBinding != null) {
            return historyBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Null is rejected, so the field can't be cleared through this setter once it is set.
     */
    public final void setBinding(HistoryBinding historyBinding) {
        Intrinsics.checkNotNullParameter(historyBinding, "<set-?>");
        this.binding = historyBinding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a transparent status bar and LAYOUT_FULLSCREEN, content is drawn under the bar.
        // LIGHT_STATUS_BAR switches the bar's icons to dark ones so they show on a light
        // background.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        HistoryBinding historyBinding = HistoryBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(historyBinding, "inflate(layoutInflater)");
        setBinding(historyBinding);
        setContentView(getBinding().getRoot());
        View root = getBinding().getRoot();
        // The layout now extends under the status bar, so the root gets top padding equal to the
        // bar's height. This keeps the back button and the list below the bar.
        root.setPadding(0, StatusBarUtils.INSTANCE.getStatusBarHeight(this), 0, 0);
        getBinding().backButton.setOnClickListener(view -> onBackClick(this, view));
        // The list is read once here, and the adapter keeps this same reference rather than a
        // copy.
        List<HistoryVideo> history = HistoryManager.Companion.getHistory();
        // Null and empty lead to the same state. Only the empty view shows, and the RecyclerView
        // never gets an adapter or a layout manager, so it renders nothing.
        if (history == null || history.isEmpty()) {
            getBinding().emptyView.setVisibility(View.VISIBLE);
            getBinding().recyclerView.setVisibility(View.GONE);
            return;
        }
        getBinding().emptyView.setVisibility(View.GONE);
        getBinding().recyclerView.setVisibility(View.VISIBLE);
        HistoryAdapter historyAdapter = new HistoryAdapter(this, history);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getBinding().recyclerView.setAdapter(historyAdapter);
    }

    /**
     * Adapter over the history list with one footer row at the end. With 3 entries, getItemCount
     * is 4: positions 0 to 2 are type 0 and are bound to entries 0 to 2, and position 3 is type 1
     * and is left unbound.
     */
    public static final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        public static final Companion Companion = new Companion(null);
        public final Activity activity;
        public final List<HistoryVideo> historyVideoList;

        public HistoryAdapter(Activity activity, List<HistoryVideo> list) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(list, "historyVideoList");
            this.activity = activity;
            this.historyVideoList = list;
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the footer row, so an empty list would still give a count of 1.
            // onCreate never attaches the adapter in that case.
            return this.historyVideoList.size() + 1;
        }

        @Override
        public int getItemViewType(int i) {
            // Only the position equal to size(), which is the last one, is the footer. Every
            // earlier position is an entry.
            return i == this.historyVideoList.size() ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder historyViewHolder, int i) {
            Intrinsics.checkNotNullParameter(historyViewHolder, "holder");
            // This guard skips the footer position, which has no entry behind it. Without it,
            // get(size()) would throw IndexOutOfBoundsException.
            if (i < this.historyVideoList.size()) {
                historyViewHolder.bind(this.historyVideoList.get(i));
            }
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // Any type other than 1 gets the entry layout. The parent is passed so the row reads
            // its layout params from the RecyclerView, and attachToRoot is false because
            // RecyclerView adds the view itself.
            if (i != 1) {
                View inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_history, viewGroup, false);
                Activity activity = this.activity;
                Intrinsics.checkNotNullExpressionValue(inflate, "view");
                return new HistoryViewHolder(activity, inflate, 0);
            }
            View inflate2 = LayoutInflater.from(this.activity).inflate(R.layout.item_history_no_more_hint, viewGroup, false);
            Activity activity2 = this.activity;
            Intrinsics.checkNotNullExpressionValue(inflate2, "view");
            return new HistoryViewHolder(activity2, inflate2, 1);
        }

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        /**
         * Holds the row view, its view type and the activity that the click uses to start the
         * detail screen.
         */
        public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
            public final Activity activity;
            public final View rootView;
            public final int viewType;

            public HistoryViewHolder(Activity activity, View view, int i) {
                super(view);
                Intrinsics.checkNotNullParameter(activity, "activity");
                Intrinsics.checkNotNullParameter(view, "rootView");
                this.activity = activity;
                this.rootView = view;
                this.viewType = i;
            }

            /**
             * Static target for the row's click lambda, which captures this holder and the entry
             * bound at that time. The last two arguments to start are passed as null.
             */
            public static final void onItemClick(HistoryViewHolder historyViewHolder, HistoryVideo historyVideo, View view) {
                Intrinsics.checkNotNullParameter(historyViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(historyVideo, "$bean");
                DetailActivity.Companion.start(historyViewHolder.getActivity(), historyVideo, null, null);
            }

            public final Activity getActivity() {
                return this.activity;
            }

            /**
             * The bean must be non-null even for a footer holder, because this check runs before
             * the view-type test.
             */
            public final void bind(HistoryVideo bean) {
                Intrinsics.checkNotNullParameter(bean, "bean");
                // The footer row has nothing to bind
                if (this.viewType == 1) {
                    return;
                }
                // Each lookup is null-checked, so a row layout without one of these views just
                // skips that field. The cast still throws ClassCastException if the view is not of
                // the AppCompat type.
                TextView titleView = (AppCompatTextView) this.rootView.findViewById(R.id.videoTitleTextView);
                if (titleView != null) {
                    titleView.setText(bean.getTitle());
                }
                TextView lengthView = (AppCompatTextView) this.rootView.findViewById(R.id.videoLengthTextView);
                if (lengthView != null) {
                    lengthView.setText(bean.getDuration());
                }
                TextView accountView = (AppCompatTextView) this.rootView.findViewById(R.id.videoAccountTextView);
                if (accountView != null) {
                    // The entry's author must be non-null, because getName() is called on it
                    // directly.
                    accountView.setText(bean.getAuthor().getName());
                }
                ImageView coverView = (AppCompatImageView) this.rootView.findViewById(R.id.videoCoverImageView);
                if (coverView != null) {
                    // The placeholder drawable is shown in the cover view while the image loads.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(coverView.getContext()).load(bean.getCoverUrl())
                            .placeholder(R.drawable.video_cover_default_layer);
                    // The corner radius scales with screen width at 6/360 of it, so a 1080 px wide
                    // screen gives 1080*6/360 = 18 px. The multiplication comes before the integer
                    // division, so the result is not cut down to 0 early.
                    int radius = CommonUtil.getScreenWidth(coverView.getContext()) * 6 / 360;
                    requestBuilder.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)));
                    requestBuilder.into(coverView);
                }
                // The listener is replaced on every bind, so a recycled row always opens the entry
                // it currently shows.
                this.rootView.setOnClickListener(view -> onItemClick(this, bean, view));
            }
        }
    }
}
