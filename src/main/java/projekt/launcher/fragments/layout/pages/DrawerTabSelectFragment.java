/*
 * Shows an app picker for a drawer tab, preselected with the components passed in the fragment's
 * navigation arguments. When the user confirms, the chosen apps' component names are handed back
 * through the result host and the screen is closed.
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;

import com.android.launcher3.InsetsAwareFragment;
import com.android.launcher3.TabSelectArgs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import androidx.core.os.BundleKt;
import kotlin.Pair;

public final class DrawerTabSelectFragment extends InsetsAwareFragment {
    @Override
    public final List<ComponentName> getSelectedItems() {
        // requireArguments throws if the fragment was opened without its argument bundle.
        ComponentName[] selectedItems = TabSelectArgs.fromBundle(requireArguments()).getSelectedItems();
        // The array is copied before wrapping, so the list does not share storage with the parsed
        // arguments.
        return ArraysKt.toList(Arrays.copyOf(selectedItems, selectedItems.length));
    }

    @Override
    public final void onAppsSelected(List<? extends LauncherActivityInfo> apps) {
        ArrayList components = new ArrayList(CollectionsKt.collectionSizeOrDefault(apps, 10));
        Iterator it = apps.iterator();
        while (it.hasNext()) {
            components.add(((LauncherActivityInfo) it.next()).getComponentName());
        }
        // Receivers read the list of ComponentName under "selected_items", in the picker's order.
        getResultHost().setResult(BundleKt.bundleOf(new Pair[]{new Pair("selected_items", components)}));
        // The result is stored before the screen is popped.
        requireActivity().onBackPressed();
    }
}
