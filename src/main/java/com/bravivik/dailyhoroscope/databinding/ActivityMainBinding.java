/*
 * Binds the views of the activity_main layout, whose root is a ConstraintLayout, to typed final
 * fields. These are an ad view, three buttons, a tab row with a ViewPager, and zodiac and date
 * views. Either inflate overload ends in bind, which finds nine required children and returns an
 * instance only when all exist. Otherwise bind throws and names the first missing id. Callers get
 * the root from getRoot and the children from the public fields.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.bravivik.dailyhoroscope.R;

public final class ActivityMainBinding implements ViewBinding {
    public final AdView adView;
    public final Button btnArticles;
    public final Button btnLuckyCard;
    public final Button btnProfile;
    public final ImageView ivZodiac;
    private final ConstraintLayout rootView;
    public final TabLayout tabs;
    public final TextView tvDate;
    public final TextView tvZodiac;
    public final ViewPager viewPager;

    /**
     * Private, so only bind creates an instance, and it does so only after every lookup succeeded.
     * No public field is ever null.
     */
    private ActivityMainBinding(ConstraintLayout rootView, AdView adView, Button btnArticles, Button btnLuckyCard, Button btnProfile, ImageView ivZodiac, TabLayout tabs, TextView tvDate, TextView tvZodiac, ViewPager viewPager) {
        this.rootView = rootView;
        this.adView = adView;
        this.btnArticles = btnArticles;
        this.btnLuckyCard = btnLuckyCard;
        this.btnProfile = btnProfile;
        this.ivZodiac = ivZodiac;
        this.tabs = tabs;
        this.tvDate = tvDate;
        this.tvZodiac = tvZodiac;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same ConstraintLayout bind received, typed narrowly so callers need no cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the caller must place the returned root itself.
     */
    public static ActivityMainBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false. A non-null parent only supplies layout params, and inflate
        // then returns the inflated root rather than the parent.
        View root = layoutInflater.inflate(R.layout.activity_main, viewGroup, false);
        if (attachToParent) {
            // When attachToParent is true, viewGroup must be non-null, or this call throws
            // NullPointerException.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up children in a fixed order and stops at the first null. Casts throw
     * ClassCastException if an id points at an unexpected widget type.
     */
    public static ActivityMainBinding bind(View view) {
        // Tracks the id being looked up so a missing view can be reported by name
        int missingId = R.id.adView;
        AdView adView = (AdView) view.findViewById(R.id.adView);
        if (adView != null) {
            missingId = R.id.btnArticles;
            Button btnArticles = (Button) view.findViewById(R.id.btnArticles);
            if (btnArticles != null) {
                missingId = R.id.btnLuckyCard;
                Button btnLuckyCard = (Button) view.findViewById(R.id.btnLuckyCard);
                if (btnLuckyCard != null) {
                    missingId = R.id.btnProfile;
                    Button btnProfile = (Button) view.findViewById(R.id.btnProfile);
                    if (btnProfile != null) {
                        missingId = R.id.ivZodiac;
                        ImageView ivZodiac = (ImageView) view.findViewById(R.id.ivZodiac);
                        if (ivZodiac != null) {
                            missingId = R.id.tabs;
                            TabLayout tabs = (TabLayout) view.findViewById(R.id.tabs);
                            if (tabs != null) {
                                missingId = R.id.tvDate;
                                TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
                                if (tvDate != null) {
                                    missingId = R.id.tvZodiac;
                                    TextView tvZodiac = (TextView) view.findViewById(R.id.tvZodiac);
                                    if (tvZodiac != null) {
                                        missingId = R.id.viewPager;
                                        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
                                        if (viewPager != null) {
                                            // The cast requires view to be the ConstraintLayout at
                                            // the root of the layout.
                                            return new ActivityMainBinding((ConstraintLayout) view, adView, btnArticles, btnLuckyCard, btnProfile, ivZodiac, tabs, tvDate, tvZodiac, viewPager);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the last id tried. For example, if tabs is absent, the lookups of adView through
        // ivZodiac succeed, missingId becomes tabs, and the message names that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
