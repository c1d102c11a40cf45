package com.android.launcher3

/** A task waiting in an event loop's queue: running it resumes the work it stands for. */
abstract class QueuedTask<T> : Runnable
