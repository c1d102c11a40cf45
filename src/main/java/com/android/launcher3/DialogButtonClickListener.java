/*
 * Dialog button listener whose action is picked by an integer variant, with four shared instances
 * for variants 0 to 3. Variants 0, 1 and 2 dismiss the dialog, and any other value cancels it,
 * which also runs the dialog's cancel listener.
 */
package com.android.launcher3;

import android.content.DialogInterface;

public final class DialogButtonClickListener implements DialogInterface.OnClickListener {
    public static final DialogButtonClickListener DISMISS_POSITIVE;
    public static final DialogButtonClickListener DISMISS_NEUTRAL;
    public static final DialogButtonClickListener OPEN_SETTINGS;
    public static final DialogButtonClickListener CANCEL;

    static {
        DISMISS_POSITIVE = new DialogButtonClickListener(0);
        DISMISS_NEUTRAL = new DialogButtonClickListener(1);
        OPEN_SETTINGS = new DialogButtonClickListener(2);
        CANCEL = new DialogButtonClickListener(3);
    }

    public final int variant;

    public DialogButtonClickListener(int variant) {
        this.variant = variant;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored, so only variant decides the action, and any value outside
        // 0 to 2, including negatives, takes the cancel path.
        switch (variant) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}
