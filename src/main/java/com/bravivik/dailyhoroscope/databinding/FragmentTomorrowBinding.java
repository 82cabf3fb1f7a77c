/*
 * Wraps the tomorrow tab layout: a FrameLayout root with a watch-video button and a watchAdLayout
 * frame, an inner LinearLayout found by id, a summary text view, a sections RecyclerView, a native
 * ad frame with its TemplateView, and a nested binding for the included article suggestion block.
 * The inflate overloads inflate the layout and pass its root to bind, which looks up eight ids in
 * order and builds the instance only if all are found. Any missing id is reported by name in a
 * NullPointerException.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.ads.nativetemplates.TemplateView;
import com.bravivik.dailyhoroscope.R;

public final class FragmentTomorrowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnWatchVideo;

  /**
   * Found by id under the root, so it is a distinct LinearLayout and not the FrameLayout returned
   * by getRoot.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  /**
   * Child binding over the included view; the views inside that block are reached through it.
   */
  @NonNull
  public final LayoutArticleSuggestionItemBinding includedArticle;

  @NonNull
  public final FrameLayout nativeAd;

  /**
   * Typed as TemplateView from the native ad templates library; a view of another type under this
   * id throws ClassCastException at the lookup.
   */
  @NonNull
  public final TemplateView nativeAdTemplate;

  @NonNull
  public final RecyclerView rvSections;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final FrameLayout watchAdLayout;

  private FragmentTomorrowBinding(@NonNull FrameLayout rootView, @NonNull Button btnWatchVideo,
      @NonNull LinearLayout constraintLayout,
      @NonNull LayoutArticleSuggestionItemBinding includedArticle, @NonNull FrameLayout nativeAd,
      @NonNull TemplateView nativeAdTemplate, @NonNull RecyclerView rvSections,
      @NonNull TextView tvSummary, @NonNull FrameLayout watchAdLayout) {
    this.rootView = rootView;
    this.btnWatchVideo = btnWatchVideo;
    this.constraintLayout = constraintLayout;
    this.includedArticle = includedArticle;
    this.nativeAd = nativeAd;
    this.nativeAdTemplate = nativeAdTemplate;
    this.rvSections = rvSections;
    this.tvSummary = tvSummary;
    this.watchAdLayout = watchAdLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTomorrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTomorrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the addView below attaches, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tomorrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTomorrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run from btnWatchVideo to watchAdLayout; the first null breaks out, so only that id
    // is reported even if later views are missing too.
    missingId: {
      id = R.id.btnWatchVideo;
      Button btnWatchVideo = rootView.findViewById(id);
      if (btnWatchVideo == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      LinearLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.includedArticle;
      View includedArticle = rootView.findViewById(id);
      if (includedArticle == null) {
        break missingId;
      }
      // The nested binding is built before the ad, list, summary and watchAdLayout lookups, so it
      // can exist even when the method ends by throwing.
      LayoutArticleSuggestionItemBinding binding_includedArticle = LayoutArticleSuggestionItemBinding.bind(includedArticle);

      id = R.id.nativeAd;
      FrameLayout nativeAd = rootView.findViewById(id);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.nativeAdTemplate;
      TemplateView nativeAdTemplate = rootView.findViewById(id);
      if (nativeAdTemplate == null) {
        break missingId;
      }

      id = R.id.rvSections;
      RecyclerView rvSections = rootView.findViewById(id);
      if (rvSections == null) {
        break missingId;
      }

      id = R.id.tvSummary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.watchAdLayout;
      FrameLayout watchAdLayout = rootView.findViewById(id);
      if (watchAdLayout == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root is cast to FrameLayout here.
      return new FragmentTomorrowBinding((FrameLayout) rootView, btnWatchVideo, constraintLayout,
          binding_includedArticle, nativeAd, nativeAdTemplate, rvSections, tvSummary,
          watchAdLayout);
    }
    // id still holds the failing lookup's id, for example R.id.watchAdLayout when only that frame
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
