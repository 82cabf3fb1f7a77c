// Stand-in for Firebase Auth's credential: a provider and the token that proves the user to it.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    // The identity this credential proves, or null if it proves none.
    String identity() {
        return token == null || token.isEmpty() ? null : token;
    }
}
