/*
 * Click handler for a drawer tab row that opens the app selection screen for that tab. It collects
 * the target components of the tab's shortcuts and marks the tab as selected, using its index in
 * the FolderItemStore data source. It then navigates to the tab-select destination with those
 * components in a Bundle under "selected_items".
 */
package projekt.launcher.fragments.layout.pages;

import android.content.ComponentName;
import android.os.Bundle;

import com.android.launcher3.FolderItemStore;
import kotlin.jvm.internal.Intrinsics;
import com.android.launcher3.ItemHolder;
import kotlin.jvm.internal.Lambda;
import com.android.launcher3.ShortcutInfo;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import projekt.launcher.R;
import projekt.launcher.providers.DrawerFolderInfo;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

public final class TabSelectClick extends Lambda implements Function2 {

    public final DrawerTabFragment fragment;

    public TabSelectClick(DrawerTabFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ItemHolder itemHolder = (ItemHolder) p1;
        ((Number) p2).intValue();

        Intrinsics.checkNotNullParameter(itemHolder, "$this$onClick");
        DrawerFolderInfo info = (DrawerFolderInfo) itemHolder.getItem();
        Objects.requireNonNull(fragment);

        List<ComponentName> apps = new ArrayList<>();
        // Shortcuts without a target component are skipped, so the array can be shorter than
        // info.contents. An empty folder gives an empty array.
        for (ShortcutInfo shortcutInfo : info.contents) {
            ComponentName componentName = shortcutInfo.getTargetComponent();
            if (componentName == null) continue;
            apps.add(componentName);
        }

        int tabIndex = ((FolderItemStore) fragment.getDataSource()).indexOf(info);
        fragment.setSelectedTab(tabIndex);
        Object[] array = apps.toArray(new ComponentName[apps.size()]);
        Intrinsics.checkNotNullExpressionValue(array, "selectedApps.toArray(arr)");

        // The map is filled with the key just before it is checked, so the Bundle always carries
        // the array.
        HashMap args = new HashMap();
        args.put("selected_items", (ComponentName[]) array);

        NavController navController =
                NavHostFragment.findNavController(fragment);
        Bundle bundle = new Bundle();
        if (args.containsKey("selected_items")) {
            // ComponentName is Parcelable, so the typed array can be stored as a Parcelable array.
            bundle.putParcelableArray(
                    "selected_items", (ComponentName[]) args.get("selected_items"));
        }
        navController.navigate(R.id.action_drawerTabFragment_to_drawerTabSelectFragment, bundle);
        return Unit.INSTANCE;
    }
}
