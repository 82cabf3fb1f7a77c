// Stand-in for Google Sign-In's Auth entry point: the sign-in intent carries the requested options.
package com.google.android.gms.auth.api;

import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The sign-in API here is a plain string, while the real library uses an Api object.
 */
public final class Auth {
    private Auth() {}

    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static final class SignInApi {
        private SignInApi() {}

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                    .putExtra("serverClientId", client.signInOptions.serverClientId)
                    .putExtra("requestEmail", client.signInOptions.requestEmail);
        }
    }
}
