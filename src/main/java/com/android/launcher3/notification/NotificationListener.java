package com.android.launcher3.notification;

import android.service.notification.NotificationListenerService;

/**
 * The launcher's notification listener. The system binds it once the user grants notification
 * access, which the notification dots preference checks for.
 */
public class NotificationListener extends NotificationListenerService {
}
