/*
 * Binds the views of the activity_profile layout, whose root is a FrameLayout, to typed final
 * fields. These cover the ad view, logout and navigation buttons, a user image, and LinearLayout
 * rows paired with TextViews for birth place, birthday, gender and zodiac, plus a username. Both
 * inflate overloads end in bind, which requires all fourteen children and throws with the first
 * missing id if any is absent. References are captured once by the private constructor, and
 * getRoot exposes the root.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.bravivik.dailyhoroscope.R;

public final class ActivityProfileBinding implements ViewBinding {
    public final AdView adView;
    public final Button btnLogout;
    public final ImageButton ibBack;
    public final ImageButton ibMore;
    public final ImageView ivImg;
    /**
     * The four layout rows are LinearLayouts stored next to the TextViews tvBirthPlace,
     * tvBirthday, tvGender and tvZodiac. This class only holds them and attaches no listeners.
     */
    public final LinearLayout layoutBirthPlace;
    public final LinearLayout layoutBirthday;
    public final LinearLayout layoutGender;
    public final LinearLayout layoutZodiacSign;
    /**
     * Private and returned only through getRoot.
     */
    private final FrameLayout rootView;
    public final TextView tvBirthPlace;
    public final TextView tvBirthday;
    public final TextView tvGender;
    public final TextView tvUsername;
    public final TextView tvZodiac;

    /**
     * Private constructor called only by bind after every child was found, so no public field can
     * be null.
     */
    private ActivityProfileBinding(FrameLayout rootView, AdView adView, Button btnLogout, ImageButton ibBack, ImageButton ibMore, ImageView ivImg, LinearLayout layoutBirthPlace, LinearLayout layoutBirthday, LinearLayout layoutGender, LinearLayout layoutZodiacSign, TextView tvBirthPlace, TextView tvBirthday, TextView tvGender, TextView tvUsername, TextView tvZodiac) {
        this.rootView = rootView;
        this.adView = adView;
        this.btnLogout = btnLogout;
        this.ibBack = ibBack;
        this.ibMore = ibMore;
        this.ivImg = ivImg;
        this.layoutBirthPlace = layoutBirthPlace;
        this.layoutBirthday = layoutBirthday;
        this.layoutGender = layoutGender;
        this.layoutZodiacSign = layoutZodiacSign;
        this.tvBirthPlace = tvBirthPlace;
        this.tvBirthday = tvBirthday;
        this.tvGender = tvGender;
        this.tvUsername = tvUsername;
        this.tvZodiac = tvZodiac;
    }

    /**
     * Returns the FrameLayout handed to bind, typed narrowly for cast-free use.
     */
    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the returned root has no parent until the caller places
     * it.
     */
    public static ActivityProfileBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false. Any parent only supplies layout params, so inflate returns
        // the inflated root itself, which bind needs in order to search the right tree.
        View root = layoutInflater.inflate(R.layout.activity_profile, viewGroup, false);
        if (attachToParent) {
            // attachToParent true with a null viewGroup throws NullPointerException here.
            viewGroup.addView(root);
        }
        // A missing child throws from bind after the root may already be attached to viewGroup.
        return bind(root);
    }

    /**
     * Checks the children in a fixed order, stopping at the first null. An id bound to an
     * unexpected widget type throws ClassCastException at its cast.
     */
    public static ActivityProfileBinding bind(View view) {
        // Tracks the id being looked up so a missing view can be reported by name
        int missingId = R.id.adView;
        AdView adView = (AdView) view.findViewById(R.id.adView);
        if (adView != null) {
            missingId = R.id.btnLogout;
            Button btnLogout = (Button) view.findViewById(R.id.btnLogout);
            if (btnLogout != null) {
                missingId = R.id.ibBack;
                ImageButton ibBack = (ImageButton) view.findViewById(R.id.ibBack);
                if (ibBack != null) {
                    missingId = R.id.ibMore;
                    ImageButton ibMore = (ImageButton) view.findViewById(R.id.ibMore);
                    if (ibMore != null) {
                        missingId = R.id.ivImg;
                        ImageView ivImg = (ImageView) view.findViewById(R.id.ivImg);
                        if (ivImg != null) {
                            missingId = R.id.layoutBirthPlace;
                            // The layout rows are looked up before the TextViews. A layout missing
                            // both layoutGender and tvGender therefore reports layoutGender.
                            LinearLayout layoutBirthPlace = (LinearLayout) view.findViewById(R.id.layoutBirthPlace);
                            if (layoutBirthPlace != null) {
                                missingId = R.id.layoutBirthday;
                                LinearLayout layoutBirthday = (LinearLayout) view.findViewById(R.id.layoutBirthday);
                                if (layoutBirthday != null) {
                                    missingId = R.id.layoutGender;
                                    LinearLayout layoutGender = (LinearLayout) view.findViewById(R.id.layoutGender);
                                    if (layoutGender != null) {
                                        missingId = R.id.layoutZodiacSign;
                                        LinearLayout layoutZodiacSign = (LinearLayout) view.findViewById(R.id.layoutZodiacSign);
                                        if (layoutZodiacSign != null) {
                                            missingId = R.id.tvBirthPlace;
                                            TextView tvBirthPlace = (TextView) view.findViewById(R.id.tvBirthPlace);
                                            if (tvBirthPlace != null) {
                                                missingId = R.id.tvBirthday;
                                                TextView tvBirthday = (TextView) view.findViewById(R.id.tvBirthday);
                                                if (tvBirthday != null) {
                                                    missingId = R.id.tvGender;
                                                    TextView tvGender = (TextView) view.findViewById(R.id.tvGender);
                                                    if (tvGender != null) {
                                                        missingId = R.id.tvUsername;
                                                        TextView tvUsername = (TextView) view.findViewById(R.id.tvUsername);
                                                        if (tvUsername != null) {
                                                            missingId = R.id.tvZodiac;
                                                            TextView tvZodiac = (TextView) view.findViewById(R.id.tvZodiac);
                                                            if (tvZodiac != null) {
                                                                // The cast requires view to be the layout's root
                                                                // FrameLayout.
                                                                return new ActivityProfileBinding((FrameLayout) view, adView, btnLogout, ibBack, ibMore, ivImg, layoutBirthPlace, layoutBirthday, layoutGender, layoutZodiacSign, tvBirthPlace, tvBirthday, tvGender, tvUsername, tvZodiac);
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
                }
            }
        }
        // Reports the id that was being searched for when the chain stopped. For example, with
        // everything present except tvUsername, missingId ends as tvUsername and the message names
        // it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
