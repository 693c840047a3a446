/*
 * Shows the web page whose address comes in the intent extra web_url, with a back button and an
 * error view that offers a reload. onCreate finishes at once if the extra is missing. Otherwise it
 * inflates the layout, enables JavaScript, turns off caching and installs a WebViewClient before
 * the first load. A main-frame load error shows the error view, and the reload button hides it
 * again and loads the same address taken from the intent. Links followed inside the page load in
 * this same WebView.
 */
package com.video.jocker.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenletor.videos.cn.ActivityBase;
import com.zenletor.videos.cn.AppContext;
import com.zenletor.videos.cn.PrivacyPolicyBinding;
import com.zenletor.videos.cn.StatusBarUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyPolicyActivity extends ActivityBase {
    public static final Companion Companion = new Companion(null);
    /**
     * This field is null until onCreate inflates the layout. It stays null when onCreate exits
     * early because the extra is missing, and every reader checks it and throws if it is null.
     */
    public PrivacyPolicyBinding binding;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Static accessor that lets the anonymous WebViewClient read the binding field. It returns
     * null without checking, so the caller has to do the null check.
     */
    public static final PrivacyPolicyBinding getBinding(PrivacyPolicyActivity privacyPolicyActivity) {
        return privacyPolicyActivity.binding;
    }

    public static final void onBackClick(PrivacyPolicyActivity privacyPolicyActivity, View view) {
        Intrinsics.checkNotNullParameter(privacyPolicyActivity, "this$0");
        privacyPolicyActivity.finish();
    }

    /**
     * The address is the one captured in onCreate, so a reload always retries the starting page,
     * even after links were followed. The error view is hidden first, and onReceivedError shows it
     * again if this load also fails.
     */
    public static final void onReloadClick(PrivacyPolicyActivity privacyPolicyActivity, String privacyPolicyUrl, View view) {
        Intrinsics.checkNotNullParameter(privacyPolicyActivity, "this$0");
        Intrinsics.checkNotNullParameter(privacyPolicyUrl, "$privacyPolicyUrl");
        PrivacyPolicyBinding privacyPolicyBinding = privacyPolicyActivity.binding;
        if (privacyPolicyBinding != null) {
            privacyPolicyBinding.errorView.setVisibility(View.INVISIBLE);
            privacyPolicyBinding.webView.loadUrl(privacyPolicyUrl);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // With no address there is nothing to show. Finishing here, before setContentView, leaves
        // binding null and creates no views.
        String stringExtra = getIntent().getStringExtra("web_url");
        if (stringExtra == null) {
            finish();
            return;
        }
        PrivacyPolicyBinding inflate = PrivacyPolicyBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        // Binding was assigned just above, so this test and each later re-read of binding take the
        // non-null branch. The throws after them are reached only if binding is null.
        if (inflate != null) {
            setContentView(inflate.getRoot());
            PrivacyPolicyBinding privacyPolicyBinding = this.binding;
            if (privacyPolicyBinding != null) {
                ViewGroup root = privacyPolicyBinding.getRoot();
                Context context = AppContext.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext()");
                // Top padding equal to the status bar height keeps the content below the bar it is
                // drawn under. The height is measured using the application context.
                root.setPadding(0, StatusBarUtils.INSTANCE.getStatusBarHeight(context), 0, 0);
                PrivacyPolicyBinding privacyPolicyBinding2 = this.binding;
                if (privacyPolicyBinding2 != null) {
                    privacyPolicyBinding2.backButton.setOnClickListener(view -> onBackClick(this, view));
                    WebSettings settings = privacyPolicyBinding2.webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    // Every load and reload goes to the network.
                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // The client is installed before the first loadUrl, so errors and followed
                    // links from the initial load already go through it.
                    privacyPolicyBinding2.webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                            Intrinsics.checkNotNullParameter(webView, "view");
                            Intrinsics.checkNotNullParameter(webResourceRequest, "request");
                            Intrinsics.checkNotNullParameter(webResourceError, "error");
                            super.onReceivedError(webView, webResourceRequest, webResourceError);
                            // A failed image or script leaves the page that loaded in view.
                            if (!webResourceRequest.isForMainFrame()) {
                                return;
                            }
                            PrivacyPolicyBinding binding = PrivacyPolicyActivity.getBinding(PrivacyPolicyActivity.this);
                            if (binding != null) {
                                binding.errorView.setVisibility(View.VISIBLE);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                            Intrinsics.checkNotNullParameter(webView, "view");
                            Intrinsics.checkNotNullParameter(str, "url");
                            webView.loadUrl(str);
                            return true;
                        }
                    });
                    PrivacyPolicyBinding privacyPolicyBinding3 = this.binding;
                    if (privacyPolicyBinding3 != null) {
                        // Initial load of the address from the intent.
                        privacyPolicyBinding3.webView.loadUrl(stringExtra);
                        PrivacyPolicyBinding privacyPolicyBinding4 = this.binding;
                        if (privacyPolicyBinding4 != null) {
                            // The lambda captures stringExtra, so every reload uses the address
                            // from the launching intent.
                            privacyPolicyBinding4.reloadButton.setOnClickListener(view -> onReloadClick(this, stringExtra, view));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
