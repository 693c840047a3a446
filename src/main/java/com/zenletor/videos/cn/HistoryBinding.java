/*
 * Inflates the history layout with no parent and fetches the back button, empty view and list
 * once. The screen toggles emptyView and recyclerView between them.
 */
package com.zenletor.videos.cn;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** View binding of activity_history.xml. */
public final class HistoryBinding {
    private final View rootView;
    public final View backButton;
    public final View emptyView;
    public final RecyclerView recyclerView;

    /**
     * A view the layout lacks leaves its field null.
     */
    private HistoryBinding(View rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.backButton);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    public View getRoot() {
        return rootView;
    }

    public static HistoryBinding inflate(LayoutInflater inflater) {
        return new HistoryBinding(inflater.inflate(R.layout.activity_history, null, false));
    }
}
