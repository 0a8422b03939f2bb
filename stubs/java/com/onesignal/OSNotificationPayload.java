// Stand-in for OneSignal's OSNotificationPayload: the push's additional data, as sent.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
