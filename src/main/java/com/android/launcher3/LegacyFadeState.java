package com.android.launcher3;

/** The fade state below API 28. */
public class LegacyFadeState extends FadeState {
}
