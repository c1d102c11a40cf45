/*
 * Holds final references to the intro layout's root and child views, set once in the constructor
 * and never changed. Code on the intro screen reads the views from here instead of looking each
 * one up again. The constructor takes them in a fixed order, so swapping two arguments of the same
 * type, such as the three description views or the two RelativeLayouts, still compiles but binds
 * the wrong views.
 */
package com.android.launcher3;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/** The views of layout activity_intro that the intro screen uses, found once by IntroActivity. */
public final class ActivityIntroBinding {
    public final FrameLayout root;
    public final LottieAnimationView animationView;
    public final TextView description1;
    public final TextView description2;
    public final TextView description3;
    public final TextView title;
    public final RelativeLayout welcomeIcon;
    public final RelativeLayout welcomeScreen;

    public ActivityIntroBinding(FrameLayout root, LottieAnimationView animationView, TextView description1,
            TextView description2, TextView description3, TextView title, RelativeLayout welcomeIcon,
            RelativeLayout welcomeScreen) {
        this.root = root;
        this.animationView = animationView;
        this.description1 = description1;
        this.description2 = description2;
        this.description3 = description3;
        this.title = title;
        this.welcomeIcon = welcomeIcon;
        this.welcomeScreen = welcomeScreen;
    }
}
