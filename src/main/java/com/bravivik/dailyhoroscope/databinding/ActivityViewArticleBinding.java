/*
 * Wraps the article-viewing screen layout and keeps direct references to its eight named child
 * views, so callers reach them without repeated lookups. Instances come either from the inflate
 * overloads, which inflate the layout and pass its root to bind, or from calling bind on a view
 * tree that already exists. bind throws a NullPointerException naming the first id it cannot find,
 * so any instance it returns holds every view.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.bravivik.dailyhoroscope.R;

public final class ActivityViewArticleBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts the given root to LinearLayout,
   * so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivRandomArticleImg;

  @NonNull
  public final RecyclerView rvContents;

  @NonNull
  public final TextView tvHeadTitle;

  @NonNull
  public final TextView tvRandomArticleTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance, and bind null-checks every argument
   * first.
   */
  private ActivityViewArticleBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull ImageButton ibBack, @NonNull ImageView ivImg, @NonNull ImageView ivRandomArticleImg,
      @NonNull RecyclerView rvContents, @NonNull TextView tvHeadTitle,
      @NonNull TextView tvRandomArticleTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adView = adView;
    this.ibBack = ibBack;
    this.ivImg = ivImg;
    this.ivRandomArticleImg = ivRandomArticleImg;
    this.rvContents = rvContents;
    this.tvHeadTitle = tvHeadTitle;
    this.tvRandomArticleTitle = tvRandomArticleTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and bind always receives the layout's own root rather than the parent; the addView
    // below does the attaching, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_view_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewArticleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out of this labeled block, skipping the constructor and reaching the
    // throw; the order of lookups decides which id is reported when several views are missing.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.ibBack;
      ImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ivImg;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.ivRandomArticleImg;
      ImageView ivRandomArticleImg = rootView.findViewById(id);
      if (ivRandomArticleImg == null) {
        break missingId;
      }

      id = R.id.rvContents;
      RecyclerView rvContents = rootView.findViewById(id);
      if (rvContents == null) {
        break missingId;
      }

      id = R.id.tvHeadTitle;
      TextView tvHeadTitle = rootView.findViewById(id);
      if (tvHeadTitle == null) {
        break missingId;
      }

      id = R.id.tvRandomArticleTitle;
      TextView tvRandomArticleTitle = rootView.findViewById(id);
      if (tvRandomArticleTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityViewArticleBinding((LinearLayout) rootView, adView, ibBack, ivImg,
          ivRandomArticleImg, rvContents, tvHeadTitle, tvRandomArticleTitle, tvTitle);
    }
    // id still holds the last id tried, so a missing ivImg leaves R.id.ivImg here and the message
    // names it in the package:id/ivImg form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
