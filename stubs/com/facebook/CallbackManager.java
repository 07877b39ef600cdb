// Stand-in for the Facebook SDK (4.x): the stand-in dialogs answer at once, so no activity
// result is waited for.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /**
     * Empty here; the Facebook SDK forwards results to registered callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
