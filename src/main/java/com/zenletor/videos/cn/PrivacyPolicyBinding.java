/*
 * Inflates the web page layout with no parent and looks up the back button, web view, error view
 * and reload button once at construction.
 */
package com.zenletor.videos.cn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** View binding of activity_privacy_policy.xml. */
public final class PrivacyPolicyBinding {
    private final ViewGroup rootView;
    public final View backButton;
    public final WebView webView;
    public final View errorView;
    public final View reloadButton;

    /**
     * A lookup whose id the layout lacks leaves its field null.
     */
    private PrivacyPolicyBinding(ViewGroup rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.backButton);
        webView = rootView.findViewById(R.id.webView);
        errorView = rootView.findViewById(R.id.errorView);
        reloadButton = rootView.findViewById(R.id.reloadButton);
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public static PrivacyPolicyBinding inflate(LayoutInflater inflater) {
        // The root must be a ViewGroup, or the cast throws.
        return new PrivacyPolicyBinding((ViewGroup) inflater.inflate(R.layout.activity_privacy_policy, null, false));
    }
}
