package com.android.launcher3;

/** A step run while a component starts. */
public interface InitTask extends Runnable {
}
