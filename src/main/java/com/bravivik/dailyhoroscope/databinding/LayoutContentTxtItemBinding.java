/*
 * Holds the inflated content-text item layout and its single TextView. The inflate overloads hand
 * the inflated root to bind. bind either finds the text view by ID and returns a holder rooted at
 * a FrameLayout, or throws with the missing view's resource name.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravivik.dailyhoroscope.R;

public final class LayoutContentTxtItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvContentTxt;

  private LayoutContentTxtItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvContentTxt) {
    this.rootView = rootView;
    this.tvContentTxt = tvContentTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentTxtItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root without the layout parameters declared in XML,
    // since none can be created without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentTxtItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag given to the inflater is fixed at false. The parent only yields layout
    // parameters, and addView does the attaching, so requesting attachment needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_content_txt_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentTxtItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is recorded first so the code after the labelled block knows which lookup failed.
      id = R.id.tv_content_txt;
      TextView tvContentTxt = rootView.findViewById(id);
      if (tvContentTxt == null) {
        break missingId;
      }

      // A root element other than FrameLayout makes this cast throw ClassCastException.
      return new LayoutContentTxtItemBinding((FrameLayout) rootView, tvContentTxt);
    }
    // The thrown message names tv_content_txt by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
