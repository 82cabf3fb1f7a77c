/*
 * Holds the inflated content-image item layout together with its single ImageView. Both inflate
 * overloads inflate the layout and pass the root to bind. bind looks up the image by ID, fails
 * with a named exception when it is absent, and otherwise returns a holder whose root is the
 * FrameLayout.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravivik.dailyhoroscope.R;

public final class LayoutContentImgItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivContentImg;

  private LayoutContentImgItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivContentImg) {
    this.rootView = rootView;
    this.ivContentImg = ivContentImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are dropped, because LayoutInflater only
    // builds layout parameters when it has a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to size the root correctly. Attachment is left to addView below,
    // so attachToParent true with a null parent cannot work.
    View root = inflater.inflate(R.layout.layout_content_img_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentImgItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Setting id before the lookup keeps it available to the error path after the break.
      id = R.id.iv_content_img;
      ImageView ivContentImg = rootView.findViewById(id);
      if (ivContentImg == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutContentImgItemBinding((FrameLayout) rootView, ivContentImg);
    }
    // The exception message carries the resource name of iv_content_img, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
