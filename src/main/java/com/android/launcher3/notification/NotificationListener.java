/*
 * Mirrors the system's active notifications into a static map from package name to notification
 * keys, which hasNotifications reads to decide dots. On connection the map is rebuilt from
 * scratch. After that, each post adds a key and each removal drops one, and every change redraws
 * all icon views of the current launcher window. Being static, the map outlives the service object
 * and is shared by every caller.
 */
package com.android.launcher3.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.LauncherInstanceHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The launcher's notification listener. The system binds it once the user grants notification
 * access, which the notification dots preference checks for. It keeps the keys of the shown
 * notifications of each package, whose icons then show a dot.
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * Each value holds a set of keys, so a notification posted again under the same key is counted
     * once.
     */
    private static final Map<String, Set<String>> notificationKeys = new HashMap<>();

    /** Whether the package has a notification shown now. */
    public static boolean hasNotifications(String packageName) {
        Set<String> keys = notificationKeys.get(packageName);
        // A package whose last notification was removed keeps an empty set, so emptiness is
        // checked as well as presence.
        return keys != null && !keys.isEmpty();
    }

    @Override
    public void onListenerConnected() {
        // Clearing first drops the keys of notifications that were removed while the listener was
        // not connected.
        notificationKeys.clear();
        StatusBarNotification[] shown = getActiveNotifications();
        // A null array leaves the map empty.
        if (shown != null) {
            for (StatusBarNotification sbn : shown) {
                add(sbn);
            }
        }
        refreshDots();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        add(sbn);
        refreshDots();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Set<String> keys = notificationKeys.get(sbn.getPackageName());
        if (keys != null) {
            keys.remove(sbn.getKey());
        }
        refreshDots();
    }

    private static void add(StatusBarNotification sbn) {
        notificationKeys.computeIfAbsent(sbn.getPackageName(), pkg -> new HashSet<>()).add(sbn.getKey());
    }

    /** Redraws the launcher's icons, so that their dots follow the notifications. */
    private static void refreshDots() {
        // Without a launcher instance there is nothing to redraw, though the map has still been
        // updated.
        if (LauncherInstanceHolder.getInstance().launcher != null) {
            invalidateIcons(LauncherInstanceHolder.getInstance().launcher.getWindow().getDecorView());
        }
    }

    private static void invalidateIcons(View view) {
        // The walk descends only into ViewGroups and stops at each BubbleTextView; it invalidates
        // every icon in the window, not only the icons of the changed package.
        if (view instanceof BubbleTextView) {
            view.invalidate();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                invalidateIcons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
