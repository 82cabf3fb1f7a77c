/*
 * Wraps the today tab layout: a ScrollView root whose content LinearLayout is found by id, plus a
 * summary text view, a sections RecyclerView, a native ad frame, a native ad TemplateView and a
 * nested binding for the included article suggestion block. The inflate overloads inflate the
 * layout and pass its root to bind, which checks six ids in a fixed order before building the
 * instance. A missing id ends the checks and is named in a NullPointerException.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.ads.nativetemplates.TemplateView;
import com.bravivik.dailyhoroscope.R;

public final class FragmentTodayBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up by id inside the root, so it is a separate LinearLayout beneath the ScrollView
   * rather than the root.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final LayoutArticleSuggestionItemBinding includedArticle;

  @NonNull
  public final FrameLayout nativeAd;

  /**
   * Typed as the native ad templates library's TemplateView; a view under this id of another type
   * makes the lookup's implicit cast throw ClassCastException.
   */
  @NonNull
  public final TemplateView nativeAdTemplate;

  @NonNull
  public final RecyclerView rvSections;

  @NonNull
  public final TextView tvSummary;

  private FragmentTodayBinding(@NonNull ScrollView rootView, @NonNull LinearLayout constraintLayout,
      @NonNull LayoutArticleSuggestionItemBinding includedArticle, @NonNull FrameLayout nativeAd,
      @NonNull TemplateView nativeAdTemplate, @NonNull RecyclerView rvSections,
      @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.includedArticle = includedArticle;
    this.nativeAd = nativeAd;
    this.nativeAdTemplate = nativeAdTemplate;
    this.rvSections = rvSections;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The first check; if the content LinearLayout is missing, the message names
      // constraintLayout and the other five views are never looked up.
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
      // Built before the ad views, list and summary are checked, so it may exist even when the
      // method goes on to throw.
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

      // The root is cast to ScrollView only here, after all six lookups succeeded.
      return new FragmentTodayBinding((ScrollView) rootView, constraintLayout,
          binding_includedArticle, nativeAd, nativeAdTemplate, rvSections, tvSummary);
    }
    // id holds the failing lookup's id, for example R.id.tvSummary when only the summary view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
