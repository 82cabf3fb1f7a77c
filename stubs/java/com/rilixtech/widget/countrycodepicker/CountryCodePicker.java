// Stand-in for the country code picker: shows the dial code of the device's country; the phone field gets a phone keyboard.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import java.util.Locale;

public class CountryCodePicker extends TextView {
    private final int countryCode;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().getCountry());
        setGravity(Gravity.CENTER);
        setText(getSelectedCountryCodeWithPlus());
    }

    public void registerPhoneNumberTextView(TextView phoneView) {
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + countryCode;
    }
}
