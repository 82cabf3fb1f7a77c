// Stand-in for GoogleSignIn: reads the sign-in result intent (extra "idToken"); none means cancelled (ApiException).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Here a result with no id token fails as cancelled, while the real library still returns an
 * account when no id token was requested.
 */
public final class GoogleSignIn {
    private GoogleSignIn() {}

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra("idToken");
        if (idToken == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
