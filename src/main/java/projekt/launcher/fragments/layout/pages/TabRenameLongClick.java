/*
 * Long-click handler for a drawer tab row that opens a rename dialog. It inflates a
 * FolderDialogBinding and builds an AlertDialog whose OK button passes the folder info, binding,
 * fragment and row position to DrawerFolderRenameListener. It then pre-fills the field with the
 * current title and adds a RenameTextWatcher so that OK follows whether the field is empty.
 */
package projekt.launcher.fragments.layout.pages;

import androidx.appcompat.app.AlertDialog;

import com.android.launcher3.DrawerFolderRenameListener;
import com.android.launcher3.FolderDialogBinding;
import kotlin.jvm.internal.Intrinsics;
import com.android.launcher3.ItemHolder;
import com.android.launcher3.KeyboardUtils;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import projekt.launcher.R;
import projekt.launcher.providers.DrawerFolderInfo;

public final class TabRenameLongClick extends Lambda implements Function2 {

    public final DrawerTabFragment fragment;

    public TabRenameLongClick(DrawerTabFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ItemHolder itemHolder = (ItemHolder) p1;
        int position = ((Number) p2).intValue();

        Intrinsics.checkNotNullParameter(itemHolder, "$this$onLongClick");
        DrawerFolderInfo info = (DrawerFolderInfo) itemHolder.getItem();

        FolderDialogBinding dialogBinding = FolderDialogBinding.inflate(fragment.getContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setView(dialogBinding.root);
        builder.setTitle(R.string.pages_drawer_tabs_rename);
        builder.setPositiveButton(android.R.string.ok, new DrawerFolderRenameListener(info, dialogBinding, fragment, position));
        builder.setNegativeButton(android.R.string.cancel, null);

        // The dialog's buttons are only available after it is shown, so all button changes come
        // after show().
        AlertDialog dialog = builder.show();
        // OK starts disabled.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // The text is set before the watcher is added, so the pre-filled title leaves OK disabled
        // until the user edits it. Any edit that leaves the text non-empty enables OK.
        dialogBinding.edit.setText(info.title);
        dialogBinding.edit.addTextChangedListener(new RenameTextWatcher(dialog));
        KeyboardUtils.showKeyboard(dialogBinding.edit);
        return Unit.INSTANCE;
    }
}
