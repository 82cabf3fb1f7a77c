// Stand-in for Firebase Auth's phone credential: a verification id and the SMS code typed for it.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super("phone", verificationId);
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    @Override
    String identity() {
        return PhoneAuthProvider.redeem(token, smsCode);
    }
}
