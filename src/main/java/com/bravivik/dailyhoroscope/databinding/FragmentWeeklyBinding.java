/*
 * Wraps the weekly tab layout, exposing a watch-video button, the watchAdLayout frame, the
 * sections RecyclerView and a nested binding for the included article suggestion block. The
 * inflate overloads inflate the layout and hand its root to bind, and bind can also run on an
 * existing tree. The FrameLayout root is reachable both through getRoot and through
 * constraintLayout.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravivik.dailyhoroscope.R;

public final class FragmentWeeklyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnWatchVideo;

  /**
   * Holds the root itself; bind assigns the cast root rather than searching by id.
   */
  @NonNull
  public final FrameLayout constraintLayout;

  /**
   * Child binding over the included view, through which the views inside that block are reached.
   */
  @NonNull
  public final LayoutArticleSuggestionItemBinding includedArticle;

  @NonNull
  public final RecyclerView rvSections;

  @NonNull
  public final FrameLayout watchAdLayout;

  private FragmentWeeklyBinding(@NonNull FrameLayout rootView, @NonNull Button btnWatchVideo,
      @NonNull FrameLayout constraintLayout,
      @NonNull LayoutArticleSuggestionItemBinding includedArticle,
      @NonNull RecyclerView rvSections, @NonNull FrameLayout watchAdLayout) {
    this.rootView = rootView;
    this.btnWatchVideo = btnWatchVideo;
    this.constraintLayout = constraintLayout;
    this.includedArticle = includedArticle;
    this.rvSections = rvSections;
    this.watchAdLayout = watchAdLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; addView does the attaching and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.fragment_weekly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnWatchVideo;
      Button btnWatchVideo = rootView.findViewById(id);
      if (btnWatchVideo == null) {
        break missingId;
      }

      // Does not change id; a root that is not a FrameLayout throws ClassCastException here rather
      // than the missing-view exception.
      FrameLayout constraintLayout = (FrameLayout) rootView;

      id = R.id.includedArticle;
      View includedArticle = rootView.findViewById(id);
      if (includedArticle == null) {
        break missingId;
      }
      // Built before rvSections and watchAdLayout are checked, so this method can still throw
      // after the nested binding exists.
      LayoutArticleSuggestionItemBinding binding_includedArticle = LayoutArticleSuggestionItemBinding.bind(includedArticle);

      id = R.id.rvSections;
      RecyclerView rvSections = rootView.findViewById(id);
      if (rvSections == null) {
        break missingId;
      }

      id = R.id.watchAdLayout;
      FrameLayout watchAdLayout = rootView.findViewById(id);
      if (watchAdLayout == null) {
        break missingId;
      }

      return new FragmentWeeklyBinding((FrameLayout) rootView, btnWatchVideo, constraintLayout,
          binding_includedArticle, rvSections, watchAdLayout);
    }
    // Names the id tried just before the break, for example btnWatchVideo when the button is
    // absent, because that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
