/*
 * Wraps the colour chooser's preview view so that Java callers can read and set the chosen colour
 * and the hex-field callback. Every accessor forwards straight to the wrapped view, and the
 * wrapper keeps no state of its own.
 */
package com.android.launcher3;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * The colour and hex field of the colour chooser's custom page. The material-dialogs view is
 * internal to that library's Kotlin module, so it is reached from here, in Java.
 */
public final class PreviewFrameView {
    public final com.afollestad.materialdialogs.color.view.PreviewFrameView view;

    public PreviewFrameView(View view) {
        // The cast fails with ClassCastException when the passed view is not that library's
        // preview frame, so callers must pass the inflated preview view itself.
        this.view = (com.afollestad.materialdialogs.color.view.PreviewFrameView) view;
    }

    /** Called with each valid colour typed in the hex field; true accepts it. */
    public Function1<Integer, Boolean> getOnHexChanged() {
        return view.getOnHexChanged();
    }

    public void setOnHexChanged(Function1<? super Integer, Boolean> onHexChanged) {
        // The wildcard lets a Kotlin lambda typed on Number or Any be passed as well as one typed
        // on Integer.
        view.setOnHexChanged(onHexChanged);
    }

    public Integer getColor() {
        return view.getColor();
    }

    public void setColor(int color) {
        view.setColor(color);
    }
}
