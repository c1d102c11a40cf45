/*
 * Shows an app picker for a drawer folder, preselected with the components passed in the
 * fragment's navigation arguments. When the user confirms, the chosen apps' component names are
 * handed back through the result host and the screen is closed.
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;

import com.android.launcher3.FolderSelectArgs;
import com.android.launcher3.InsetsAwareFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import androidx.core.os.BundleKt;
import kotlin.Pair;

public final class DrawerFolderSelectFragment extends InsetsAwareFragment {
    @Override
    public final List<ComponentName> getSelectedItems() {
        // The selection comes from the arguments bundle, so requireArguments throws if the
        // fragment was opened without them.
        ComponentName[] selectedItems = FolderSelectArgs.fromBundle(requireArguments()).getSelectedItems();
        return ArraysKt.toList(Arrays.copyOf(selectedItems, selectedItems.length));
    }

    @Override
    public final void onAppsSelected(List<? extends LauncherActivityInfo> apps) {
        // Capacity is the input list's size, so filling it never forces a resize.
        ArrayList components = new ArrayList(CollectionsKt.collectionSizeOrDefault(apps, 10));
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            components.add(((LauncherActivityInfo) it.next()).getComponentName());
        }
        // The caller must read the list of ComponentName under "selected_items"; order follows the
        // picker's list.
        getResultHost().setResult(BundleKt.bundleOf(new Pair[]{new Pair("selected_items", components)}));
        // The result is set before leaving, so it is already stored when this fragment is
        // dismissed.
        requireActivity().onBackPressed();
    }
}
