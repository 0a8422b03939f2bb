// Stand-in for the OneSignal SDK, which is not served here: only the set-up calls the app makes.
// There is no push service behind it; payloads reach the app through NotificationExtenderService.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder autoPromptLocation(boolean enable) {
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public Builder filterOtherGCMReceivers(boolean set) {
            return this;
        }

        /**
         * Does nothing here; OneSignal's init registers the device for push.
         */
        public void init() {
        }
    }
}
