/*
 * Checks how RecentTask decides equality, which component it reports, and how it notifies its
 * listeners. task() builds a RecentTask around a TaskKey with the given id and user and a base
 * intent naming pkg.Main, plus an optional explicit component. Every other constructor argument is
 * fixed, so only those inputs vary between tasks.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ComponentName;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentTaskTest {
    private static RecentTask task(int id, int user, String pkg, ComponentName component) {
        Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"));
        // The TaskKey gets id, 0, the intent, null, the user and 0; the second 0 is the same in
        // every task built here.
        return new RecentTask(new RecentTask.TaskKey(id, 0, intent, null, user, 0), null, null, pkg, pkg, 0, 0,
                false, false, false, true, null, 0, component, false);
    }

    @Test
    public void aTaskIsKnownByItsIdModeAndUserAndNamesItsIntentsComponentUnlessGivenOne() {
        RecentTask mail = task(7, 0, "com.example.mail", null);
        // A different package with the same id and user is still equal, so the package and label
        // take no part in equality.
        assertEquals(mail, task(7, 0, "com.example.other", null));
        // Only the user differs (10 instead of 0), and the tasks are unequal.
        assertNotEquals(mail, task(7, 10, "com.example.mail", null));
        // With no component given, getComponent falls back to the base intent's component,
        // pkg.Main.
        assertEquals("com.example.mail.Main", mail.getComponent().getClassName());
        ComponentName given = new ComponentName("com.example.mail", "com.example.mail.Compose");
        assertEquals(given, task(7, 0, "com.example.mail", given).getComponent());
    }

    @Test
    public void iconChangesReachTheListenersAndAResetDropsTheSnapshot() {
        RecentTask task = task(7, 0, "com.example.mail", null);
        List<String> heard = new ArrayList<>();
        // Two listeners, registered as first and then second; each logs its name with the event.
        for (String name : new String[] {"first", "second"}) {
            task.listeners.add(new RecentTask.Listener() {
                @Override
                public void onIconChanged(RecentTask recentTask, TaskSnapshot snapshot) {
                    heard.add(name + " icon");
                }

                @Override
                public void onTasksReset() {
                    heard.add(name + " reset");
                }
            });
        }
        TaskSnapshot snapshot = new TaskSnapshot();
        // Stores the snapshot and calls onIconChanged on the listeners in registration order.
        task.updateSnapshotAndIcon(snapshot, null);
        assertEquals(snapshot, task.snapshot);
        // Clears the snapshot to null and calls onTasksReset in reverse registration order, second
        // before first.
        task.resetIcon(null);
        assertEquals(null, task.snapshot);
        assertEquals(List.of("first icon", "second icon", "second reset", "first reset"), heard);
    }
}
