/*
 * Binds the views of the activity_section_details layout, whose root is a ConstraintLayout, to
 * typed final fields: an ad view, a zodiac image and text, a TabLayout and a ViewPager. Both
 * inflate overloads end in bind, which returns an instance only when all five children exist and
 * otherwise throws with the first missing id.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.bravivik.dailyhoroscope.R;

public final class ActivitySectionDetailsBinding implements ViewBinding {
    public final AdView adView;
    public final ImageView ivZodiac;
    private final ConstraintLayout rootView;
    public final TabLayout tabs;
    public final TextView tvZodiac;
    public final ViewPager viewPager;

    /**
     * Private, so only bind can create an instance, and only once all five children were found.
     */
    private ActivitySectionDetailsBinding(ConstraintLayout rootView, AdView adView, ImageView ivZodiac, TabLayout tabs, TextView tvZodiac, ViewPager viewPager) {
        this.rootView = rootView;
        this.adView = adView;
        this.ivZodiac = ivZodiac;
        this.tabs = tabs;
        this.tvZodiac = tvZodiac;
        this.viewPager = viewPager;
    }

    /**
     * Returns the ConstraintLayout passed to bind.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySectionDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching and adds the root to viewGroup only on request. viewGroup must be
     * non-null when attachToParent is true.
     */
    public static ActivitySectionDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_section_details, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups stop at the first null child. Mismatched widget types throw ClassCastException at
     * the cast.
     */
    public static ActivitySectionDetailsBinding bind(View view) {
        // Tracks the id being looked up so a missing view can be reported by name
        int missingId = R.id.adView;
        AdView adView = (AdView) view.findViewById(R.id.adView);
        if (adView != null) {
            missingId = R.id.ivZodiac;
            ImageView ivZodiac = (ImageView) view.findViewById(R.id.ivZodiac);
            if (ivZodiac != null) {
                missingId = R.id.tabs;
                TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
                if (tabs != null) {
                    missingId = R.id.tvZodiac;
                    TextView tvZodiac = (TextView) view.findViewById(R.id.tvZodiac);
                    if (tvZodiac != null) {
                        missingId = R.id.viewPager;
                        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
                        if (viewPager != null) {
                            // The cast requires view to be the layout's root ConstraintLayout.
                            return new ActivitySectionDetailsBinding((ConstraintLayout) view, adView, ivZodiac, tabs, tvZodiac, viewPager);
                        }
                    }
                }
            }
        }
        // For example, if tabs is missing, missingId was last set to tabs, and the message names
        // it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
