// Stand-in for Firebase Auth's sign-in result.
package com.google.firebase.auth;

public final class AuthResult {
    AuthResult() {}
}
