package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import projekt.launcher.providers.DrawerFolderInfo;
import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.LazyKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.core.content.ContextCompat;
import com.android.launcher3.AppListUtils;

/**
 * Touch callback that supports reordering the drawer folder rows via drag and swipe to delete.
 */
public final class FolderDeleteTouchCallback extends
        ItemTouchHelper.SimpleCallback {

  public final FolderItemStore<DrawerFolderInfo> folders;
  public final Function1<DrawerFolderInfo, Boolean> canDelete;
  public final Context context;

  /* Whether or not vibrate feedback can be provided (should be done only once) */
  public boolean canVibrate;
  /* Background of selected row */
  public Drawable savedBackground;
  /* Reference to the selected row */
  public View selectedView;

  /* Margin between the icon and the edge of the row */
  public final Lazy iconMargin;
  public final Drawable deleteIcon;
  public ColorDrawable tintBackground;
  public float leftOffset;
  public float rightOffset;

  public FolderDeleteTouchCallback(Context context, FolderItemStore<DrawerFolderInfo> dataSource,
      Function1<? super DrawerFolderInfo, Boolean> canDelete) {
    // Rows are dragged up and down and swiped away either way.
    super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

    this.context = context;
    this.folders = dataSource;
    this.canDelete = (Function1<DrawerFolderInfo, Boolean>) canDelete;

    // Both offsets at -1 means no swipe is showing. The delete icon is drawn only while the two
    // offsets differ.
    leftOffset = rightOffset = -1f;
    Drawable drawable = ContextCompat.getDrawable(context,
        projekt.launcher.R.drawable.ic_delete_backup);
    // Fails here with a NullPointerException if the icon resource cannot be loaded, rather than
    // later when drawing.
    Objects.requireNonNull(drawable);
    deleteIcon = drawable;
    tintBackground = new ColorDrawable(
        ContextCompat.getColor(context, projekt.launcher.R.color.uninstall_target_hover_tint)
    );
    canVibrate = true;

    // The margin is read from resources on first use, not when the callback is built.
    iconMargin = LazyKt.lazy(() -> this.context.getResources()
        .getDimension(projekt.launcher.R.dimen.swipe_text_margin_less));
  }

  /**
   * Called when an item is dragged to a new adapter position.
   *
   * Swaps the two entries, updates their positions and saves the new order.
   */
  @Override
  public boolean onMove(RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder,
      RecyclerView.ViewHolder target) {
    int toPosition = target.getAdapterPosition();
    int fromPosition = viewHolder.getAdapterPosition();

    // After the swap, each moved entry gets its new index as its position. For example, dragging
    // row 3 onto row 2 leaves the entry at 2 with position 2 and the one at 3 with position 3.
    folders.move(fromPosition, toPosition);
    folders.get(fromPosition).position = fromPosition;
    folders.get(toPosition).position = toPosition;

    // The order is saved after every single swap, so a long drag writes once per row passed.
    AppListUtils.saveDrawerTabs(folders.toList());

    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    int position = viewHolder.getAdapterPosition();
    DrawerFolderInfo info = folders.get(position);

    // Rows the predicate rejects are put back rather than removed.
    if (canDelete.invoke(info)) {
      folders.removeAt(position);
    } else {
      folders.notifyItemInserted(position);
    }

    // Resets the offsets so the icon from the finished swipe is not drawn on the next frame.
    leftOffset = rightOffset = -1f;
  }

  /**
   * Update the background color of an item during a drag and drop or swipe action.
   */
  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    if (actionState == 2 || actionState == 1) {

      if (viewHolder != null) {
        selectedView = viewHolder.itemView;

        // Kept so that state 0 can put the row's own background back.
        savedBackground = selectedView.getBackground();

        selectedView.setBackground(new ColorDrawable(
            ContextCompat.getColor(context, projekt.launcher.R.color.settings_window_color)
        ));
      }
    } else if (actionState == 0 && selectedView != null) {
      selectedView.setBackground(savedBackground);
      selectedView = null;
      savedBackground = null;
    }
  }

  /**
   * Handles the event when an item is dragged or swiped by the user to different positions.
   *
   * This method determines whether to draw the "delete" icon and tint background based on the
   * direction and distance of the swipe. It also calculates the position where these elements should
   * be drawn relative to the view, updates the bounds of the icon and tint background and
   * provides haptic feedback when the user reaches a certain threshold for deletion.
   */
  @Override
  public void onChildDraw(Canvas c,
      RecyclerView recyclerView,
      RecyclerView.ViewHolder viewHolder,
      float dX,
      float dY,
      int actionState,
      boolean isCurrentlyActive) {

    // Nothing is drawn for this holder, not even the default drawing done by super.
    if (viewHolder.getAdapterPosition() == -1) {
      return;
    }

    View itemView = viewHolder.itemView;

    if (dX > 0) {
      rightOffset = dX;
      // Centres the icon vertically. For example, a row 96 high with a 24-high icon gives an
      // offset of 36 from the top.
      int iconTop = itemView.getTop() + ((itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2);
      int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
      int iconLeft = itemView.getLeft() + ((Number) iconMargin.getValue()).intValue();
      int iconRight = iconLeft + deleteIcon.getIntrinsicWidth();

      deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

      int left = itemView.getLeft();
      int right = itemView.getLeft() + (int) dX;
      int top = itemView.getTop();
      int bottom = itemView.getBottom();

      tintBackground.setBounds(left, top, right, bottom);
    } else if (dX < 0) {
      leftOffset = dX;
      int iconTop = itemView.getTop() + ((itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2);
      int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
      int iconLeft = itemView.getRight() - ((Number) iconMargin.getValue())
          .intValue();
      // This x lies left of iconLeft, so it is passed as the left bound below.
      int iconRight = iconLeft - deleteIcon.getIntrinsicWidth();

      deleteIcon.setBounds(iconRight, iconTop, iconLeft, iconBottom);

      // dX is negative here, so the tint covers the last |dX| pixels of the row.
      int left = itemView.getRight() + (int) dX;
      int right = itemView.getRight();
      int top = itemView.getTop();
      int bottom = itemView.getBottom();

      tintBackground.setBounds(left, top, right, bottom);
    } else {
      leftOffset = rightOffset = -1f;
      // Empty bounds make the tint draw nothing.
      tintBackground.setBounds(0, 0, 0, 0);
    }

    // Haptic feedback fires once when the swipe passes half the row width, for example 540 px on a
    // 1080 px row. It is re-armed when the swipe drops back below half.
    if (Math.abs(dX / itemView.getMeasuredWidth()) > 0.5f) {
      if (canVibrate) {
        canVibrate = false;
        // FLAG_IGNORE_GLOBAL_SETTING makes this fire even when haptics are turned off in system
        // settings.
        recyclerView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
      }
    } else {
      canVibrate = true;
    }

    tintBackground.draw(c);

    if (leftOffset != rightOffset) {
      deleteIcon.draw(c);
    }

    // The tint and icon are drawn before super, so the row itself is drawn over them.
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
  }

  @Override
  public boolean isLongPressDragEnabled() {

    return false;
  }

}
