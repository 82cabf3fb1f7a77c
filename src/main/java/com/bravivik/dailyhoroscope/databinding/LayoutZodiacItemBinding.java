/*
 * Holds the inflated zodiac list item: a LinearLayout root with the sign's image, its name and its
 * date text. Both inflate overloads finish in bind. bind resolves the three children by ID in a
 * fixed order and returns an immutable holder. The first child it cannot find ends binding with an
 * exception naming that view.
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

public final class LayoutZodiacItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivZodiac;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvZodiac;

  private LayoutZodiacItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivZodiac,
      @NonNull TextView tvDate, @NonNull TextView tvZodiac) {
    this.rootView = rootView;
    this.ivZodiac = ivZodiac;
    this.tvDate = tvDate;
    this.tvZodiac = tvZodiac;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZodiacItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout attributes are not applied, because no layout
    // parameters can be generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZodiacItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A given parent yields layout parameters, and addView
    // attaches only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_zodiac_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZodiacItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before every lookup so that after a break it identifies the view that was
      // missing.
      id = R.id.iv_zodiac;
      ImageView ivZodiac = rootView.findViewById(id);
      if (ivZodiac == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_zodiac;
      TextView tvZodiac = rootView.findViewById(id);
      if (tvZodiac == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout's root is another type.
      return new LayoutZodiacItemBinding((LinearLayout) rootView, ivZodiac, tvDate, tvZodiac);
    }
    // For example, if iv_zodiac is found but tv_date is missing, the break happens before
    // tv_zodiac is looked up. id then holds tv_date's ID, and only that name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
