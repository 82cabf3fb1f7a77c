// Stand-in for Facebook's LoginManager. Result intent: RESULT_OK + extra "accessToken" = success, RESULT_CANCELED = cancel, else error (extra "error").
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    private static final int LOGIN_REQUEST = 0xface;
    private static final LoginManager INSTANCE = new LoginManager();
    private AccessToken current;

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        // The real SDK also clears the app-wide current access token, while this only clears a
        // private field.
        current = null;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The real SDK opens its own login screen instead of sending this implicit intent.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), LOGIN_REQUEST);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(LOGIN_REQUEST, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra("accessToken");
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && token != null) {
                current = new AccessToken(token);
                callback.onSuccess(new LoginResult(current));
            } else {
                String error = data == null ? null : data.getStringExtra("error");
                callback.onError(new FacebookException(error != null ? error : "Login failed"));
            }
        });
    }
}
