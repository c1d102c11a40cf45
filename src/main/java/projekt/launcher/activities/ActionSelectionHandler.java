/*
 * Wraps ActionChooserActivity.onActionSelected as a one-argument Kotlin function bound to a given
 * activity, so it can be passed where a Function1 is expected. invoke takes the chosen action
 * string and does one of two things. For "custom_app" it starts background loading. For any other
 * action it builds the START_ACTION shortcut intent with a label and icon and hands it to
 * returnShortcutResult. The label comes from the matching position in two parallel string arrays.
 */
package projekt.launcher.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.android.launcher3.TaskRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import java.util.Objects;

import projekt.launcher.R;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Click callback bound to the chooser activity, which receives the selected action value.
 */
public final class ActionSelectionHandler extends FunctionReferenceImpl implements Function1 {
    /**
     * receiver must be an ActionChooserActivity, because invoke casts it without a check and
     * throws ClassCastException otherwise.
     */
    public ActionSelectionHandler(Object receiver) {
        super(1, receiver, ActionChooserActivity.class, "onActionSelected",
                "onActionSelected(Ljava/lang/String;)V", 0);
    }

    @Override
    public final Object invoke(Object p1) {
        String name;
        // A non-String argument fails this cast, and a null one is rejected by the check just
        // below.
        String action = (String) p1;
        Intrinsics.checkNotNullParameter(action, "p0");
        ActionChooserActivity activity = (ActionChooserActivity) this.receiver;
        Objects.requireNonNull(activity);
        // custom_app returns no result here. Instead it shows a non-cancelable progress dialog and
        // moves the work to the background handler.
        if (Intrinsics.areEqual(action, "custom_app")) {
            // An earlier dialog is dismissed first, so only one is ever on screen and the field
            // never loses track of it.
            Dialog dialog = activity.loadingDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.backgrounded_dialog_loading));
            progressDialog.setIndeterminate(true);
            // Back and outside taps cannot close it, so it stays until code dismisses
            // loadingDialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
            activity.loadingDialog = progressDialog;
            activity.backgroundHandler.post(new TaskRunnable(activity, 11));
        } else {
            // The package extra is null for these actions, and ActionLauncher treats a missing
            // package as an empty string.
            Intent intent = new Intent("projekt.launcher.action.START_ACTION").setPackage("projekt.launcher").putExtra("action", action).putExtra("package", (String) null);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION)\n         …A_PACKAGE, launchPackage)");
            String[] actionValues = activity.getResources().getStringArray(R.array.gesture_actions_values);
            Intrinsics.checkNotNullExpressionValue(actionValues, "context.resources.getStr…y.gesture_actions_values)");
            // The label is the entry at the same index in gesture_actions_entries. An action
            // missing from gesture_actions_values gets the literal label "null".
            int index = ArraysKt.indexOf(actionValues, action);
            if (index > -1) {
                name = activity.getResources().getStringArray(R.array.gesture_actions_entries)[index];
            } else {
                name = null;
            }
            if (name == null) {
                name = "null";
            }
            // Only all_apps has its own icon, and every other action uses the launcher icon.
            Intent.ShortcutIconResource icon = Intrinsics.areEqual(action, "all_apps") ? Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_allapps) : null;
            if (icon == null) {
                Intent.ShortcutIconResource defaultIcon = Intent.ShortcutIconResource.fromContext(activity, R.mipmap.ic_launcher);
                Intrinsics.checkNotNullExpressionValue(defaultIcon, "fromContext(this, R.mipmap.ic_launcher)");
                icon = defaultIcon;
            }
            // Hands the intent, its label and its icon resource to the activity's
            // returnShortcutResult.
            activity.returnShortcutResult(intent, name, icon);
        }
        // A Function1 wrapping a method with no result gives back Unit.
        return Unit.INSTANCE;
    }
}
