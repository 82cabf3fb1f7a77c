/*
 * Wraps the section details layout: a ScrollView root holding a description text view and an
 * included article suggestion block bound through its own binding class. The inflate overloads
 * inflate the layout and hand its root to bind, and bind can also be applied to an existing tree;
 * it throws naming the first missing id.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravivik.dailyhoroscope.R;

public final class FragmentSectionDetailsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The root itself under a second name, so this field and getRoot return the same ScrollView.
   */
  @NonNull
  public final ScrollView constraintLayout;

  @NonNull
  public final LayoutArticleSuggestionItemBinding includedArticle;

  @NonNull
  public final TextView tvDescription;

  private FragmentSectionDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView constraintLayout,
      @NonNull LayoutArticleSuggestionItemBinding includedArticle,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.includedArticle = includedArticle;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSectionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSectionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only contributes layout params; when attachToParent is
    // true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_section_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSectionDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast comes before any id is recorded; a root that is not a ScrollView throws
      // ClassCastException here rather than reaching the missing-view message.
      ScrollView constraintLayout = (ScrollView) rootView;

      id = R.id.includedArticle;
      View includedArticle = rootView.findViewById(id);
      if (includedArticle == null) {
        break missingId;
      }
      // The nested binding is created before tvDescription is checked.
      LayoutArticleSuggestionItemBinding binding_includedArticle = LayoutArticleSuggestionItemBinding.bind(includedArticle);

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      return new FragmentSectionDetailsBinding((ScrollView) rootView, constraintLayout,
          binding_includedArticle, tvDescription);
    }
    // Only two ids can reach here: includedArticle or tvDescription, whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
