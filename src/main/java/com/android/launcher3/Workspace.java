package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.views.OptionsPopupView;

/** The home screen's pages of cells. */
public class Workspace extends PagedView<CellLayout> {
    /** Set while the workspace moves between states; a drag doesn't start then. */
    public boolean isInTransition;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts dragging a long-pressed icon over the drag layer. */
    public void startDrag(View view, DragLayer dragLayer, ScaleParams options) {
        Launcher2.getInstance(getContext()).dragController.startDrag(options);
    }

    /** The home screen's options: its popup at the workspace. */
    public void openOptions() {
        OptionsPopupView.show(this);
    }
}
