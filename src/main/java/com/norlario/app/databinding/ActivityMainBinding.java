/*
 * Binds the views of the activity_main layout to typed, non-null fields so callers avoid repeated
 * ID lookups. The inflate overloads read the layout and hand its root to bind. bind then looks up
 * ten child views by ID in a fixed order. If every lookup succeeds, it builds the binding, with
 * the root cast to LinearLayout. If any lookup fails, it throws and names the first ID that was
 * not found.
 */
package com.norlario.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norlario.app.R;

/**
 * ViewBinding for {@link R.layout#activity_main}.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot. Because bind casts the supplied view to
     * LinearLayout, a root of any other type fails with ClassCastException even when all children
     * exist.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HorizontalScrollView bottomTabScroll;

    @NonNull
    public final ImageButton btnExternalOpen;

    @NonNull
    public final ImageButton btnNavBack;

    @NonNull
    public final ImageButton btnNavForward;

    @NonNull
    public final ImageButton btnNavRefresh;

    @NonNull
    public final ProgressBar pageLoadingBar;

    @NonNull
    public final LinearLayout tabStrip;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final TextView tvAppTitle;

    @NonNull
    public final FrameLayout webViewContainer;

    /**
     * Private, so the only instances come from bind, after every lookup has returned non-null.
     */
    private ActivityMainBinding(
            @NonNull LinearLayout rootView,
            @NonNull HorizontalScrollView bottomTabScroll,
            @NonNull ImageButton btnExternalOpen,
            @NonNull ImageButton btnNavBack,
            @NonNull ImageButton btnNavForward,
            @NonNull ImageButton btnNavRefresh,
            @NonNull ProgressBar pageLoadingBar,
            @NonNull LinearLayout tabStrip,
            @NonNull LinearLayout topBar,
            @NonNull TextView tvAppTitle,
            @NonNull FrameLayout webViewContainer) {
        this.rootView = rootView;
        this.bottomTabScroll = bottomTabScroll;
        this.btnExternalOpen = btnExternalOpen;
        this.btnNavBack = btnNavBack;
        this.btnNavForward = btnNavForward;
        this.btnNavRefresh = btnNavRefresh;
        this.pageLoadingBar = pageLoadingBar;
        this.tabStrip = tabStrip;
        this.topBar = topBar;
        this.tvAppTitle = tvAppTitle;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the returned root is attached to nothing and the caller must
        // place it in a window or container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false so that the call returns the layout's own root
        // rather than the parent. Attaching it afterwards still leaves root pointing at the layout
        // view that bind expects.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Precondition: when attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it still holds the ID that failed,
        // and the error message can report it.
        int id;
        // Labeled block: any null lookup breaks to the code after the block, skipping the return.
        // The checks run in a fixed order, so if both tabStrip and topBar are absent, the message
        // names tabStrip.
        missingId: {
            id = R.id.bottomTabScroll;
            HorizontalScrollView bottomTabScroll = ViewBindings.findChildViewById(rootView, id);
            if (bottomTabScroll == null) {
                break missingId;
            }
            id = R.id.btnExternalOpen;
            ImageButton btnExternalOpen = ViewBindings.findChildViewById(rootView, id);
            if (btnExternalOpen == null) {
                break missingId;
            }
            id = R.id.btnNavBack;
            ImageButton btnNavBack = ViewBindings.findChildViewById(rootView, id);
            if (btnNavBack == null) {
                break missingId;
            }
            id = R.id.btnNavForward;
            ImageButton btnNavForward = ViewBindings.findChildViewById(rootView, id);
            if (btnNavForward == null) {
                break missingId;
            }
            id = R.id.btnNavRefresh;
            ImageButton btnNavRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnNavRefresh == null) {
                break missingId;
            }
            id = R.id.pageLoadingBar;
            ProgressBar pageLoadingBar = ViewBindings.findChildViewById(rootView, id);
            if (pageLoadingBar == null) {
                break missingId;
            }
            id = R.id.tabStrip;
            LinearLayout tabStrip = ViewBindings.findChildViewById(rootView, id);
            if (tabStrip == null) {
                break missingId;
            }
            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }
            id = R.id.tvAppTitle;
            TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAppTitle == null) {
                break missingId;
            }
            id = R.id.webViewContainer;
            FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded.
            return new ActivityMainBinding((LinearLayout) rootView, bottomTabScroll, btnExternalOpen,
                    btnNavBack, btnNavForward, btnNavRefresh, pageLoadingBar, tabStrip, topBar,
                    tvAppTitle, webViewContainer);
        }
        // Converts the numeric ID into its full resource name, so the message is readable rather
        // than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so no caller ever receives a partially bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
