// Stand-in for Facebook's CallbackManager: hands activity results to the handler registered for their request code.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the Facebook SDK, where CallbackManager is an interface built by Factory.create, this is
 * a final class that also takes handlers through register.
 */
public final class CallbackManager {
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    private CallbackManager() {}

    public void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) return false;
        handler.onActivityResult(resultCode, data);
        return true;
    }

    public static final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
