/*
 * Wraps the article-suggestion row layout and keeps direct references to its image and title
 * views, so callers don't repeat lookups. Both inflate overloads end in bind, which resolves each
 * child by ID and builds an immutable holder. getRoot returns the LinearLayout to attach to a
 * parent or return from an adapter.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravivik.dailyhoroscope.R;

public final class LayoutArticleSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRandomArticleImg;

  @NonNull
  public final TextView tvRandomArticleTitle;

  private LayoutArticleSuggestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRandomArticleImg, @NonNull TextView tvRandomArticleTitle) {
    this.rootView = rootView;
    this.ivRandomArticleImg = ivRandomArticleImg;
    this.tvRandomArticleTitle = tvRandomArticleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArticleSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater has no parent to build layout parameters for, so the
    // root's layout attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArticleSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach here. A given parent only shapes the root's layout
    // parameters, and attaching happens through addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_article_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArticleSuggestionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that was not
      // found. Lookups run in field order and only the first missing view is reported.
      id = R.id.iv_random_article_img;
      ImageView ivRandomArticleImg = rootView.findViewById(id);
      if (ivRandomArticleImg == null) {
        break missingId;
      }

      id = R.id.tv_random_article_title;
      TextView tvRandomArticleTitle = rootView.findViewById(id);
      if (tvRandomArticleTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a LinearLayout.
      return new LayoutArticleSuggestionItemBinding((LinearLayout) rootView, ivRandomArticleImg,
          tvRandomArticleTitle);
    }
    // For example, if the image is found but tv_random_article_title is absent, id holds the
    // title's ID here, and getResourceName turns it into its full resource name for the message
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
