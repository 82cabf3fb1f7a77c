/*
 * Binds the views of the activity_phone_login layout, whose root is a FrameLayout, to typed final
 * fields. These include a country-code picker, a phone field, six separate EditText fields edt1 to
 * edt6, confirm and resend buttons, a countdown text, and two LinearLayout sections. Both inflate
 * overloads end in bind, which finds all seventeen required children and builds an instance only
 * if none is missing. Otherwise bind throws and names the first id it could not find. The fields
 * are fixed at construction, and getRoot returns the FrameLayout.
 */
package com.bravivik.dailyhoroscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.bravivik.dailyhoroscope.R;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public final class ActivityPhoneLoginBinding implements ViewBinding {
    public final AdView adView;
    public final ImageButton btnBack;
    public final Button btnConfirm;
    public final Button btnResendCode;
    public final Button btnSubmit;
    /**
     * A CountryCodePicker widget from the com.rilixtech library. bind finds it by id like any
     * other child.
     */
    public final CountryCodePicker ccp;
    public final TextView countDownTimer;
    /**
     * edt1 to edt6 are six independent views, each looked up and checked on its own. The error
     * message can therefore name the exact one missing.
     */
    public final EditText edt1;
    public final EditText edt2;
    public final EditText edt3;
    public final EditText edt4;
    public final EditText edt5;
    public final EditText edt6;
    public final EditText etPhone;
    public final ImageView ivUserImg;
    /**
     * layoutConfirmCode and layoutPhoneCode are plain references. This class never changes their
     * visibility, so any switching between the two sections happens in callers.
     */
    public final LinearLayout layoutConfirmCode;
    public final LinearLayout layoutPhoneCode;
    private final FrameLayout rootView;

    /**
     * Private constructor reached only from bind after all seventeen lookups returned non-null, so
     * every public field holds a real view.
     */
    private ActivityPhoneLoginBinding(FrameLayout rootView, AdView adView, ImageButton btnBack, Button btnConfirm, Button btnResendCode, Button btnSubmit, CountryCodePicker ccp, TextView countDownTimer, EditText edt1, EditText edt2, EditText edt3, EditText edt4, EditText edt5, EditText edt6, EditText etPhone, ImageView ivUserImg, LinearLayout layoutConfirmCode, LinearLayout layoutPhoneCode) {
        this.rootView = rootView;
        this.adView = adView;
        this.btnBack = btnBack;
        this.btnConfirm = btnConfirm;
        this.btnResendCode = btnResendCode;
        this.btnSubmit = btnSubmit;
        this.ccp = ccp;
        this.countDownTimer = countDownTimer;
        this.edt1 = edt1;
        this.edt2 = edt2;
        this.edt3 = edt3;
        this.edt4 = edt4;
        this.edt5 = edt5;
        this.edt6 = edt6;
        this.etPhone = etPhone;
        this.ivUserImg = ivUserImg;
        this.layoutConfirmCode = layoutConfirmCode;
        this.layoutPhoneCode = layoutPhoneCode;
    }

    /**
     * Returns the FrameLayout bind was given, typed narrowly so callers need no cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses a null parent and no attaching. The returned root stands alone until the caller places
     * it.
     */
    public static ActivityPhoneLoginBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityPhoneLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is supplied. The parent then only
        // shapes the layout params, and the inflated root, not the parent, is what reaches bind.
        View root = layoutInflater.inflate(R.layout.activity_phone_login, viewGroup, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and viewGroup is null.
            viewGroup.addView(root);
        }
        // If bind throws here, the root has already been added to viewGroup.
        return bind(root);
    }

    /**
     * Walks the children in declaration order and bails out at the first null. A child whose id
     * resolves to a different widget type fails the cast with ClassCastException instead.
     */
    public static ActivityPhoneLoginBinding bind(View view) {
        // Tracks the id being looked up so a missing view can be reported by name
        int missingId = R.id.adView;
        AdView adView = (AdView) view.findViewById(R.id.adView);
        if (adView != null) {
            missingId = R.id.btnBack;
            ImageButton btnBack = (ImageButton) view.findViewById(R.id.btnBack);
            if (btnBack != null) {
                missingId = R.id.btnConfirm;
                Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
                if (btnConfirm != null) {
                    missingId = R.id.btnResendCode;
                    Button btnResendCode = (Button) view.findViewById(R.id.btnResendCode);
                    if (btnResendCode != null) {
                        missingId = R.id.btnSubmit;
                        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
                        if (btnSubmit != null) {
                            missingId = R.id.ccp;
                            CountryCodePicker ccp = (CountryCodePicker) view.findViewById(R.id.ccp);
                            if (ccp != null) {
                                missingId = R.id.countDownTimer;
                                TextView countDownTimer = (TextView) view.findViewById(R.id.countDownTimer);
                                if (countDownTimer != null) {
                                    // The six EditText lookups run consecutively. If edt1 to edt3
                                    // are found and edt4 is not, missingId is left at edt4.
                                    missingId = R.id.edt1;
                                    EditText edt1 = (EditText) view.findViewById(R.id.edt1);
                                    if (edt1 != null) {
                                        missingId = R.id.edt2;
                                        EditText edt2 = (EditText) view.findViewById(R.id.edt2);
                                        if (edt2 != null) {
                                            missingId = R.id.edt3;
                                            EditText edt3 = (EditText) view.findViewById(R.id.edt3);
                                            if (edt3 != null) {
                                                missingId = R.id.edt4;
                                                EditText edt4 = (EditText) view.findViewById(R.id.edt4);
                                                if (edt4 != null) {
                                                    missingId = R.id.edt5;
                                                    EditText edt5 = (EditText) view.findViewById(R.id.edt5);
                                                    if (edt5 != null) {
                                                        missingId = R.id.edt6;
                                                        EditText edt6 = (EditText) view.findViewById(R.id.edt6);
                                                        if (edt6 != null) {
                                                            missingId = R.id.etPhone;
                                                            EditText etPhone = (EditText) view.findViewById(R.id.etPhone);
                                                            if (etPhone != null) {
                                                                missingId = R.id.ivUserImg;
                                                                ImageView ivUserImg = (ImageView) view.findViewById(R.id.ivUserImg);
                                                                if (ivUserImg != null) {
                                                                    missingId = R.id.layoutConfirmCode;
                                                                    LinearLayout layoutConfirmCode = (LinearLayout) view.findViewById(R.id.layoutConfirmCode);
                                                                    if (layoutConfirmCode != null) {
                                                                        missingId = R.id.layoutPhoneCode;
                                                                        LinearLayout layoutPhoneCode = (LinearLayout) view.findViewById(R.id.layoutPhoneCode);
                                                                        if (layoutPhoneCode != null) {
                                                                            // The cast requires view to be the layout's root
                                                                            // FrameLayout. Passing an inner view would throw
                                                                            // ClassCastException even if all children were
                                                                            // found.
                                                                            return new ActivityPhoneLoginBinding((FrameLayout) view, adView, btnBack, btnConfirm, btnResendCode, btnSubmit, ccp, countDownTimer, edt1, edt2, edt3, edt4, edt5, edt6, etPhone, ivUserImg, layoutConfirmCode, layoutPhoneCode);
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
                }
            }
        }
        // missingId is whatever id was being looked up when the chain stopped. getResourceName
        // turns it into a package:type/entry string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
