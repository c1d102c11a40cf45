/*
 * Base for a task that runs later on the main thread, with subclasses supplying runTask. schedule
 * cancels any pending post, then posts the task's single runnable after the delay and records
 * when; a negative delay only cancels. All instances share one handler on the main looper, created
 * lazily under a class lock.
 */
package com.android.launcher3;

import android.os.Handler;

import java.util.Objects;

public abstract class DelayedTask {
	public final TaskHandler context;
	public final DelayedRunnable runnable;
	public volatile long lastPostTime;
	public static volatile MainThreadHandler mainHandler;

	public abstract void runTask();

	public DelayedTask(TaskHandler context) {
		Objects.requireNonNull(context, "null reference");
		this.context = context;
		this.runnable = new DelayedRunnable(this, context, 1);
	}

	public final Handler getHandler() {
		if (mainHandler != null) {
			return mainHandler;
		} else {
			// Rechecked inside the lock so that two threads racing here create only one handler.
			synchronized(DelayedTask.class) {
				if (mainHandler == null) {
					mainHandler = new MainThreadHandler(context.getContext().getMainLooper());
					return mainHandler;
				}
			}

			return mainHandler;
		}
	}

	public final void cancel() {
		this.lastPostTime = 0L;
		this.getHandler().removeCallbacks(this.runnable);
	}

	public final void schedule(long tm) {
		this.cancel();
		if (tm >= 0L) {
			Objects.requireNonNull(this.context.getClock());
			this.lastPostTime = System.currentTimeMillis();
			if (!this.getHandler().postDelayed(this.runnable, tm)) {
				this.context.getLog().warning.log("Failed to schedule delayed post. time", tm);
			}
		}
	}
}
