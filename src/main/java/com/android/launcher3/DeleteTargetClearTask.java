package com.android.launcher3;

/** Resets the pending state of the drop target's loader and reports the given position. */
public final class DeleteTargetClearTask implements Runnable {
  public final DeleteDropTarget dropTarget;
  public final int position;

  public DeleteTargetClearTask(DeleteDropTarget dropTarget, int position) {
    this.dropTarget = dropTarget;
    this.position = position;
  }

  @Override
  public final void run() {
    ButtonDropTarget target = this.dropTarget;
    int position = this.position;
    FolderLoader loader = target.mLauncher.folderLoader;
    // Clears the pending flag and contents before calling back, so the update for this position
    // sees an emptied loader.
    loader.preparingToUndo = false;
    loader.contents.clear();
    loader.callback.update(position);
  }
}
