/*
 * Handles a tap in an icon-pack popup list: the popup is dismissed first, row 0 hands a
 * RemoveShortcutAction to the action handler, and any other row opens ChooseIconActivity for the
 * item. The item itself reaches that activity through a static weak reference, while package,
 * label, chosen icon pack and shortcut flag travel as intent extras.
 */
package com.android.launcher3;

import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.os.Process;
import android.os.UserHandle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.android.launcher3.compat.LauncherAppsCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import projekt.launcher.activities.ChooseIconActivity;

public final class IconPackItemClickListener implements AdapterView.OnItemClickListener {
  public final LauncherActivity activity;
  public final boolean isShortcut;

  public final ListPopupWindow popupWindow;
  /**
   * Its first element is a List read by clicked row index; entry idx is the icon pack package sent
   * to ChooseIconActivity.
   */
  public final Pair iconPacks;
  public final ItemInfo itemInfo;
  public final String packageName;

  public final StatefulLauncher actionHandler;

  public IconPackItemClickListener(
      LauncherActivity activity,
      ListPopupWindow popupWindow,
      StatefulLauncher actionHandler,
      ItemInfo itemInfo,
      boolean isShortcut,
      String packageName,
      Pair iconPacks
  ) {
    this.activity = activity;
    this.popupWindow = popupWindow;
    this.actionHandler = actionHandler;
    this.itemInfo = itemInfo;
    this.isShortcut = isShortcut;
    this.packageName = packageName;
    this.iconPacks = iconPacks;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int idx, long id) {
    LauncherActivity ctx = this.activity;
    ListPopupWindow window = this.popupWindow;
    StatefulLauncher actHnd = this.actionHandler;
    ItemInfo itemInfo = this.itemInfo;
    boolean isShortcut = this.isShortcut;
    String pkgNm = this.packageName;
    Pair iA = this.iconPacks;

    Objects.requireNonNull(ctx);
    window.dismiss();

    // Row 0 never reads iconPacks, so only rows from 1 upward need an entry in iconPacks.first.
    if (idx == 0) {
      actHnd.handle(new RemoveShortcutAction(ctx, actHnd, itemInfo, isShortcut));
    } else {
      WeakReference<ItemInfo> previousItem = ChooseIconActivity.sourceItem;
      // Set before the activity starts so ChooseIconActivity can reach the item; being weak, it
      // does not keep the item alive.
      ChooseIconActivity.sourceItem = new WeakReference<>(itemInfo);
      String iP = (String) ((List) iA.first).get(idx);
      boolean idDefault = idx == 1;
      Intent intent = new Intent(
          ctx.context,
          ChooseIconActivity.class
      );

      intent.putExtra("app_package", pkgNm);
      intent.putExtra("app_label", itemInfo.title);
      intent.putExtra("icon_pack_package", iP);
      intent.putExtra("app_is_shortcut", isShortcut);
      // FLAG_ACTIVITY_NEW_TASK lets startActivity run from ctx.context even when that is not an
      // activity context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      if (idDefault) {
        ArrayList defAppsPackList = new ArrayList<>();
        LauncherAppsCompat lAC = LauncherAppsCompat.getInstance(ctx.context);
        UserHandle Uh = Process.myUserHandle();

        // One package name is added per launcher activity of the current user, so a package with
        // several activities appears more than once.
        for (LauncherActivityInfo launcherActivityInfo : lAC.getActivityList(null, Uh)) {
          defAppsPackList.add(launcherActivityInfo.getComponentName().getPackageName());
        }

        intent.putExtra("default_apps_infos", defAppsPackList);
      }

      ctx.context.startActivity(intent);
    }

  }
}
