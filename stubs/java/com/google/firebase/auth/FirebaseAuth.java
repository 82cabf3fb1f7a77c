// Stand-in for FirebaseAuth: signs in with a credential that proves an identity; the uid is a hash of provider and identity.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs in at once with no network call and keeps the user only in memory. The uid is 28 hex
 * digits taken from a SHA-256 hash, not an id assigned by a server.
 */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String identity = credential.identity();
        if (identity == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "phone".equals(credential.provider) ? "Wrong or used verification code"
                            : "Empty " + credential.provider + " token"));
        }
        currentUser = new FirebaseUser(uid(credential.provider + ":" + identity),
                "phone".equals(credential.provider) ? identity : null);
        return Tasks.forResult(new AuthResult());
    }

    private static String uid(String key) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 14; i++) s.append(String.format("%02x", d[i]));
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
