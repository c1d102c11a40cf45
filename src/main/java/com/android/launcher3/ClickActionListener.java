/*
 * Handles a dialog button press by the mode fixed at construction. Mode 1 opens the store listing
 * for the package named by PlusPackageInfo. Mode 0 opens that listing only when the package is not
 * enabled, and otherwise shows a failure dialog. Any other mode hands the activity to the app
 * manager and dismisses the dialog. The failure dialog's retry button reuses this class with mode
 * 1, so a retry goes straight to the store without checking the package again.
 */
package com.android.launcher3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import projekt.launcher.App;
import projekt.launcher.R;
import androidx.appcompat.app.AlertDialog;
import com.android.launcher3.AppListUtils;

public final class ClickActionListener
    implements DialogInterface.OnClickListener
{
    /**
     * Picks the branch in onClick: 0 and 1 have their own cases, and every other value takes the
     * default path.
     */
    public final int mode;
    public final Activity activity;

    public ClickActionListener(Activity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface di, int which)
    {
        // default is written first but runs only when mode is neither 0 nor 1; for example, mode 2
        // calls the manager and then dismisses.
        switch(mode) {
            default:
                App.instance.getManager()
                        .handle(
                                activity);
                di.dismiss();
            return;

            case 1:
                try { activity.startActivity(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(new StringBuilder()
                                        .append(
                                                "market://details?id=")
                                        .append(PlusPackageInfo.INSTANCE.packageName)
                                        .toString()
                                )
                        )
                ); } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.activity_not_available, Toast.LENGTH_SHORT).show();
                }
            return;

            case 0:
                // Open the store page unless the package is already there, else explain the failure
                if(!AppListUtils.isPackageEnabled(
                        activity.getPackageManager(),
                        PlusPackageInfo.INSTANCE.packageName)) {
                    try { activity.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" +
                                                    PlusPackageInfo.INSTANCE.packageName)
                            )
                    ); } catch (ActivityNotFoundException e) {
                        // No app here opens the store page
                        Toast.makeText(activity, R.string.activity_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The package is enabled, so the store is not opened. Try again launches the
                    // store anyway through mode 1, and OK only dismisses.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(
                            R.string.home_category_get_plus_play_failed_title);
                    builder.setMessage(
                            R.string.home_category_get_plus_play_failed_summary);
                    builder.setCancelable(true);
                    builder.setNegativeButton(
                            R.string.home_category_get_plus_play_failed_try_again,
                            new ClickActionListener(
                                    activity,
                                    1));
                    builder.setPositiveButton(
                            android.R.string.ok,
                            DialogButtonClickListener.DISMISS_POSITIVE);
                    builder.show();
                }
            break;
        }
    }
}
