package com.android.launcher3;

/** Holds the current icon theme and the drawables drawn with it. */
public class ThemeHolder {
    public static ThemeListener defaultListener;

    public interface ThemeListener {
    }
}
