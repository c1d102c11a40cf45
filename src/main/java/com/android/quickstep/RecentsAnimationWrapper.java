package com.android.quickstep;

/** The system's recents animation as the launcher holds it while recents shows. */
public class RecentsAnimationWrapper {
}
