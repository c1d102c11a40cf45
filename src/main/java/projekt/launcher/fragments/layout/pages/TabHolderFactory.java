/*
 * Kotlin function-reference object that turns a View into a new
 * DrawerTabFragment.FolderViewHolder. INSTANCE is one shared instance that callers can reuse.
 */
package projekt.launcher.fragments.layout.pages;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TabHolderFactory extends FunctionReferenceImpl implements Function1 {

    public static final TabHolderFactory INSTANCE = new TabHolderFactory();

    public TabHolderFactory() {
        // The arity of 1 and the JVM signature string describe the referenced
        // FolderViewHolder(View) constructor.
        super(1, DrawerTabFragment.FolderViewHolder.class, "<init>", "<init>(Landroid/view/View;)V", 0);
    }

    @Override
    public final Object invoke(Object p1) {
        View view = (View) p1;

        Intrinsics.checkNotNullParameter(view, "p0");
        return new DrawerTabFragment.FolderViewHolder(view);
    }
}
