/*
 * Runs the launch screen. It asks the user once to accept the privacy policy and terms, requests
 * storage write permission, then opens MainActivity after one second and closes itself. onCreate
 * builds the rounded backgrounds, wires the buttons and calls checkPolicy. Agreement is stored in
 * the splash preference file, so later launches skip the dialog and go straight to
 * requestStoragePermission. Whether permission is granted, denied or not needed, the flow ends in
 * delayNavigate. onDestroy removes the Runnable that delayNavigate posts.
 */
package com.video.jocker.splash;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zenletor.videos.cn.ActivityBase;
import com.zenletor.videos.cn.ConfigUtils;
import com.zenletor.videos.cn.EnterBinding;
import com.zenletor.videos.cn.MainThreadHandler;
import com.zenletor.videos.cn.PermissionUtils;
import com.zenletor.videos.cn.PreferenceStore;
import com.zenletor.videos.cn.ShapeDrawable;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.video.jocker.main.MainActivity;
import com.video.jocker.me.PrivacyPolicyActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class EnterActivity extends ActivityBase {
    public static final Companion Companion = new Companion(null);
    /**
     * Permission list requested at runtime. The array is copied before it is passed to
     * PermissionUtils.
     */
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    public EnterBinding binding;
    /**
     * Store for the splash preference file. It holds the agreement flag that checkPolicy reads and
     * onAgreeClick writes.
     */
    public PreferenceStore preference;
    /**
     * One Runnable instance is kept so the same object can be posted and later removed in
     * onDestroy. A new lambda at each post could not be matched for removal.
     */
    private final Runnable navigate = () -> navigateToMain(this);

    /**
     * The agreement is stored before the dialog is hidden, and then the flow moves on to the
     * permission step. The stored flag is what lets checkPolicy skip the dialog on the next
     * launch.
     */
    public static final void onAgreeClick(EnterActivity enterActivity, View view) {
        Intrinsics.checkNotNullParameter(enterActivity, "this$0");
        PreferenceStore preferenceStore = enterActivity.preference;
        if (preferenceStore != null) {
            preferenceStore.putBoolean("PREF_KEY_HAS_AGREED_POLICY", true);
            EnterBinding enterBinding = enterActivity.binding;
            if (enterBinding != null) {
                enterBinding.policyDialog.setVisibility(View.GONE);
                enterActivity.requestStoragePermission();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("preference");
        throw null;
    }

    /**
     * Opens the policy page in the web page screen. If ConfigUtils returns null for this key, the
     * extra reads back as null and that screen finishes without showing anything.
     */
    public static final void onPrivacyClick(EnterActivity enterActivity, View view) {
        Intrinsics.checkNotNullParameter(enterActivity, "this$0");
        Intent intent = new Intent(enterActivity, PrivacyPolicyActivity.class);
        intent.putExtra("web_url", ConfigUtils.getString("Application", "PrivacyPolicy"));
        enterActivity.startActivity(intent);
    }

    /**
     * Same as onPrivacyClick, but with the terms-of-service address.
     */
    public static final void onTermsClick(EnterActivity enterActivity, View view) {
        Intrinsics.checkNotNullParameter(enterActivity, "this$0");
        Intent intent = new Intent(enterActivity, PrivacyPolicyActivity.class);
        intent.putExtra("web_url", ConfigUtils.getString("Application", "TermsOfService"));
        enterActivity.startActivity(intent);
    }

    /**
     * Declining closes the launch screen without storing anything, so the dialog shows again on
     * the next launch.
     */
    public static final void onExitClick(EnterActivity enterActivity, View view) {
        Intrinsics.checkNotNullParameter(enterActivity, "this$0");
        enterActivity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference store is created before the layout because checkPolicy, at the end of
        // onCreate, reads it.
        PreferenceStore create = PreferenceStore.create(this, "splash");
        Intrinsics.checkNotNullExpressionValue(create, "create(this, PREF_FILE_SPLASH)");
        this.preference = create;
        EnterBinding inflate = EnterBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate != null) {
            setContentView(inflate.getRoot());
            EnterBinding enterBinding = this.binding;
            if (enterBinding != null) {
                // The corner radius scales with screen width. The buttons use 22/360 of it, so a
                // 1080 px wide screen gives 1080*22/360 = 66 px. The content card below uses
                // 16/360, which gives 48 px on the same screen.
                Drawable build = new ShapeDrawable(this).setColor(4294910536L).roundCorners(CommonUtil.getScreenWidth(this) * 22 / 360).build();
                enterBinding.agreeButton.setBackground(build);
                EnterBinding enterBinding2 = this.binding;
                if (enterBinding2 != null) {
                    Drawable build2 = new ShapeDrawable(this).setColor(4293914607L).roundCorners(CommonUtil.getScreenWidth(this) * 22 / 360).build();
                    enterBinding2.exitButton.setBackground(build2);
                    EnterBinding enterBinding3 = this.binding;
                    if (enterBinding3 != null) {
                        Drawable build3 = new ShapeDrawable(this).setColor(4294967295L).roundCorners(CommonUtil.getScreenWidth(this) * 16 / 360).build();
                        enterBinding3.contentView.setBackground(build3);
                        EnterBinding enterBinding4 = this.binding;
                        if (enterBinding4 != null) {
                            enterBinding4.agreeButton.setOnClickListener(view -> onAgreeClick(this, view));
                            EnterBinding enterBinding5 = this.binding;
                            if (enterBinding5 != null) {
                                enterBinding5.exitButton.setOnClickListener(view -> onExitClick(this, view));
                                EnterBinding enterBinding6 = this.binding;
                                if (enterBinding6 != null) {
                                    enterBinding6.privacyLink.setOnClickListener(view -> onPrivacyClick(this, view));
                                    EnterBinding enterBinding7 = this.binding;
                                    if (enterBinding7 != null) {
                                        enterBinding7.termsLink.setOnClickListener(view -> onTermsClick(this, view));
                                        // Called last, so every listener is wired before the
                                        // dialog can appear or navigation can be scheduled.
                                        checkPolicy();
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
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Users who already agreed go straight to the permission step, and others see the dialog and
     * wait for a button. A missing key reads as false, so the first launch shows the dialog.
     */
    public final void checkPolicy() {
        PreferenceStore preferenceStore = this.preference;
        if (preferenceStore != null) {
            if (preferenceStore.getBoolean("PREF_KEY_HAS_AGREED_POLICY", false)) {
                requestStoragePermission();
                return;
            }
            EnterBinding enterBinding = this.binding;
            if (enterBinding != null) {
                enterBinding.policyDialog.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("preference");
            throw null;
        }
    }

    public final void requestStoragePermission() {
        boolean hasPermissions = PermissionUtils.hasPermissions(this, Arrays.copyOf(PERMISSIONS, PERMISSIONS.length));
        // Below API 23 there is no runtime request, so navigation is scheduled right away, as it
        // is when permission is already held. Otherwise the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23 || hasPermissions) {
            delayNavigate(1000);
        } else {
            requestPermissions(PERMISSIONS, 1110);
        }
    }

    /**
     * Posts navigation to the main thread after delayMillis, so the launch screen stays visible
     * for that time.
     */
    public final void delayNavigate(long delayMillis) {
        MainThreadHandler.postDelayed(this.navigate, delayMillis);
    }

    /**
     * A screen that is closed or rebuilt before the delay ends drops its navigation. A rebuilt
     * screen posts its own from onCreate.
     */
    @Override
    public void onDestroy() {
        MainThreadHandler.removeCallbacks(this.navigate);
        super.onDestroy();
    }

    /**
     * Finishing after startActivity takes the launch screen off the back stack, so pressing back
     * in MainActivity does not return here.
     */
    public static final void navigateToMain(EnterActivity enterActivity) {
        Intrinsics.checkNotNullParameter(enterActivity, "this$0");
        Intent intent = new Intent(enterActivity, MainActivity.class);
        enterActivity.startActivity(intent);
        enterActivity.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial only shows a long toast. Every result, granted or not and whatever the
        // requestCode, goes on to navigation after 1000 ms.
        if (!PermissionUtils.isAllGranted(Arrays.copyOf(grantResults, grantResults.length))) {
            Toast.makeText(this, "没有获取到sd卡权限，无法播放本地视频哦", Toast.LENGTH_LONG).show();
        }
        delayNavigate(1000);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
