/*
 * Binds the activity_splash layout, a ConstraintLayout root holding one VideoView, and throws if
 * that view is absent.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravivik.dailyhoroscope.R;

public final class ActivitySplashBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final VideoView videoView;

    private ActivitySplashBinding(ConstraintLayout rootView, VideoView videoView) {
        this.rootView = rootView;
        this.videoView = videoView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, then adds the root only when attachToParent is
     * true, which needs a non-null viewGroup.
     */
    public static ActivitySplashBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_splash, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * With only one child to find, no missing-id tracking is needed, and the error path names
     * videoView directly.
     */
    public static ActivitySplashBinding bind(View view) {
        VideoView videoView = (VideoView) view.findViewById(R.id.videoView);
        if (videoView != null) {
            // The cast requires view to be the layout's root ConstraintLayout.
            return new ActivitySplashBinding((ConstraintLayout) view, videoView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.videoView)));
    }
}
