/*
 * Captures the launcher root view into a bitmap on its first completed layout and shows it as the
 * backup activity's preview. Registered as a global layout listener, it unregisters itself, marks
 * the activity busy, renders the whole view into a bitmap stored on the activity, displays it,
 * then clears the busy flag and blanks the offset image view.
 */
package com.android.launcher3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewTreeObserver;

import projekt.launcher.activities.backupreset.BackupActivity;
import projekt.launcher.views.OffsetImageView;

public final class BackupSnapshotListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BackupActivity activity;
    public final LauncherRootView rootView;
    public final StatefulLauncher loadingController;
    public final OffsetImageView imageView;

    public BackupSnapshotListener(
        LauncherRootView rootView,
        StatefulLauncher loadingController,
        BackupActivity activity,
        OffsetImageView imageView
    ) {
        this.rootView = rootView;
        this.loadingController = loadingController;
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first makes the capture run once; otherwise every later layout
        // pass would redraw and replace the snapshot.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.setBusy(true);
        // The bitmap is sized to the view's current width and height, which are known here because
        // layout has finished.
        activity.snapshot = Bitmap.createBitmap(
            rootView.getWidth(),
            rootView.getHeight(),
            Bitmap.Config.ARGB_8888
        );
        rootView.draw(new Canvas(activity.snapshot));
        activity.binding.previewImage.setImageBitmap(activity.snapshot);
        activity.setBusy(false);
        imageView.setImageResource(android.R.color.transparent);
    }
}
