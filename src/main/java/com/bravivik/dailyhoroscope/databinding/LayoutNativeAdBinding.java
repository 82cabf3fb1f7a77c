/*
 * Holds the inflated native-ad layout and the TemplateView from the Google native ad templates
 * library placed inside it. inflate creates the view tree and hands it to bind. bind finds the
 * template by ID and returns a holder rooted at a FrameLayout, or throws naming the absent view.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.ads.nativetemplates.TemplateView;
import com.bravivik.dailyhoroscope.R;

public final class LayoutNativeAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TemplateView nativeAdTemplate;

  private LayoutNativeAdBinding(@NonNull FrameLayout rootView,
      @NonNull TemplateView nativeAdTemplate) {
    this.rootView = rootView;
    this.nativeAdTemplate = nativeAdTemplate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes are ignored, since LayoutInflater
    // builds layout parameters only against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout parameters. Attaching is done through addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNativeAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before the lookup so the failure path after the break can report it.
      id = R.id.native_ad_template;
      TemplateView nativeAdTemplate = rootView.findViewById(id);
      if (nativeAdTemplate == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new LayoutNativeAdBinding((FrameLayout) rootView, nativeAdTemplate);
    }
    // The message contains the full resource name of native_ad_template.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
