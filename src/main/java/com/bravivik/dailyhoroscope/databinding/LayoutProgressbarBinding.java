/*
 * Holds the inflated progress-bar layout: a FrameLayout root and the SpinKitView inside it. The
 * inflate overloads pass the inflated root to bind. bind looks up only the spinner by ID, and it
 * exposes the root a second time as progressBarLayout, so only the spinner can be reported
 * missing.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.bravivik.dailyhoroscope.R;

public final class LayoutProgressbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SpinKitView progress;

  @NonNull
  public final FrameLayout progressBarLayout;

  private LayoutProgressbarBinding(@NonNull FrameLayout rootView, @NonNull SpinKitView progress,
      @NonNull FrameLayout progressBarLayout) {
    this.rootView = rootView;
    this.progress = progress;
    this.progressBarLayout = progressBarLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout attributes are not converted into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false for attaching. The parent only supplies layout parameters, and
    // addView attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_progressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is stored first so the code after the labelled block knows which ID failed.
      id = R.id.progress;
      SpinKitView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // No lookup is made for progressBarLayout: it is the root view itself, so it is the same
      // object that getRoot returns.
      FrameLayout progressBarLayout = (FrameLayout) rootView;

      return new LayoutProgressbarBinding((FrameLayout) rootView, progress, progressBarLayout);
    }
    // Only progress can reach this point, so the message always names that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
