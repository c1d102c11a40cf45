/*
 * Three-argument binder that fills one tab row: it sets the holder's title from the
 * DrawerFolderInfo and puts a TabTouchListener on the drag handle. The arguments arrive untyped as
 * holder, position and item, and are cast in that order.
 */
package projekt.launcher.fragments.layout.pages;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.android.launcher3.ItemBinder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.android.launcher3.TabTouchListener;
import kotlin.Unit;
import projekt.launcher.providers.DrawerFolderInfo;

public final class TabItemBinder extends Lambda<Unit>
        implements kotlin.jvm.functions.Function3<Object, Object, Object, Unit> {

    public final ItemTouchHelper touchHelper;

    public TabItemBinder(ItemTouchHelper touchHelper) {
        super(3);
        this.touchHelper = touchHelper;
    }

    @Override
    public final Unit invoke(Object p1, Object p2, Object p3) {
        DrawerTabFragment.FolderViewHolder holder = (DrawerTabFragment.FolderViewHolder) p1;
        ((Number) p2).intValue();
        DrawerFolderInfo item = (DrawerFolderInfo) p3;

        Intrinsics.checkNotNullParameter(item, "item");
        holder.getTitleView().setText(item.title);
        // Each bind creates a new listener around the shared ItemTouchHelper, which replaces any
        // listener set when this holder was bound before.
        holder.getHandleView().setOnTouchListener(new TabTouchListener(touchHelper, holder));
        return Unit.INSTANCE;
    }
}
