// Stand-in for Firebase Auth's phone provider: makes a 6-digit code per verification, logs it as the SMS, checks it.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.google.firebase.FirebaseException;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * No SMS is sent, and the code is only written to the log. onVerificationCompleted is never
 * called, because this stub has no automatic code retrieval or instant verification.
 */
public final class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();
    // verification id -> {E.164 phone number, code}
    private static final Map<String, String[]> SENT = new ConcurrentHashMap<>();

    private PhoneAuthProvider() {}

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        Handler main = new Handler(Looper.getMainLooper());
        String phone = e164(options.phoneNumber);
        if (phone == null) {
            FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "Invalid phone number " + options.phoneNumber);
            main.post(() -> options.callbacks.onVerificationFailed(error));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        SENT.put(verificationId, new String[] {phone, code});
        Log.i("PhoneAuthProvider", "SMS to " + phone + ": verification code " + code);
        main.post(() -> options.callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    private static String e164(String raw) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber number = util.parse(raw, null);
            return util.isPossibleNumber(number) ? util.format(number, PhoneNumberUtil.PhoneNumberFormat.E164) : null;
        } catch (NumberParseException e) {
            return null;
        }
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    // The verified phone number if the code is the one sent for this id (used once), else null.
    static String redeem(String verificationId, String smsCode) {
        // A wrong code leaves the verification open for another try, and codes here never expire,
        // unlike on the real service.
        String[] sent = verificationId == null ? null : SENT.get(verificationId);
        if (sent == null || !sent[1].equals(smsCode)) return null;
        SENT.remove(verificationId);
        return sent[0];
    }

    public static final class ForceResendingToken {
        ForceResendingToken() {}
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {}
    }
}
