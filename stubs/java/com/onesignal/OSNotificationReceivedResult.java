// Stand-in for OneSignal's OSNotificationReceivedResult: the payload of a push.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
