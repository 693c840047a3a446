/*
 * Inflates the detail layout once and looks up the title, account, avatar and list views at
 * construction, so each field stays fixed for the binding's life. The screen passes getRoot to
 * setContentView.
 */
package com.zenletor.videos.cn;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of activity_detail.xml. */
public final class ActivityDetailBinding {
    private final ConstraintLayout rootView;
    public final TextView titleTextView;
    public final TextView accountTextView;
    public final ImageView avatarImageView;
    public final RecyclerView recyclerView;

    /**
     * findViewById gives null for an id the layout lacks, and that null then stays in the field.
     */
    private ActivityDetailBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        titleTextView = rootView.findViewById(R.id.titleTextView);
        accountTextView = rootView.findViewById(R.id.accountTextView);
        avatarImageView = rootView.findViewById(R.id.avatarImageView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        // The cast needs a ConstraintLayout root. With no parent, the root's layout_ attributes in
        // the XML are dropped.
        return new ActivityDetailBinding((ConstraintLayout) inflater.inflate(R.layout.activity_detail, null, false));
    }
}
