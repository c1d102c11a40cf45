/*
 * Models one entry in the recent-tasks list: its key, icon, snapshot, title and label, sort index,
 * task description, and flags. It also keeps listeners that are told when the icon or snapshot
 * changes or is reset. Identity comes from the TaskKey alone. Equality and hashing in both classes
 * use only the task id, windowing mode and user id, so entries for the same task with different
 * titles or snapshots are equal. The constructor converts the given color to linear sRGB channels
 * and compares its luminance with white.
 */
package com.android.launcher3;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewDebug;

import java.util.ArrayList;
import java.util.Objects;

public final class RecentTask {
    /**
     * Notified in insertion order by updateSnapshotAndIcon and in reverse order by resetIcon.
     */
    public ArrayList<Listener> listeners = new ArrayList<>();
    @ViewDebug.ExportedProperty(deepExport = true, prefix = "key_")
    public TaskKey key;
    public Drawable icon;
    public TaskSnapshot snapshot;
    @ViewDebug.ExportedProperty(category = "recents")
    public String title;
    @ViewDebug.ExportedProperty(category = "recents")
    public String label;
    @ViewDebug.ExportedProperty(category = "recents")
    public int sortIndex;
    public ActivityManager.TaskDescription taskDescription;
    @ViewDebug.ExportedProperty(category = "recents")
    public boolean isLocked;
    @ViewDebug.ExportedProperty(category = "recents")
    public boolean isResizable;
    @ViewDebug.ExportedProperty(category = "recents")
    public ComponentName component;
    @ViewDebug.ExportedProperty(category = "recents")
    public boolean isDisabled;

    public RecentTask() {
    }

    public RecentTask(TaskKey taskKey, Drawable drawable, TaskSnapshot snapshot, String title, String label, int color, int sortIndex, boolean reservedFlag, boolean isLocked, boolean secondReservedFlag, boolean isResizable, ActivityManager.TaskDescription taskDescription, int reservedValue, ComponentName componentName, boolean isDisabled) {
        this.key = taskKey;
        this.icon = drawable;
        this.snapshot = snapshot;
        this.title = title;
        this.label = label;
        this.sortIndex = sortIndex;
        int contrastLevel = ContrastSettings.level;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        float redValue = red / 255.0f;
        // Linearizes an sRGB channel. For example, red 128 gives redValue = 0.502, then ((0.502 + 0.055)
        // / 1.055)^2.4 ≈ 0.216. Below 0.03928 the linear segment is used instead, so 5 / 255 =
        // 0.0196 gives 0.00152.
        float redLinear = redValue < 0.03928f ? redValue / 12.92f : (float) Math.pow((redValue + 0.055f) / 1.055f, 2.4000000953674316d);
        // Green and blue go through the same piecewise curve as red, with the same 0.03928
        // threshold.
        float greenValue = green / 255.0f;
        float greenLinear = greenValue < 0.03928f ? greenValue / 12.92f : (float) Math.pow((greenValue + 0.055f) / 1.055f, 2.4000000953674316d);
        float blueValue = blue / 255.0f;
        float blueLinear = blueValue < 0.03928f ? blueValue / 12.92f : (float) Math.pow((blueValue + 0.055f) / 1.055f, 2.4000000953674316d);
        // Color -1 is 0xFFFFFFFF, which is opaque white, so each channel is 255 and whiteRedLinear to whiteBlueLinear
        // are all 1.0. The ratio then reduces to 1.05 / (L + 0.05), which is 21 for black.
        float whiteRed = Color.red(-1) / 255.0f;
        float whiteRedLinear = whiteRed < 0.03928f ? whiteRed / 12.92f : (float) Math.pow((whiteRed + 0.055f) / 1.055f, 2.4000000953674316d);
        float whiteGreen = Color.green(-1) / 255.0f;
        float whiteGreenLinear = whiteGreen < 0.03928f ? whiteGreen / 12.92f : (float) Math.pow((whiteGreen + 0.055f) / 1.055f, 2.4000000953674316d);
        float whiteBlue = Color.blue(-1) / 255.0f;
        float whiteBlueLinear = whiteBlue < 0.03928f ? whiteBlue / 12.92f : (float) Math.pow((whiteBlue + 0.055f) / 1.055f, 2.4000000953674316d);
        // Contrast ratio of the color against white; the result is not used.
        Math.abs(((0.0722f * whiteBlueLinear) + ((0.7152f * whiteGreenLinear) + (0.2126f * whiteRedLinear)) + 0.05f) / ((0.0722f * blueLinear) + ((0.7152f * greenLinear) + (0.2126f * redLinear)) + 0.05f));
        this.taskDescription = taskDescription;
        this.isLocked = isLocked;
        this.isResizable = isResizable;
        this.component = componentName;
        this.isDisabled = isDisabled;
    }

    /**
     * Both fields are set before any listener runs, so callbacks see the new values. The size is
     * read once, so a listener added during a callback is not called in this pass.
     */
    public final void updateSnapshotAndIcon(TaskSnapshot snapshot, Drawable drawable) {
        this.icon = drawable;
        this.snapshot = snapshot;
        int size = this.listeners.size();
        for (int i = 0; i < size; i++) {
            this.listeners.get(i).onIconChanged(this, snapshot);
        }
    }

    /**
     * The argument must be a RecentTask. Any other type throws ClassCastException, and null throws
     * NullPointerException when its key is read.
     */
    @Override
    public final boolean equals(Object obj) {
        return this.key.equals(((RecentTask) obj).key);
    }

    /**
     * Delegates to the key, matching equals, so a task stays findable in hash collections after
     * its icon or title changes.
     */
    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    /**
     * An explicitly stored component wins; otherwise the component comes from the key's intent.
     */
    public final ComponentName getComponent() {
        return this.component == null ? this.key.intent.getComponent() : this.component;
    }

    /**
     * Clears the snapshot so the entry has no icon source. Walking the list backwards keeps every
     * listener called even if one removes itself during the callback.
     */
    public final void resetIcon(Drawable drawable) {
        this.icon = drawable;
        this.snapshot = null;
        for (int i = this.listeners.size() - 1; i >= 0; i--) {
            this.listeners.get(i).onTasksReset();
        }
    }

    /**
     * Gives, for example, "[id=5 windowingMode=1 user=0 lastActiveTime=900] Notes".
     */
    @Override
    public final String toString() {
        return MessageBuilder.create("[").append(this.key.toString()).append("] ").append(this.title).toString();
    }

    /**
     * Identifies a task by id, windowing mode and user. The intent, component and last-active time
     * are carried along but play no part in equality.
     */
    public static final class TaskKey {
        @ViewDebug.ExportedProperty(category = "recents")
        public final int taskId;
        @ViewDebug.ExportedProperty(category = "recents")
        public final Intent intent;
        public final ComponentName component;
        @ViewDebug.ExportedProperty(category = "recents")
        public final int userId;
        /**
         * Computed once in the constructor, and hashCode returns it without recomputing.
         */
        public int hash;
        @ViewDebug.ExportedProperty(category = "recents")
        public int windowingMode;
        @ViewDebug.ExportedProperty(category = "recents")
        public long lastActiveTime;

        public TaskKey(int taskId, int windowingMode, Intent intent, ComponentName componentName, int userId, long lastActiveTime) {
            this.taskId = taskId;
            this.windowingMode = windowingMode;
            this.intent = intent;
            this.component = componentName;
            this.userId = userId;
            this.lastActiveTime = lastActiveTime;
            // The hash covers the same three fields that equals compares, so equal keys hash
            // alike.
            this.hash = Objects.hash(new Object[]{Integer.valueOf(taskId), Integer.valueOf(this.windowingMode), Integer.valueOf(userId)});
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof TaskKey)) {
                return false;
            }
            TaskKey taskKey = (TaskKey) obj;
            return this.taskId == taskKey.taskId && this.windowingMode == taskKey.windowingMode && this.userId == taskKey.userId;
        }

        @Override
        public final int hashCode() {
            return this.hash;
        }

        /**
         * Reads the intent's component, not the component field stored alongside it.
         */
        public final ComponentName getComponent() {
            return this.intent.getComponent();
        }

        @Override
        public final String toString() {
            return MessageBuilder.create("id=").append(this.taskId).append(" windowingMode=").append(this.windowingMode).append(" user=").append(this.userId).append(" lastActiveTime=").append(this.lastActiveTime).toString();
        }
    }

    /**
     * Receives icon and snapshot updates for a task. onTasksReset is called after resetIcon clears
     * the snapshot.
     */
    public interface Listener {
        void onIconChanged(RecentTask recentTask, TaskSnapshot snapshot);

        void onTasksReset();
    }

}
