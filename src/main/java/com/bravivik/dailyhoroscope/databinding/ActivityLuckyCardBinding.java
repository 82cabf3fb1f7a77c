/*
 * Binds the views of the activity_lucky_card layout, whose root is a LinearLayout, to typed final
 * fields. Both inflate overloads end in bind, which finds eleven required children by id and
 * builds an instance only if every one of them exists. Otherwise bind throws and names the first
 * missing id. Fields are set once in the private constructor, so each instance keeps the view
 * references found at bind time. Callers reach the root through getRoot and the children through
 * the public fields.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.bravivik.dailyhoroscope.R;

public final class ActivityLuckyCardBinding implements ViewBinding {
    /**
     * Public fields are never null on a constructed instance, because bind returns only after
     * every lookup has succeeded.
     */
    public final AdView adView;
    public final ImageButton ibBack;
    public final ImageView ivImg;
    public final ImageView ivRandomArticleImg;
    public final View line;
    public final FrameLayout nativeAd;
    public final TemplateView nativeAdTemplate;
    /**
     * Private and exposed only through getRoot, which gives it the ViewBinding contract.
     */
    private final LinearLayout rootView;
    public final TextView tvDownloadCard;
    public final TextView tvHeadTitle;
    public final TextView tvRandomArticleTitle;
    public final TextView tvText;

    /**
     * Private, so bind is the only way to create an instance. That keeps the all-children-present
     * rule in one place.
     */
    private ActivityLuckyCardBinding(LinearLayout rootView, AdView adView, ImageButton ibBack, ImageView ivImg, ImageView ivRandomArticleImg, View line, FrameLayout nativeAd, TemplateView nativeAdTemplate, TextView tvDownloadCard, TextView tvHeadTitle, TextView tvRandomArticleTitle, TextView tvText) {
        this.rootView = rootView;
        this.adView = adView;
        this.ibBack = ibBack;
        this.ivImg = ivImg;
        this.ivRandomArticleImg = ivRandomArticleImg;
        this.line = line;
        this.nativeAd = nativeAd;
        this.nativeAdTemplate = nativeAdTemplate;
        this.tvDownloadCard = tvDownloadCard;
        this.tvHeadTitle = tvHeadTitle;
        this.tvRandomArticleTitle = tvRandomArticleTitle;
        this.tvText = tvText;
    }

    /**
     * Returns the exact LinearLayout handed to bind. The return type is narrower than View, so
     * callers get LinearLayout methods without a cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false. The returned root has no parent, and the caller must place
     * it, for example with setContentView(getRoot()).
     */
    public static ActivityLuckyCardBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityLuckyCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflates with attachToRoot false. A non-null parent is used only to build
        // matching layout params. With true, LayoutInflater would return the parent instead of the
        // inflated root, and bind would then search the wrong view.
        View root = layoutInflater.inflate(R.layout.activity_lucky_card, viewGroup, false);
        if (attachToParent) {
            // Requires viewGroup to be non-null whenever attachToParent is true; otherwise this
            // call throws NullPointerException.
            viewGroup.addView(root);
        }
        // Any missing child makes this throw after the root has already been added to viewGroup.
        return bind(root);
    }

    /**
     * Checks the children in a fixed order and stops at the first one missing. Each cast throws
     * ClassCastException if an id resolves to a different widget type.
     */
    public static ActivityLuckyCardBinding bind(View view) {
        // Tracks the id being looked up so a missing view can be reported by name
        int missingId = R.id.adView;
        AdView adView = (AdView) view.findViewById(R.id.adView);
        if (adView != null) {
            missingId = R.id.ibBack;
            ImageButton ibBack = (ImageButton) view.findViewById(R.id.ibBack);
            if (ibBack != null) {
                missingId = R.id.ivImg;
                ImageView ivImg = (ImageView) view.findViewById(R.id.ivImg);
                if (ivImg != null) {
                    missingId = R.id.ivRandomArticleImg;
                    ImageView ivRandomArticleImg = (ImageView) view.findViewById(R.id.ivRandomArticleImg);
                    if (ivRandomArticleImg != null) {
                        missingId = R.id.line;
                        View line = view.findViewById(R.id.line);
                        if (line != null) {
                            missingId = R.id.nativeAd;
                            FrameLayout nativeAd = (FrameLayout) view.findViewById(R.id.nativeAd);
                            if (nativeAd != null) {
                                missingId = R.id.nativeAdTemplate;
                                TemplateView nativeAdTemplate = (TemplateView) view.findViewById(R.id.nativeAdTemplate);
                                if (nativeAdTemplate != null) {
                                    missingId = R.id.tvDownloadCard;
                                    TextView tvDownloadCard = (TextView) view.findViewById(R.id.tvDownloadCard);
                                    if (tvDownloadCard != null) {
                                        missingId = R.id.tvHeadTitle;
                                        TextView tvHeadTitle = (TextView) view.findViewById(R.id.tvHeadTitle);
                                        if (tvHeadTitle != null) {
                                            missingId = R.id.tvRandomArticleTitle;
                                            TextView tvRandomArticleTitle = (TextView) view.findViewById(R.id.tvRandomArticleTitle);
                                            if (tvRandomArticleTitle != null) {
                                                missingId = R.id.tvText;
                                                TextView tvText = (TextView) view.findViewById(R.id.tvText);
                                                if (tvText != null) {
                                                    // Casting the argument requires that bind receive
                                                    // the layout's root LinearLayout itself, not some
                                                    // other view from inside it.
                                                    return new ActivityLuckyCardBinding((LinearLayout) view, adView, ibBack, ivImg, ivRandomArticleImg, line, nativeAd, nativeAdTemplate, tvDownloadCard, tvHeadTitle, tvRandomArticleTitle, tvText);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the last id tried. For example, if adView, ibBack and ivImg are found
        // but ivRandomArticleImg is not, the message names ivRandomArticleImg in the
        // package:type/entry form that getResourceName returns.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
