package com.android.launcher3;

/** The size an image is loaded at: its original size, or given pixel dimensions. */
public abstract class Size {
}
