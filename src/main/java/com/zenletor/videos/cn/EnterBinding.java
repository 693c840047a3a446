/*
 * Inflates the entry layout with no parent and looks up its dialog, content, buttons and links
 * once at construction. The screen shows getRoot and wires the fields.
 */
package com.zenletor.videos.cn;

import android.view.LayoutInflater;
import android.view.View;

/** View binding of activity_enter.xml. */
public final class EnterBinding {
    private final View rootView;
    public final View policyDialog;
    public final View contentView;
    public final View agreeButton;
    public final View exitButton;
    public final View privacyLink;
    public final View termsLink;

    /**
     * Each lookup gives null for an id missing from the layout.
     */
    private EnterBinding(View rootView) {
        this.rootView = rootView;
        policyDialog = rootView.findViewById(R.id.policyDialog);
        contentView = rootView.findViewById(R.id.contentView);
        agreeButton = rootView.findViewById(R.id.agreeButton);
        exitButton = rootView.findViewById(R.id.exitButton);
        privacyLink = rootView.findViewById(R.id.privacyLink);
        termsLink = rootView.findViewById(R.id.termsLink);
    }

    public View getRoot() {
        return rootView;
    }

    public static EnterBinding inflate(LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes in the XML are dropped.
        return new EnterBinding(inflater.inflate(R.layout.activity_enter, null, false));
    }
}
