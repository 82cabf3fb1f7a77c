/*
 * Holds the inflated section item layout with its title and description text views. inflate builds
 * the tree and passes it to bind. bind resolves the description first and then the title, and
 * returns a holder rooted at a LinearLayout. A missing view is reported by its resource name
 * through a NullPointerException.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravivik.dailyhoroscope.R;

public final class LayoutSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private LayoutSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, LayoutInflater cannot create layout parameters, so the root's XML layout
    // attributes have no effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater. The parent shapes layout parameters, and addView
    // attaches when asked, so the parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Storing each ID before its lookup lets the error path know which one failed. The lookups
      // go in field order: description, then title.
      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // ClassCastException results if the layout's root is not a LinearLayout.
      return new LayoutSectionItemBinding((LinearLayout) rootView, tvDescription, tvTitle);
    }
    // If tv_description is found but tv_title is not, id holds the title's ID, and the message
    // gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
