/*
 * Holds the inflated daily-section item layout with references to its clickable section container
 * and its title text. inflate produces the view tree and passes its root to bind. bind resolves
 * both children by ID in turn and returns a holder rooted at a FrameLayout. A missing child ends
 * in a NullPointerException that names it.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravivik.dailyhoroscope.R;

public final class LayoutDailySectionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnSection;

  @NonNull
  public final TextView tvSectionTitle;

  private LayoutDailySectionItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnSection, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.btnSection = btnSection;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDailySectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent means the root's XML layout attributes are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDailySectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. The parent contributes layout parameters, and addView
    // below attaches only on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_daily_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDailySectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its ID in id, so a break leaves id pointing at the first view
      // that could not be found.
      id = R.id.btn_section;
      // findViewById returns a LinearLayout here. If the view with this ID is some other type, the
      // assignment fails with ClassCastException rather than taking the missing-view path.
      LinearLayout btnSection = rootView.findViewById(id);
      if (btnSection == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = rootView.findViewById(id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout for this cast to succeed.
      return new LayoutDailySectionItemBinding((FrameLayout) rootView, btnSection, tvSectionTitle);
    }
    // If btn_section exists but tv_section_title does not, id holds the title's ID here, and the
    // message gives its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
